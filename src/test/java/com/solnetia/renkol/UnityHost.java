package com.solnetia.renkol;

import android.app.Activity;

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
        UnityPlayer.Messages.clear();
        GalleryPicker.Initialize("Gallery");
        NativeCamera.Initialize("Camera");
    }

    protected static String lastMessage()
    {
        List<String> messages = UnityPlayer.Messages;
        return messages.get(messages.size() - 1);
    }
}
