/*
 * Plays Unity's side for the plugin's Robolectric tests: before each test it sets up a real
 * activity as UnityPlayer.currentActivity, empties the recorded messages and initializes
 * GalleryPicker and NativeCamera with the names "Gallery" and "Camera". Subclasses check the
 * results with assertCropAsked and lastMessage.
 */
package com.solnetia.renkol;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;

/** Unity's part in the tests: an activity as UnityPlayer.currentActivity and both receivers set. */
public abstract class UnityHost
{
    protected Activity unity;

    @Before
    public void startUnity()
    {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
        // Messages is static and outlives each test, so clearing it stops lastMessage from
        // returning an earlier test's message.
        UnityPlayer.Messages.clear();
        GalleryPicker.Initialize("Gallery");
        NativeCamera.Initialize("Camera");
    }

    static final String NO_CROP = "{\"IsCropping\":false}";
    /**
     * The 4:3 ratio and 400x300 size here are exactly what assertCropAsked expects as
     * aspectX/aspectY and outputX/outputY.
     */
    static final String CROP = "{\"IsCropping\":true,\"Ratio\":{\"x\":4,\"y\":3},\"Size\":{\"x\":400,\"y\":300}}";

    /** The crop that Unity asked for in CROP reached the system crop app. */
    protected static void assertCropAsked(Intent crop)
    {
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(4, crop.getIntExtra("aspectX", 0));
        assertEquals(3, crop.getIntExtra("aspectY", 0));
        assertEquals(400, crop.getIntExtra("outputX", 0));
        assertEquals(300, crop.getIntExtra("outputY", 0));
    }

    protected static String lastMessage()
    {
        List<String> messages = UnityPlayer.Messages;
        // With no message recorded this throws IndexOutOfBoundsException, which fails the calling
        // test.
        return messages.get(messages.size() - 1);
    }
}
