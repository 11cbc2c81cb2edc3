/*
 * Carries one video pick from the gallery to Unity. onCreate starts the gallery, and
 * onActivityResult passes a result with the matching request code to HandleVideoResult. That
 * method turns the result into exactly one message: the picked path, RESULT_CANCEL or
 * RESULT_ERROR. Every outcome goes through FinishActivity, which sends the message before the
 * activity closes.
 */
package com.solnetia.renkol.internal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solnetia.renkol.GalleryPicker;
import com.solnetia.renkol.RenLog;

/**
 * Activity with no UI of its own. It opens the gallery for a video, then reports its path through
 * GalleryPicker.SendVideoResult and finishes.
 */
public class VideoPickerActivity extends Activity
{
    /**
     * Results under any other request code are ignored and leave the activity open.
     */
    public static final int REQUEST_GALLERY_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        RenLog.Log(0, "VideoPickerActivity.onCreate - Opening gallery app.");
        // Start gallery app to find a video
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_GALLERY_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_GALLERY_CODE)
        {
            RenLog.Log(0, "VideoPickerActivity.onActivityResult - Handling video result.");
            HandleVideoResult(resultCode, data);
        }
    }

    /**
     * Handle video picker result.
     */
    void HandleVideoResult(int resultCode, Intent data)
    {
        // User has cancelled input
        if (resultCode == RESULT_CANCELED)
        {
            FinishActivity(GalleryPicker.RESULT_CANCEL);
            return;
        }
        // Any other code, such as one an app defines itself, counts as an error.
        if (resultCode != RESULT_OK)
        {
            RenLog.Log(2, "VideoPickerActivity.HandleVideoResult - Unknown error.");
            FinishActivity(GalleryPicker.RESULT_ERROR);
            return;
        }

        String videoPath = null;
        try
        {
            // Find a file path from the content URI through the DATA column
            Uri uri = data.getData();
            String[] filePathColumn = { MediaStore.Video.Media.DATA };
            // A null data intent or a null cursor throws inside this try and ends in the catch,
            // leaving the path null and so sending RESULT_ERROR.
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            try
            {
                if (cursor.moveToFirst())
                    videoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            }
            finally
                { cursor.close(); }
        }
        catch (Exception e)
        {
            RenLog.Log(2, "VideoPickerActivity.HandleVideoResult - An error has occured: " + e.getMessage());
        }

        // A null or empty path is reported as RESULT_ERROR
        FinishActivity(videoPath != null && videoPath.length() > 0 ? videoPath : GalleryPicker.RESULT_ERROR);
    }

    /**
     * Dispose the activity.
     * @param msg Result message.
     */
    void FinishActivity(String msg)
    {
        GalleryPicker.SendVideoResult(msg);
        finish();
    }
}
