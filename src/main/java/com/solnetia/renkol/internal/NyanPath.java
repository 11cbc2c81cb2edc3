package com.solnetia.renkol.internal;

import android.os.Environment;

import com.unity3d.player.UnityPlayer;

public class NyanPath
{
    /**
     * @param path Path to file.
     * @param withExt Include the extension in the name.
     * @return Name of the file.
     */
    public static String GetFileName(String path, boolean withExt)
    {
        // Strips everything from the last '.', so the path must contain one. Otherwise
        // substring(0, -1) throws. Example: "/a/cat.png" gives "cat", or "cat.png" with withExt.
        if (!withExt)
            path = path.substring(0, path.lastIndexOf('.'));
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * @param path Path to file.
     * @param withDot Include the dot in extension.
     * @return File extension.
     */
    public static String GetFileExtension(String path, boolean withDot)
    {
        // Example: "/a/cat.png" gives ".png", or "png" without the dot. With no '.', withDot
        // throws and !withDot returns the whole path.
        return path.substring(path.lastIndexOf('.') + (withDot ? 0 : 1));
    }

    /**
     * @param path Path to file.
     * @return Path without the extension.
     */
    public static String GetPathNoExtension(String path)
    {
        // Example: "/a/cat.png" gives "/a/cat". Throws if there is no '.'.
        return path.substring(0, path.lastIndexOf('.'));
    }

    /**
     * @param filename File name
     * @return Temp folder path.
     */
    public static String GetAppTempPath(String filename)
    {
        // The RenkoL/Temp folder is not created here.
        return GetAppDataPath("RenkoL/Temp/" + filename);
    }

    /**
     * @param filename File name.
     * @return Caches folder path.
     */
    public static String GetAppCachesPath(String filename)
    {
        return GetAppDataPath("RenkoL/Caches/" + filename);
    }

    /**
     * @param filename File name.
     * @return Any folder path.
     */
    public static String GetAppDataPath(String filename)
    {
        // Uses the app-specific external files directory.
        return String.format("%s/%s", UnityPlayer.currentActivity.getExternalFilesDir(null), filename);
    }

    /**
     * @param filename File name.
     * @return Gallery folder path.
     */
    public static String GetGalleryPath(String filename)
    {
        // Shared DCIM folder. Example: "cat.jpg" gives "<external root>/DCIM/cat.jpg".
        return String.format("%s/%s/%s",
                             Environment.getExternalStorageDirectory(),
                             Environment.DIRECTORY_DCIM,
                             filename);
    }
}
