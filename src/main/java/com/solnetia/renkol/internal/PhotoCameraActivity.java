package com.solnetia.renkol.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solnetia.renkol.NativeCamera;
import com.solnetia.renkol.RenLog;
import com.solnetia.renkol.helper.CropOption;
import com.solnetia.renkol.helper.SaveOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Activity with no UI of its own. It runs an external camera app, optionally copies and crops the
 * photo, then reports through NativeCamera.SendPhotoResult and finishes.
 */
public class PhotoCameraActivity extends Activity
{
    public static final int REQUEST_CAMERA_CODE = 1001;
    public static final int REQUEST_CROP_CODE = 1002;

    // When this activity is started, inject save and crop options to these variables
    public static SaveOption SaveOptions;
    /**
     * Both must be non-null when the activity starts. onCreate dereferences SaveOptions, and
     * HandlePhotoSuccess reads CropOptions.
     */
    public static CropOption CropOptions;

    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Start the camera process, unless this is a recreated activity whose camera or cropper is
        // open
        if (savedInstanceState == null)
            StartCamera();
    }

    /**
     * Clears the statics once the activity finishes, so each capture needs options set again by
     * NativeCamera. A recreated activity keeps them.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (!isFinishing())
            return;

        // Dispose anything
        SaveOptions = null;
        CropOptions = null;
    }

    /**
     * Waits for camera/image cropper result.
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
            case REQUEST_CAMERA_CODE:
                RenLog.Log(0, "PhotoCameraActivity.onActivityResult - Handling photo result.");
                HandlePhotoResult(resultCode, data);
                break;
            case REQUEST_CROP_CODE:
                RenLog.Log(0, "PhotoCameraActivity.onActivityResult - Handling photo crop result.");
                // The result code is not checked, because the cropper always returns RESULT_OK and
                // puts its outcome in an extra.
                HandleCropResult(data);
                break;
        }
    }

    /**
     * Start the camera activity.
     * Or actually an external camera app run by the system.
     */
    void StartCamera()
    {
        // Turns FileName from a base name into a full path in place. It must run before the URI is
        // built so the camera writes to the final path. Example: "shot" becomes
        // ".../DCIM/shot.jpg" or ".../RenkoL/Temp/shot.jpg".
        SetupSavePath();
        // Specify an output file for the photo to be saved to.
        captureUri = FileProvidaNya.getUriForFile(this, new File(SaveOptions.FileName));
        RenLog.Log(0, "PhotoCameraActivity.StartCamera - Opening camera app.");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full-size image to this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    /**
     * Start photo cropper.
     */
    void StartCrop()
    {
        RenLog.Log(0, "PhotoCameraActivity.StartCamera - Opening image cropper.");
        Intent intent = new Intent(this, ImageCropperActivity.class);
        intent.putExtra(ImageCropperActivity.INTENT_ASPECT_X, CropOptions.Ratio.x);
        intent.putExtra(ImageCropperActivity.INTENT_ASPECT_Y, CropOptions.Ratio.y);
        intent.putExtra(ImageCropperActivity.INTENT_SIZE_X, CropOptions.Size.x);
        intent.putExtra(ImageCropperActivity.INTENT_SIZE_Y, CropOptions.Size.y);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, REQUEST_CROP_CODE);
    }

    /**
     * Appends ".jpg" to whatever FileName holds.
     */
    void SetupSavePath()
    {
        if (SaveOptions.SaveToLibrary)
            SaveOptions.FileName = NyanPath.GetGalleryPath(SaveOptions.FileName + ".jpg");
        else
            SaveOptions.FileName = NyanPath.GetAppTempPath(SaveOptions.FileName + ".jpg");
    }

    /**
     * Handle photo capture result.
     */
    void HandlePhotoResult(int resultCode, Intent data)
    {
        if (resultCode == RESULT_CANCELED)
        {
            // User has cancelled capture
            FinishActivity(NativeCamera.RESULT_CANCEL);
            return;
        }
        if (resultCode != RESULT_OK)
        {
            // This should never happen
            RenLog.Log(2, "PhotoCameraActivity.HandlePhotoResult - Unknown error.");
            FinishActivity(NativeCamera.RESULT_ERROR);
            return;
        }

        try
        {
            // When we launch the photo capture without a output dir, the picture actually
            // comes back in the `data`. However when an output dir is specified, the data
            // will be null and the image will come from the file we specified for output.
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("data"))
            {
                // Only the bitmap from the "data" extra is saved here. It is written to FileName.
                if (WriteOutputDataToFile(data))
                {
                    HandlePhotoSuccess();
                }
                else
                {
                    // Failed to save photo to file
                    FinishActivity(NativeCamera.RESULT_ERROR);
                }
            }
            else
            {
                // Check if photo exists at the output path
                File fileOut = new File(SaveOptions.FileName);
                // A missing file is logged as a warning but still reported as RESULT_ERROR.
                if (!fileOut.exists())
                {
                    // Couldn't find photo at path
                    RenLog.Log(1,
                               "PhotoCameraActivity.HandlePhotoResult - Photo does not exist at: " +
                               fileOut.getAbsolutePath());
                    FinishActivity(NativeCamera.RESULT_ERROR);
                }
                else HandlePhotoSuccess();
            }
        }
        catch (Exception e)
        {
            RenLog.Log(2,
                       "PhotoCameraActivity.HandlePhotoResult - An error has occured: " + e.getMessage());
            e.printStackTrace();
            FinishActivity(NativeCamera.RESULT_ERROR);
        }
    }

    /**
     * Handle photo cropper result.
     */
    void HandleCropResult(Intent data)
    {
        String result = data.getStringExtra(ImageCropperActivity.INTENT_RESULT);

        // If the result is error/cancel, return the result.
        // Or else return the save path.
        if (result.equals(NativeCamera.RESULT_CANCEL) || result.equals(NativeCamera.RESULT_ERROR))
            FinishActivity(result);
        else
            FinishActivity(SaveOptions.FileName);
    }

    /**
     * Called when a photo is successfully taken.
     */
    void HandlePhotoSuccess()
    {
        if (CropOptions.IsCropping)
        {
            // Make a copy
            File orgFile = new File(SaveOptions.FileName);
            // From here FileName names the copy, and that is the path finally reported. Example:
            // ".../shot.jpg" becomes ".../shot copy.jpg".
            SaveOptions.FileName = NyanPath.GetPathNoExtension(SaveOptions.FileName) + " copy.jpg";
            File cpyFile = new File(SaveOptions.FileName);
            try
            {
                Utils.CopyFile(orgFile, cpyFile);
                // This URI is both the cropper's input and its output, so the captured original is
                // kept.
                captureUri = FileProvidaNya.getUriForFile(this, cpyFile);
            }
            catch (Exception e)
            {
                RenLog.Log(2,
                           "PhotoCameraActivity.HandlePhotoSuccess - An error occured while making a copy: " +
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
            FinishActivity(SaveOptions.FileName);
        }
    }

    /**
     * Dispose the activity.
     * @param msg Result message.
     */
    void FinishActivity(String msg)
    {
        // Sends the result before finishing. onDestroy then clears the options.
        NativeCamera.SendPhotoResult(msg);
        finish();
    }

    boolean WriteOutputDataToFile(Intent data)
    {
        // The camera's "data" bitmap is written as a JPEG at quality 100.
        Bitmap img = (Bitmap) data.getExtras().get("data");
        File fileOut = new File(SaveOptions.FileName);
        File picDir = new File(fileOut.getParent());

        // The camera did not write a file, so the parent folders may not exist yet. If mkdirs
        // fails, the FileOutputStream below throws and this returns false.
        if (!picDir.exists())
            //noinspection ResultOfMethodCallIgnored
            picDir.mkdirs();

        try
        {
            OutputStream output = new FileOutputStream(fileOut);
            try
            {
                img.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
            }
            finally
                { output.close(); }

            // Add the image to Android Gallery databases, only when it was saved to the gallery.
            if (SaveOptions.SaveToLibrary)
                MediaStore.Images.Media.insertImage(getContentResolver(),
                                                    fileOut.getAbsolutePath(),
                                                    fileOut.getName(),
                                                    fileOut.getName());
            return true;
        }
        catch (Exception e)
        {
            RenLog.Log(2,
                       "PhotoCameraActivity.WriteOutputDataToFile - An error has occured: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
}
