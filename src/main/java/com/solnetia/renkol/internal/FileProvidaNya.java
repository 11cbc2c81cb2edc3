/*
 * Shares plugin files by path alone. getUriForFile puts a file's absolute path under this
 * package's authority, and openFile turns the URI's path straight back into a File and opens it.
 * Only openFile does any work: query, insert, delete and update answer null or 0, and getType
 * gives no MIME type.
 */
package com.solnetia.renkol.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shares the plugin's files with the camera and crop apps. A file's URI is
 * content://<package>.fileprovidanya followed by its absolute path, so uri.getPath() is that path.
 */
public class FileProvidaNya extends ContentProvider
{
    /**
     * Must match the authority the provider is registered under, or other apps cannot resolve
     * these URIs.
     */
    public static final String AUTHORITY_SUFFIX = ".fileprovidanya";

    public static Uri getUriForFile(Context context, File file)
    {
        return new Uri.Builder().scheme("content")
                                .authority(context.getPackageName() + AUTHORITY_SUFFIX)
                                .path(file.getAbsolutePath())
                                .build();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        File file = new File(uri.getPath());
        // Nothing else creates the folders of a file that an app is about to write
        if (mode.contains("w"))
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        // parseMode turns strings such as r, w or rw into open flags; read mode on a missing file
        // throws FileNotFoundException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
