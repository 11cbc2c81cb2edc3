package com.solnetia.renkol;

import android.util.Log;

public class RenLog
{
    // Log tag
    public static final String TAG = "Unity";

    // Minimum level that gets logged (0 = info, 1 = warning, 2 = error)
    private static int currentLevel = 0;

    public static int getCurrentLevel()
    {
        return currentLevel;
    }

    public static void setCurrentLevel(int value)
    {
        currentLevel = value;
    }

    /**
     * Custom log wrapper.
     * @param level Log level.
     * @param data Log content.
     */
    public static void Log(int level, Object data)
    {
        // Drops messages below the threshold. For example, with currentLevel 2 only errors are
        // written.
        if (level < currentLevel)
            return;

        // Levels outside 0 to 2 fall through and are silently dropped. data must be non-null
        // because toString is called on it.
        switch (level)
        {
            case 0:
                Log.i(TAG, data.toString());
                break;
            case 1:
                Log.w(TAG, data.toString());
                break;
            case 2:
                Log.e(TAG, data.toString());
                break;
            default:
        }
    }
}
