/*
 * Runs the platform's image crop screen on a URI handed in by the starter and reports back a
 * single string. onCreate reads the target URI from the EXTRA_OUTPUT extra and calls StartCropper
 * at once, which launches the crop intent under REQUEST_CROP_CODE. onActivityResult routes that
 * reply to HandleResult, which turns it into either the file path behind the URI or the cancel
 * marker. FinishWithResult places that string under INTENT_RESULT and closes the activity, so
 * callers such as the picker and photo activities read INTENT_RESULT to tell the outcomes apart.
 */
package com.solnetia.renkol.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solnetia.renkol.NativeCamera;

public class ImageCropperActivity extends Activity
{
    public static final String INTENT_ASPECT_X = "intentAspectX";
    public static final String INTENT_ASPECT_Y = "intentAspectY";
    public static final String INTENT_SIZE_X = "intentSizeX";
    public static final String INTENT_SIZE_Y = "intentSizeY";
    public static final String INTENT_RESULT = "result";

    public static final int REQUEST_CROP_CODE = 1000;
    private Uri cropUri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The starter must supply this URI; it is both the crop input and the EXTRA_OUTPUT target,
        // so the cropped image overwrites the same file whose path HandleResult later returns.
        cropUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        StartCropper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_CROP_CODE)
            HandleResult(resultCode, data);
    }

    /**
     * Start the system image crop activity. (Might not exist on all devices)
     */
    @SuppressLint("InlinedApi")
    void StartCropper()
    {
        // Grant permission to be sure
        grantUriPermission("com.android.camera", cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                                          Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Invoke system cropper
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(cropUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Float extras are truncated to int, so a ratio of 1.5 becomes 1; a missing aspect
        // defaults to 1 and a missing output size to 100.
        intent.putExtra("aspectX", (int) getIntent().getFloatExtra(INTENT_ASPECT_X, 1));
        intent.putExtra("aspectY", (int) getIntent().getFloatExtra(INTENT_ASPECT_Y, 1));
        intent.putExtra("outputX", (int) getIntent().getFloatExtra(INTENT_SIZE_X, 100));
        intent.putExtra("outputY", (int) getIntent().getFloatExtra(INTENT_SIZE_Y, 100));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        startActivityForResult(intent, REQUEST_CROP_CODE);
    }

    void HandleResult(int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            // Return path
            FinishWithResult(cropUri.getPath());
        }
        else if (resultCode == RESULT_CANCELED)
        {
            // Return cancel
            FinishWithResult(NativeCamera.RESULT_CANCEL);
        }
    }

    void FinishWithResult(String result)
    {
        Intent intent = new Intent();
        intent.putExtra(INTENT_RESULT, result);
        // The activity result is RESULT_OK even for a cancel, so callers must inspect the
        // INTENT_RESULT string rather than the result code.
        setResult(RESULT_OK, intent);
        finish();
    }
}
