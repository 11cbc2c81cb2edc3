package com.solnetia.renkol.internal;

import android.media.MediaScannerConnection;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils
{
    /**
     * Copies a file from src to dst.
     * @param src Source file.
     * @param dst Destination file.
     * @throws IOException IO Exception when working with files.
     */
    public static void CopyFile(File src, File dst) throws IOException
    {
        // dst is created or truncated, and its parent folder must exist. Both streams are closed
        // in finally even when the copy fails, out before in.
        InputStream in = new FileInputStream(src);
        try
        {
            OutputStream out = new FileOutputStream(dst);
            try
            {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which stops the loop. Bytes move in 1 KB chunks.
                while ((len = in.read(buf)) > 0)
                    out.write(buf, 0, len);
            }
            finally
                { out.close(); }
        }
        finally
            { in.close(); }
    }

    /**
     * Adds media files into the Android's file scanner
     * (this will let apps like Gallery know if there is
     * a new image).
     * @param filePaths Paths to files.
     */
    public static void ScanMediaFiles(String... filePaths)
    {
        // Scanning is asynchronous with no callback, so callers cannot tell when the gallery sees
        // the file.
        MediaScannerConnection.scanFile(UnityPlayer.currentActivity,
                                        filePaths,
                                        null,
                                        null);
    }
}
