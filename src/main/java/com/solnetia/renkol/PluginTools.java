package com.solnetia.renkol;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.solnetia.renkol.internal.NyanPath;
import com.solnetia.renkol.internal.RootUtil;
import com.solnetia.renkol.internal.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.File;

// ReSharper disable UnusedMember.Global

public class PluginTools
{
    /**
     * Save a file to the Gallery folder.
     * @param path File path.
     */
    public static void SaveImageToGallery(String path)
    {
        try
        {
            File src = new File(path);

            // Copy it to the gallery
            File dest;
            String suffix = "";
            // Appends " copy" until the name is free. Example: "/x/cat.png" tries DCIM/cat.png,
            // then DCIM/cat copy.png, then DCIM/cat copy copy.png. A path with no '.' throws in
            // GetFileName and ends in the catch below.
            do
            {
                dest = new File(NyanPath.GetGalleryPath(NyanPath.GetFileName(path, false) +
                                                        suffix +
                                                        NyanPath.GetFileExtension(path, true)));
                suffix += " copy";
            }
            while (dest.exists());

            // Overwrites nothing here, because the loop above only exits on a name that does not
            // exist.
            Utils.CopyFile(src, dest);

            // Force Android to do a scan in this folder
            Utils.ScanMediaFiles(dest.getAbsolutePath());
        }
        catch (Exception e)
        {
            // Failures are only logged at error level. The caller gets no signal, and the media
            // scan is skipped.
            RenLog.Log(2,
                       "PluginTools.SaveImageToGallery - An error occured while performing file copy: " +
                       e.getMessage());
        }
    }

    /**
     * Copies some text to the system clipboard.
     * @param text The text.
     */
    public static void CopyToClipboard(String text)
    {
        ClipboardManager clipboard =
                (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Copied Text" is the clip label, not the copied content.
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Check if this device is rooted.
     * @return Is rooted?
     */
    public static boolean IsRooted()
    {
        return RootUtil.IsDeviceRooted();
    }
}
