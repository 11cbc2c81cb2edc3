// Plays the device's own apps (gallery, camera, system cropper) under Robolectric for the example
// and the tests: it reads the intent an activity started, writes a file through the content URI
// it was given, and hands the result back. It is not the apps themselves.
package com.solnetia.renkol.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.solnetia.renkol.internal.ImageCropperActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;

import java.io.OutputStream;
import java.util.Collections;

/**
 * Stands in for other apps through Robolectric's record of started activities. The plugin's call
 * leaves an intent, and open or launch builds the plugin's activity from it. request takes the
 * intent that activity then started, and answer or returnResult feeds a result into its
 * onActivityResult. Each take removes an intent from the record, so every started activity must be
 * taken once and in start order, or later calls get the wrong intent; crop strings these steps
 * together for the system cropper.
 */
public class DeviceApps
{
    /** Creates and starts the activity that the last startActivity call asked for. */
    public static <T extends Activity> T open(Class<T> clz)
    {
        return launch(clz).get();
    }

    /** As open, keeping the controller through which the system recreates the activity. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> clz)
    {
        // Null when nothing was started since the last take, so the plugin's call must come before
        // this.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs onCreate through onResume, so by the time this returns the activity has
        // already started the app it asks for, and request can take it.
        return Robolectric.buildActivity(clz, intent).setup();
    }

    /** The intent of the app that the activity started last, waiting for its answer. */
    public static Intent request(Activity activity)
    {
        // This intent is also what answer must be given, since the result is matched to the
        // startActivityForResult call that used it.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void answer(Activity activity, Intent request, int resultCode, Intent data)
    {
        shadowOf(activity).receiveResult(request, resultCode, data);
    }

    /** Hands the result that the finished callee set back to the activity that started it. */
    public static void returnResult(Activity caller, Activity callee)
    {
        // callee.getIntent() is the intent the caller started it with; the code and data are what
        // the callee passed to setResult.
        answer(caller, callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /**
     * The system crop app answers the cropper that the caller started (writing the crop when it is
     * not cancelled), and the cropper's result goes back to the caller.
     * @return The crop app's intent.
     */
    public static Intent crop(Activity caller, int resultCode) throws Exception
    {
        Activity cropper = open(ImageCropperActivity.class);
        Intent crop = request(cropper);
        // On cancel no file is written, so the cropper sees a crop that never happened.
        if (resultCode == Activity.RESULT_OK)
            writeOutput(cropper, crop);
        answer(cropper, crop, resultCode, null);
        returnResult(caller, cropper);
        return crop;
    }

    /** The gallery's answer: a content URI whose DATA column holds the path. */
    public static Intent galleryItem(Activity picker, String column, String path)
    {
        // Equal paths give the same URI, and the cursor registered later for it replaces the
        // earlier one.
        Uri uri = Uri.parse("content://gallery/items/" + Math.abs(path.hashCode()));
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(column));
        cursor.setResults(new Object[][] { { path } });
        shadowOf(picker.getContentResolver()).setCursor(uri, cursor);
        return new Intent().setData(uri);
    }

    /** The camera's or cropper's part: writes a small JPEG through the request's output URI. */
    public static Uri writeOutput(Activity activity, Intent request) throws Exception
    {
        Uri uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri))
        {
            writePicture(out);
        }
        return uri;
    }

    public static void writePicture(OutputStream out)
    {
        picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    public static Bitmap picture()
    {
        // A fixed 8 by 6 bitmap in one opaque colour, so every JPEG written from it is non-empty,
        // which the tests check with length > 0.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        return bitmap;
    }
}
