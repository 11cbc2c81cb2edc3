/*
 * Gson target for Unity's video JSON; MaxDuration 0 sets no limit.
 */
package com.solnetia.renkol.helper;

/**
 * Video recording options, read from the JSON that Unity sends. MaxDuration is in seconds.
 */
public class VideoOption
{
    public int MaxDuration;
}
