/*
 * Tests PluginTools' direct calls, none of which open an activity. Results are read from the disk,
 * the clipboard service, ShadowMediaScannerConnection and ShadowLog rather than from messages to
 * Unity.
 */
package com.solnetia.renkol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PluginToolsTest extends UnityHost
{
    @Test
    public void saveImageToGalleryCopiesUnderAFreeNameAndScansIt() throws Exception
    {
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        // DCIM is made before saving, so the test does not depend on SaveImageToGallery creating
        // it.
        dcim.mkdirs();
        File src = new File(unity.getCacheDir(), "cat.png");
        Files.write(src.toPath(), new byte[] { 1, 2, 3 });

        PluginTools.SaveImageToGallery(src.getPath());
        // Saving twice: the first copy takes cat.png, so the second must take the free name cat
        // copy.png.
        PluginTools.SaveImageToGallery(src.getPath());

        File first = new File(dcim, "cat.png");
        File second = new File(dcim, "cat copy.png");
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(second.toPath()));
        assertTrue(first.exists());
        // The second copy, under its new name, is the path handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(second.getAbsolutePath()));
    }

    @Test
    public void saveImageToGalleryLogsAMissingFile()
    {
        // A missing source gives an error log under RenLog.TAG naming the method, and nothing is
        // scanned.
        PluginTools.SaveImageToGallery("/nowhere/missing.png");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(RenLog.TAG).get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.msg.startsWith("PluginTools.SaveImageToGallery"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void copyToClipboardSetsThePrimaryClip()
    {
        PluginTools.CopyToClipboard("Hello");
        ClipboardManager clipboard = (ClipboardManager) unity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void isRootedAnswersFromTheBuildTags()
    {
        assertFalse(PluginTools.IsRooted());
        // Robolectric's default tags have no test-keys, so the first check is false; setting them
        // flips the answer without any su file.
        ShadowBuild.setTags("release-keys,test-keys");
        assertTrue(PluginTools.IsRooted());
    }
}
