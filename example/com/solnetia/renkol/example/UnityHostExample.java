// The start: does Unity's part under Robolectric. An Activity stands as UnityPlayer.currentActivity,
// each job of the plugin is called once as Unity's C# side calls it, the device's apps answer
// through DeviceApps, and every message that reaches Unity is printed by the UnityPlayer stand-in.
package com.solnetia.renkol.example;

import static com.solnetia.renkol.example.DeviceApps.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.solnetia.renkol.GalleryPicker;
import com.solnetia.renkol.NativeCamera;
import com.solnetia.renkol.PluginTools;
import com.solnetia.renkol.RenLog;
import com.solnetia.renkol.internal.ImagePickerActivity;
import com.solnetia.renkol.internal.PhotoCameraActivity;
import com.solnetia.renkol.internal.VideoCameraActivity;
import com.solnetia.renkol.internal.VideoPickerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs every job in one test, in order, over one Robolectric environment, so files and folders
 * made by earlier steps are still there later: cat.jpg is made first, picked twice, and at the end
 * saved again into the DCIM folder it already lives in. Each activity job follows the same order
 * (plugin call, open, request, then answer or crop) because each take clears one intent from
 * Robolectric's record of started activities. The printed lines also show what the fake apps were
 * asked.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    /**
     * Crop JSON shared by the cropping steps: a 4:3 aspect and a 400 by 300 output, which
     * cropAndPrint reads back as the crop app's aspectX, aspectY, outputX and outputY extras.
     */
    static final String CROP = "{\"IsCropping\":true,\"Ratio\":{\"x\":4.0,\"y\":3.0},\"Size\":{\"x\":400.0,\"y\":300.0}}";

    @Test
    public void run() throws Exception
    {
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any job, since it stands as the activity the plugin works from.
        UnityPlayer.currentActivity = unity;
        GalleryPicker.Initialize("Gallery");
        NativeCamera.Initialize("Camera");

        // A picture already in the gallery
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        // DCIM must exist before the FileOutputStream below, which creates the file but not its
        // folders.
        dcim.mkdirs();
        File cat = new File(dcim, "cat.jpg");
        try (FileOutputStream out = new FileOutputStream(cat))
        {
            writePicture(out);
        }

        System.out.println("> GalleryPicker.PickImage without crop");
        GalleryPicker.PickImage("{\"IsCropping\":false}");
        Activity picker = open(ImagePickerActivity.class);
        answer(picker, request(picker), Activity.RESULT_OK,
               galleryItem(picker, MediaStore.Images.Media.DATA, cat.getPath()));

        System.out.println("> GalleryPicker.PickImage " + CROP);
        GalleryPicker.PickImage(CROP);
        picker = open(ImagePickerActivity.class);
        answer(picker, request(picker), Activity.RESULT_OK,
               galleryItem(picker, MediaStore.Images.Media.DATA, cat.getPath()));
        // Picking with a crop leaves the picker waiting for the crop app, so the crop must be
        // answered before the next job.
        cropAndPrint(picker);

        System.out.println("> GalleryPicker.PickVideo");
        GalleryPicker.PickVideo();
        picker = open(VideoPickerActivity.class);
        answer(picker, request(picker), Activity.RESULT_OK,
               galleryItem(picker, MediaStore.Video.Media.DATA, new File(dcim, "holiday.mp4").getPath()));

        System.out.println("> NativeCamera.TakePhoto {\"FileName\":\"shot\",\"SaveToLibrary\":false}");
        NativeCamera.TakePhoto("{\"FileName\":\"shot\",\"SaveToLibrary\":false}", "{\"IsCropping\":false}");
        Activity camera = open(PhotoCameraActivity.class);
        Intent shoot = request(camera);
        System.out.println("  camera writes to " + writeOutput(camera, shoot));
        answer(camera, shoot, Activity.RESULT_OK, null);
        // With SaveToLibrary false the photo is FileName plus .jpg under RenkoL/Temp in the app's
        // external files folder, as NativeCameraTest also checks.
        File shot = new File(unity.getExternalFilesDir(null), "RenkoL/Temp/shot.jpg");
        System.out.println("  " + shot.getName() + " exists: " + shot.exists() + ", " + shot.length() + " bytes");

        System.out.println("> NativeCamera.TakePhoto to the gallery, cropped");
        NativeCamera.TakePhoto("{\"FileName\":\"portrait\",\"SaveToLibrary\":true}", CROP);
        camera = open(PhotoCameraActivity.class);
        shoot = request(camera);
        writeOutput(camera, shoot);
        answer(camera, shoot, Activity.RESULT_OK, null);
        cropAndPrint(camera);

        System.out.println("> NativeCamera.TakeVideo {\"MaxDuration\":10}");
        NativeCamera.TakeVideo("{\"FileName\":\"clip\",\"SaveToLibrary\":false}", "{\"MaxDuration\":10}");
        Activity recorder = open(VideoCameraActivity.class);
        Intent record = request(recorder);
        // Reads 0 when the extra is missing, which is the case for a MaxDuration of 0.
        System.out.println("  duration limit: " + record.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        writeOutput(recorder, record);
        answer(recorder, record, Activity.RESULT_OK, null);

        System.out.println("> PluginTools.SaveImageToGallery " + cat);
        PluginTools.SaveImageToGallery(cat.getPath());
        // cat.jpg is already in DCIM, so the copy is expected under a free name beside it;
        // File.list gives no fixed order.
        System.out.println("  DCIM holds: " + String.join(", ", dcim.list()));

        System.out.println("> PluginTools.CopyToClipboard");
        PluginTools.CopyToClipboard("Hello from Unity");
        ClipboardManager clipboard = (ClipboardManager) unity.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("  clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());

        // PluginToolsTest expects false with Robolectric's default build tags.
        System.out.println("> PluginTools.IsRooted: " + PluginTools.IsRooted());

        System.out.println("> RenLog.setCurrentLevel(1), then one message of each level");
        RenLog.setCurrentLevel(1);
        for (int level = 0; level <= 2; level++)
            RenLog.Log(level, "message of level " + level);
        // Only lines starting with the test text are printed, because the plugin's activities log
        // under the same tag; each kept line is marked W for a warning and E for any other
        // priority.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RenLog.TAG))
            if (item.msg.startsWith("message of level"))
                System.out.println("  logged " + (item.type == Log.WARN ? "W" : "E") + ": " + item.msg);
    }

    /** The system crop app answers, and the crop it was asked for is printed. */
    static void cropAndPrint(Activity caller) throws Exception
    {
        Intent crop = DeviceApps.crop(caller, Activity.RESULT_OK);
        System.out.println("  crop app asked for aspect " + crop.getIntExtra("aspectX", 0) + ":" +
                           crop.getIntExtra("aspectY", 0) + ", output " + crop.getIntExtra("outputX", 0) +
                           "x" + crop.getIntExtra("outputY", 0));
    }
}
