/*
 * Returns true at the first sign of root, checking the build tags before the su paths in order,
 * and returns false only when no sign is found.
 */
package com.solnetia.renkol.internal;

import android.os.Build;

import java.io.File;

public class RootUtil
{
    // Folders where an su binary is usually found on a rooted device
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
                                               "/system/sd/xbin/su", "/data/local/bin/su",
                                               "/data/local/xbin/su", "/data/local/su", "/su/bin/su" };

    /**
     * @return True when the system is signed with test keys, or an su binary is present.
     */
    public static boolean IsDeviceRooted()
    {
        // TAGS is a comma-separated list that may be null; a list such as release-keys,test-keys
        // matches.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
            return true;
        for (String path : SU_PATHS)
        {
            if (new File(path).exists())
                return true;
        }
        return false;
    }
}
