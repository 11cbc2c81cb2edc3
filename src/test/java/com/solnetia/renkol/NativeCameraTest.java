/*
 * Tests NativeCamera's photo and video capture as Unity and the device would run them. Each test
 * calls TakePhoto or TakeVideo and opens the camera activity it started. DeviceApps then writes
 * the file through the request's EXTRA_OUTPUT or hands back a bitmap, and the test answers and
 * checks the last message to Unity and the file on disk. Files go to RenkoL/Temp in the app's
 * external files folder, or to DCIM when SaveToLibrary is true, named FileName plus .jpg or .mp4;
 * a crop works on a copy and keeps the original.
 */
package com.solnetia.renkol;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.solnetia.renkol.example.DeviceApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.solnetia.renkol.internal.PhotoCameraActivity;
import com.solnetia.renkol.internal.VideoCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NativeCameraTest extends UnityHost
{
    @Test
    public void takePhotoSendsThePathTheCameraWroteTo() throws Exception
    {
        NativeCamera.TakePhoto("{\"FileName\":\"shot\",\"SaveToLibrary\":false}", NO_CROP);
        Activity camera = open(PhotoCameraActivity.class);
        Intent shoot = request(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        writeOutput(camera, shoot);
        // No data intent: the camera's answer is only the file it wrote, which the plugin finds at
        // the path it chose.
        answer(camera, shoot, RESULT_OK, null);

        File photo = new File(unity.getExternalFilesDir(null), "RenkoL/Temp/shot.jpg");
        // FileName shot gives shot.jpg, and the message carries its full path.
        assertEquals("Camera.OnPhotoCallback: " + photo.getPath(), lastMessage());
        assertTrue(photo.length() > 0);
    }

    @Test
    public void takePhotoWithCropSendsTheCroppedCopyOrCancel() throws Exception
    {
        NativeCamera.TakePhoto("{\"FileName\":\"shot\",\"SaveToLibrary\":false}", CROP);
        Activity camera = open(PhotoCameraActivity.class);
        Intent shoot = request(camera);
        writeOutput(camera, shoot);
        answer(camera, shoot, RESULT_OK, null);
        assertCropAsked(crop(camera, RESULT_OK));

        File photo = new File(unity.getExternalFilesDir(null), "RenkoL/Temp/shot.jpg");
        File copy = new File(unity.getExternalFilesDir(null), "RenkoL/Temp/shot copy.jpg");
        // The message names the copy and both files are non-empty, so the crop went to the copy
        // and the photo was kept.
        assertEquals("Camera.OnPhotoCallback: " + copy.getPath(), lastMessage());
        assertTrue(copy.length() > 0);
        assertTrue(photo.length() > 0);

        NativeCamera.TakePhoto("{\"FileName\":\"shot\",\"SaveToLibrary\":false}", CROP);
        camera = open(PhotoCameraActivity.class);
        shoot = request(camera);
        writeOutput(camera, shoot);
        answer(camera, shoot, RESULT_OK, null);
        // The camera succeeded but the crop was cancelled, and cancel wins over the photo's path.
        crop(camera, RESULT_CANCELED);
        assertEquals("Camera.OnPhotoCallback: cancel", lastMessage());
    }

    @Test
    public void takePhotoWritesTheCamerasBitmapAndPublishesItOnlyToTheGallery()
    {
        NativeCamera.TakePhoto("{\"FileName\":\"shot\",\"SaveToLibrary\":true}", NO_CROP);
        Activity camera = open(PhotoCameraActivity.class);
        // Nothing is written through the output URI here; the result carries a bitmap under data,
        // which the plugin must save itself.
        answer(camera, request(camera), RESULT_OK, new Intent().putExtra("data", picture()));

        // SaveToLibrary true puts the photo straight under DCIM on external storage.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/shot.jpg");
        assertEquals("Camera.OnPhotoCallback: " + photo.getPath(), lastMessage());
        assertTrue(photo.length() > 0);
        // Exactly one media store insert: the gallery save publishes the photo.
        assertEquals(1, shadowOf(camera.getContentResolver()).getInsertStatements().size());

        NativeCamera.TakePhoto("{\"FileName\":\"shot\",\"SaveToLibrary\":false}", NO_CROP);
        camera = open(PhotoCameraActivity.class);
        answer(camera, request(camera), RESULT_OK, new Intent().putExtra("data", picture()));

        photo = new File(unity.getExternalFilesDir(null), "RenkoL/Temp/shot.jpg");
        assertEquals("Camera.OnPhotoCallback: " + photo.getPath(), lastMessage());
        assertTrue(photo.length() > 0);
        // Still only the gallery's photo went into the media store
        assertEquals(1, shadowOf(camera.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void takePhotoSendsErrorWithoutAFileOrCopyAndCancel() throws Exception
    {
        NativeCamera.TakePhoto("{\"FileName\":\"none\",\"SaveToLibrary\":false}", NO_CROP);
        Activity camera = open(PhotoCameraActivity.class);
        // OK with no file written and no data bitmap gives error.
        answer(camera, request(camera), RESULT_OK, null);
        assertEquals("Camera.OnPhotoCallback: error", lastMessage());

        NativeCamera.TakePhoto("{\"FileName\":\"none\",\"SaveToLibrary\":false}", NO_CROP);
        camera = open(PhotoCameraActivity.class);
        answer(camera, request(camera), RESULT_CANCELED, null);
        assertEquals("Camera.OnPhotoCallback: cancel", lastMessage());

        // A folder is in the way of the copy to crop
        new File(unity.getExternalFilesDir(null), "RenkoL/Temp/shot copy.jpg").mkdirs();
        NativeCamera.TakePhoto("{\"FileName\":\"shot\",\"SaveToLibrary\":false}", CROP);
        camera = open(PhotoCameraActivity.class);
        Intent shoot = request(camera);
        writeOutput(camera, shoot);
        answer(camera, shoot, RESULT_OK, null);
        // The folder makes the copy fail, so error is sent instead of the copy's path.
        assertEquals("Camera.OnPhotoCallback: error", lastMessage());
    }

    @Test
    public void cameraResultsReachTheActivityRecreatedMeanwhile() throws Exception
    {
        NativeCamera.TakePhoto("{\"FileName\":\"shot\",\"SaveToLibrary\":false}", NO_CROP);
        ActivityController<PhotoCameraActivity> camera = launch(PhotoCameraActivity.class);
        Intent shoot = request(camera.get());
        // Recreated after the camera is asked and before it answers, so the new instance must
        // still know the file path it chose; the old request's output URI is where the camera
        // writes.
        camera.recreate();
        writeOutput(camera.get(), shoot);
        answer(camera.get(), shoot, RESULT_OK, null);
        File photo = new File(unity.getExternalFilesDir(null), "RenkoL/Temp/shot.jpg");
        assertEquals("Camera.OnPhotoCallback: " + photo.getPath(), lastMessage());

        // MaxDuration 0 here, so no duration limit is set on the recorder's intent.
        NativeCamera.TakeVideo("{\"FileName\":\"clip\",\"SaveToLibrary\":false}", "{\"MaxDuration\":0}");
        ActivityController<VideoCameraActivity> recorder = launch(VideoCameraActivity.class);
        Intent record = request(recorder.get());
        recorder.recreate();
        writeOutput(recorder.get(), record);
        answer(recorder.get(), record, RESULT_OK, null);
        File video = new File(unity.getExternalFilesDir(null), "RenkoL/Temp/clip.mp4");
        assertEquals("Camera.OnVideoCallback: " + video.getPath(), lastMessage());
    }

    @Test
    public void takeVideoLimitsTheDurationAndSendsThePath() throws Exception
    {
        NativeCamera.TakeVideo("{\"FileName\":\"clip\",\"SaveToLibrary\":false}", "{\"MaxDuration\":10}");
        Activity recorder = open(VideoCameraActivity.class);
        Intent record = request(recorder);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        // MaxDuration is passed on unchanged, in seconds, as the duration limit extra.
        assertEquals(10, record.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        writeOutput(recorder, record);
        answer(recorder, record, RESULT_OK, null);

        File video = new File(unity.getExternalFilesDir(null), "RenkoL/Temp/clip.mp4");
        assertEquals("Camera.OnVideoCallback: " + video.getPath(), lastMessage());
    }

    @Test
    public void takeVideoWithoutLimitSendsErrorWithoutAFileAndCancel()
    {
        NativeCamera.TakeVideo("{\"FileName\":\"clip\",\"SaveToLibrary\":true}", "{\"MaxDuration\":0}");
        Activity recorder = open(VideoCameraActivity.class);
        Intent record = request(recorder);
        assertFalse(record.hasExtra(MediaStore.EXTRA_DURATION_LIMIT));
        // SaveToLibrary is true, but with nothing written and no data the result is still error.
        answer(recorder, record, RESULT_OK, null);
        assertEquals("Camera.OnVideoCallback: error", lastMessage());

        NativeCamera.TakeVideo("{\"FileName\":\"clip\",\"SaveToLibrary\":true}", "{\"MaxDuration\":0}");
        recorder = open(VideoCameraActivity.class);
        answer(recorder, request(recorder), RESULT_CANCELED, null);
        assertEquals("Camera.OnVideoCallback: cancel", lastMessage());
    }
}
