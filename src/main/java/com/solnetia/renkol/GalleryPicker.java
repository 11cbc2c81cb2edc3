package com.solnetia.renkol;

import android.content.Intent;

import com.google.gson.Gson;
import com.solnetia.renkol.helper.CropOption;
import com.solnetia.renkol.internal.ImagePickerActivity;
import com.solnetia.renkol.internal.VideoPickerActivity;
import com.unity3d.player.UnityPlayer;

// ReSharper disable UnusedMember.Global

public class GalleryPicker
{
    // Result code
    public static final String RESULT_CANCEL = "cancel";
    public static final String RESULT_ERROR = "error";

    // Send message
    private static String MessageObject;

    /**
     * Stores the name of the Unity GameObject that receives every picker result via
     * UnitySendMessage. Call this before picking, or results have no target.
     */
    public static void Initialize(String messageObject)
    {
        MessageObject = messageObject;
    }

    public static void Destroy()
    {
        MessageObject = null;
    }

    public static void PickImage(String options)
    {
        // The activity reads Options after the gallery returns, so it must be set before the
        // activity starts. The activity clears it in onDestroy, so each pick must pass options
        // again.
        ImagePickerActivity.Options = new Gson().fromJson(options, CropOption.class);
        StartPickerActivity(ImagePickerActivity.class);
    }

    public static void PickVideo()
    {
        StartPickerActivity(VideoPickerActivity.class);
    }

    /**
     * Sends image picker result to unity.
     * @param result Result string.
     */
    public static void SendImageResult(String result)
    {
        // Result is an image path, or RESULT_CANCEL or RESULT_ERROR.
        UnityPlayer.UnitySendMessage(MessageObject, "OnImagePicked", result);
    }

    /**
     * Sends video picker result to unity.
     * @param result Result string.
     */
    public static void SendVideoResult(String result)
    {
        UnityPlayer.UnitySendMessage(MessageObject, "OnVideoPicked", result);
    }

    /**
     * Start picker activity.
     * @param clz Picker activity class.
     * @param <T> Type.
     */
    private static <T> void StartPickerActivity(Class<T> clz)
    {
        Intent intent = new Intent(UnityPlayer.currentActivity, clz);
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
