/*
 * Tests GalleryPicker through the steps Unity and the device would take: the Unity-facing call,
 * the picker it opens, the gallery's answer and, when cropping, the crop app's answer. The last
 * message sent to Unity is checked each time. UnityHost, the base class, provides unity, NO_CROP,
 * CROP, lastMessage and assertCropAsked. Images picked with a crop are copied first and the crop
 * goes to the copy, so the original file must stay byte for byte as it was.
 */
package com.solnetia.renkol;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.solnetia.renkol.example.DeviceApps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solnetia.renkol.helper.CropOption;
import com.solnetia.renkol.internal.ImagePickerActivity;
import com.solnetia.renkol.internal.VideoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest extends UnityHost
{
    @Test
    public void pickImageSendsThePickedPath()
    {
        GalleryPicker.PickImage(NO_CROP);
        Activity picker = open(ImagePickerActivity.class);
        Intent gallery = request(picker);
        assertEquals("image/*", gallery.getType());
        answer(picker, gallery, RESULT_OK, galleryItem(picker, MediaStore.Images.Media.DATA, "/sdcard/DCIM/cat.jpg"));
        assertEquals("Gallery.OnImagePicked: /sdcard/DCIM/cat.jpg", lastMessage());
    }

    @Test
    public void pickImageSendsCancelOrErrorWithoutAPathOrCopy()
    {
        GalleryPicker.PickImage(NO_CROP);
        Activity picker = open(ImagePickerActivity.class);
        answer(picker, request(picker), RESULT_CANCELED, null);
        assertEquals("Gallery.OnImagePicked: cancel", lastMessage());

        // The picked file cannot be read to copy it for the crop
        GalleryPicker.PickImage(CROP);
        picker = open(ImagePickerActivity.class);
        // No file exists at this path, so the copy for the crop fails and error is sent.
        answer(picker, request(picker), RESULT_OK, galleryItem(picker, MediaStore.Images.Media.DATA, "/sdcard/DCIM/cat.jpg"));
        assertEquals("Gallery.OnImagePicked: error", lastMessage());

        GalleryPicker.PickImage(NO_CROP);
        picker = open(ImagePickerActivity.class);
        // An empty DATA value counts as no path.
        answer(picker, request(picker), RESULT_OK, galleryItem(picker, MediaStore.Images.Media.DATA, ""));
        assertEquals("Gallery.OnImagePicked: error", lastMessage());
    }

    @Test
    public void pickImageWithCropSendsTheCroppedCopyOrCancel() throws Exception
    {
        File cat = new File(unity.getCacheDir(), "cat.jpg");
        Files.write(cat.toPath(), new byte[] { 1, 2, 3 });
        // The copy sits beside the original, named with a space and copy before the extension.
        File copy = new File(unity.getCacheDir(), "cat copy.jpg");

        GalleryPicker.PickImage(CROP);
        Activity picker = open(ImagePickerActivity.class);
        answer(picker, request(picker), RESULT_OK, galleryItem(picker, MediaStore.Images.Media.DATA, cat.getPath()));
        assertCropAsked(crop(picker, RESULT_OK));
        assertEquals("Gallery.OnImagePicked: " + copy.getPath(), lastMessage());
        // More than the three original bytes shows the crop app's JPEG went into the copy, and the
        // next check shows the original was left alone.
        assertTrue(copy.length() > 3);
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(cat.toPath()));

        GalleryPicker.PickImage(CROP);
        picker = open(ImagePickerActivity.class);
        answer(picker, request(picker), RESULT_OK, galleryItem(picker, MediaStore.Images.Media.DATA, cat.getPath()));
        // On cancel the crop app writes nothing, and the message is cancel, not the copy's path.
        crop(picker, RESULT_CANCELED);
        assertEquals("Gallery.OnImagePicked: cancel", lastMessage());
    }

    @Test
    public void pickImageResultsReachTheActivityRecreatedMeanwhile() throws Exception
    {
        File cat = new File(unity.getCacheDir(), "cat.jpg");
        Files.write(cat.toPath(), new byte[] { 1, 2, 3 });

        GalleryPicker.PickImage(CROP);
        ActivityController<ImagePickerActivity> picker = launch(ImagePickerActivity.class);
        Intent gallery = request(picker.get());
        // The first recreate falls between the gallery's start and its answer, and the second
        // between the copy and the crop, so the picker must carry its state across both. The
        // gallery intent taken from the old instance still matches for the new one.
        picker.recreate();
        answer(picker.get(), gallery, RESULT_OK, galleryItem(picker.get(), MediaStore.Images.Media.DATA, cat.getPath()));
        picker.recreate();
        crop(picker.get(), RESULT_OK);
        assertEquals("Gallery.OnImagePicked: " + new File(unity.getCacheDir(), "cat copy.jpg").getPath(), lastMessage());
    }

    @Test
    public void cropOptionsWriteTheRatioAndSizeTheyRead()
    {
        CropOption option = new Gson().fromJson(CROP, CropOption.class);
        // Compared as parsed trees, so key order and whitespace don't matter, but every value must
        // survive the round trip.
        assertEquals(JsonParser.parseString(CROP), JsonParser.parseString(new Gson().toJson(option)));
    }

    @Test
    public void pickVideoSendsThePickedPathOrCancel()
    {
        GalleryPicker.PickVideo();
        Activity picker = open(VideoPickerActivity.class);
        Intent gallery = request(picker);
        assertEquals("video/*", gallery.getType());
        answer(picker, gallery, RESULT_OK, galleryItem(picker, MediaStore.Video.Media.DATA, "/sdcard/DCIM/clip.mp4"));
        assertEquals("Gallery.OnVideoPicked: /sdcard/DCIM/clip.mp4", lastMessage());

        GalleryPicker.PickVideo();
        picker = open(VideoPickerActivity.class);
        answer(picker, request(picker), RESULT_CANCELED, null);
        assertEquals("Gallery.OnVideoPicked: cancel", lastMessage());
    }
}
