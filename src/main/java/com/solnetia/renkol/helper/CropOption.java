/*
 * Gson target for the crop part of Unity's JSON; the keys must match these field names exactly.
 */
package com.solnetia.renkol.helper;

import com.google.gson.annotations.JsonAdapter;
import com.solnetia.renkol.internal.Vector2;

/**
 * Crop options, read from the JSON that Unity sends. Ratio is the crop's aspect, Size its output
 * size in pixels; both are read only when IsCropping is true.
 */
public class CropOption
{
    public boolean IsCropping;
    @JsonAdapter(Vector2.class)
    public Vector2 Ratio;
    @JsonAdapter(Vector2.class)
    public Vector2 Size;
}
