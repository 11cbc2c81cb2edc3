package com.solnetia.renkol;

import android.content.Intent;

import com.google.gson.Gson;
import com.solnetia.renkol.helper.CropOption;
import com.solnetia.renkol.helper.SaveOption;
import com.solnetia.renkol.helper.VideoOption;
import com.solnetia.renkol.internal.PhotoCameraActivity;
import com.solnetia.renkol.internal.VideoCameraActivity;
import com.unity3d.player.UnityPlayer;

// ReSharper disable UnusedMember.Global

public class NativeCamera
{
    // Activity code
    public static final int ACTIVITY_CODE_VIDEO = 1002;

    // Result code
    public static final String RESULT_CANCEL = "cancel";
    public static final String RESULT_ERROR = "error";

    // Send message
    private static String MessageObject;

    /**
     * Stores the name of the Unity GameObject that receives capture results. Call this before
     * TakePhoto or TakeVideo.
     */
    public static void Initialize(String gameObject)
    {
        MessageObject = gameObject;
    }

    public static void Destroy()
    {
        MessageObject = null;
    }

    /**
     * Take a photo.
     * @param saveOption Photo save options.
     * @param cropOption Image crop options.
     */
    public static void TakePhoto(String saveOption, String cropOption)
    {
        // Both statics must be set before startActivity. The activity reads SaveOptions in
        // onCreate and CropOptions when the photo returns. It clears both in onDestroy, so every
        // call must supply fresh JSON.
        PhotoCameraActivity.SaveOptions = new Gson().fromJson(saveOption, SaveOption.class);
        PhotoCameraActivity.CropOptions = new Gson().fromJson(cropOption, CropOption.class);
        Intent intent = new Intent(UnityPlayer.currentActivity, PhotoCameraActivity.class);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Take a video.
     * @param saveOption Video save options.
     * @param videoOption Video recording options.
     */
    public static void TakeVideo(String saveOption, String videoOption)
    {
        // Set before startActivity for the same reason as in TakePhoto.
        VideoCameraActivity.SaveOptions = new Gson().fromJson(saveOption, SaveOption.class);
        VideoCameraActivity.VideoOptions = new Gson().fromJson(videoOption, VideoOption.class);
        Intent intent = new Intent(UnityPlayer.currentActivity, VideoCameraActivity.class);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Sends photo capture result to unity.
     * @param result Result string.
     */
    public static void SendPhotoResult(String result)
    {
        // Result is a file path, or RESULT_CANCEL or RESULT_ERROR.
        UnityPlayer.UnitySendMessage(MessageObject, "OnPhotoCallback", result);
    }

    /**
     * Sends video capture result to unity.
     * @param result Result string.
     */
    public static void SendVideoResult(String result)
    {
        UnityPlayer.UnitySendMessage(MessageObject, "OnVideoCallback", result);
    }
}
