package com.solnetia.renkol;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.solnetia.renkol.example.DeviceApps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.solnetia.renkol.internal.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest extends UnityHost
{
    static final String NO_CROP = "{\"IsCropping\":false}";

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
    public void pickImageSendsCancelOrErrorWithoutAPath()
    {
        GalleryPicker.PickImage(NO_CROP);
        Activity picker = open(ImagePickerActivity.class);
        answer(picker, request(picker), RESULT_CANCELED, null);
        assertEquals("Gallery.OnImagePicked: cancel", lastMessage());

        GalleryPicker.PickImage(NO_CROP);
        picker = open(ImagePickerActivity.class);
        answer(picker, request(picker), RESULT_OK, galleryItem(picker, MediaStore.Images.Media.DATA, ""));
        assertEquals("Gallery.OnImagePicked: error", lastMessage());
    }
}
