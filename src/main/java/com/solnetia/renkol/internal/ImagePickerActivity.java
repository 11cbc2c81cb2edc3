package com.solnetia.renkol.internal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solnetia.renkol.GalleryPicker;
import com.solnetia.renkol.NativeCamera;
import com.solnetia.renkol.RenLog;
import com.solnetia.renkol.helper.CropOption;

import java.io.File;

/**
 * Activity with no UI of its own. It opens the gallery, optionally copies and crops the pick, then
 * reports through GalleryPicker.SendImageResult and finishes.
 */
public class ImagePickerActivity extends Activity
{
    public static final int REQUEST_GALLERY_CODE = 1001;
    /**
     * These codes only need to differ from each other within this activity. They tell the gallery
     * result from the crop result.
     */
    public static final int REQUEST_CROP_CODE = 1002;

    // When this activity is started, inject crop options to this variable
    public static CropOption Options;

    private Uri cropUri;
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Start image picker process, unless this is a recreated activity whose gallery or cropper
        // is open
        if (savedInstanceState == null)
            StartPicker();
        else
            savePath = savedInstanceState.getString("savePath");
    }

    /**
     * Clears the static options once the activity finishes, so a later pick cannot reuse stale
     * ones. A recreated activity keeps them.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (!isFinishing())
            return;

        // Dispose anything
        Options = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("savePath", savePath);
    }

    /**
     * Waits for gallery/image cropper result.
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode The integer result code returned by the child activity
     *                   through its setResult().
     * @param data An Intent, which can return result data to the caller
     *               (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results with any other request code are ignored.
        switch (requestCode)
        {
            case REQUEST_GALLERY_CODE:
                RenLog.Log(0, "ImagePickerActivity.onActivityResult - Handling image result.");
                HandleImageResult(resultCode, data);
                break;
            case REQUEST_CROP_CODE:
                RenLog.Log(0, "ImagePickerActivity.onActivityResult - Handling image crop result.");
                // No result code is passed, because the cropper always returns RESULT_OK and puts
                // its outcome in an extra.
                HandleCropResult(data);
                break;
        }
    }

    /**
     * Start photo picker.
     */
    void StartPicker()
    {
        RenLog.Log(0, "ImagePickerActivity.StartPicker - Opening gallery app.");
        // Start gallery app to find an image
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY_CODE);
    }

    /**
     * Start image cropper.
     */
    void StartCrop()
    {
        RenLog.Log(0, "ImagePickerActivity.StartCrop - Opening image cropper.");
        Intent intent = new Intent(this, ImageCropperActivity.class);
        intent.putExtra(ImageCropperActivity.INTENT_ASPECT_X, Options.Ratio.x);
        intent.putExtra(ImageCropperActivity.INTENT_ASPECT_Y, Options.Ratio.y);
        intent.putExtra(ImageCropperActivity.INTENT_SIZE_X, Options.Size.x);
        intent.putExtra(ImageCropperActivity.INTENT_SIZE_Y, Options.Size.y);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        startActivityForResult(intent, REQUEST_CROP_CODE);
    }

    /**
     * Handle image picker result.
     */
    void HandleImageResult(int resultCode, Intent data)
    {
        // User has cancelled input
        if (resultCode == RESULT_CANCELED)
        {
            FinishActivity(NativeCamera.RESULT_CANCEL);
            return;
        }
        if (resultCode != RESULT_OK)
        {
            // This should never happen
            RenLog.Log(2, "ImagePickerActivity.HandleImageResult - Unknown error.");
            FinishActivity(NativeCamera.RESULT_ERROR);
            return;
        }

        try
        {
            // Find a file path from the content URI
            Uri uri = data.getData();
            // The DATA column maps the content URI to a filesystem path. A null or empty value is
            // reported as RESULT_ERROR.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);

            String imagePath = null;
            // Only the first row is read.
            try
            {
                if (cursor.moveToFirst())
                    imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            }
            finally
                { cursor.close(); }

            if (imagePath != null && imagePath.length() > 0)
                HandleImageSuccess(imagePath);
            else
            {
                RenLog.Log(2, "ImagePickerActivity.HandleImageResult - Unknown error.");
                FinishActivity(NativeCamera.RESULT_ERROR);
            }
        }
        catch (Exception e)
        {
            RenLog.Log(2, "ImagePickerActivity.HandleImageResult - An error has occured: " + e.getMessage());
            e.printStackTrace();
            FinishActivity(NativeCamera.RESULT_ERROR);
        }
    }

    /**
     * Handle image cropper result.
     */
    void HandleCropResult(Intent data)
    {
        String result = data.getStringExtra(ImageCropperActivity.INTENT_RESULT);

        // If the result is error/cancel, return the result.
        // Or else return the save path.
        if (result.equals(NativeCamera.RESULT_CANCEL) || result.equals(NativeCamera.RESULT_ERROR))
            FinishActivity(result);
        else
            FinishActivity(savePath);
    }

    /**
     * Called when an image is successfully picked.
     */
    void HandleImageSuccess(String photoPath)
    {
        if (Options.IsCropping)
        {
            // Make a copy
            File orgFile = new File(photoPath);
            // Crops a copy so the picked original is kept. Example: "/s/DCIM/cat.png" becomes
            // "/s/DCIM/cat copy.jpg". The path must contain a '.'.
            savePath = NyanPath.GetPathNoExtension(photoPath) + " copy.jpg";
            File cpyFile = new File(savePath);
            try
            {
                Utils.CopyFile(orgFile, cpyFile);
                // This URI is both the cropper's input and its output.
                cropUri = FileProvidaNya.getUriForFile(this, cpyFile);
            }
            catch (Exception e)
            {
                RenLog.Log(2,
                           "ImagePickerActivity.HandleImageSuccess - An error occured while making a copy: " +
                           e.getMessage());
                e.printStackTrace();
                FinishActivity(NativeCamera.RESULT_ERROR);
                return;
            }

            StartCrop();
        }
        else
        {
            // Return image
            FinishActivity(photoPath);
        }
    }

    /**
     * Dispose the activity.
     * @param msg Result message.
     */
    void FinishActivity(String msg)
    {
        // Sends the result before finishing. onDestroy then clears Options.
        GalleryPicker.SendImageResult(msg);
        finish();
    }
}
