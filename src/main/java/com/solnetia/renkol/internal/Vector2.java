/*
 * Holds a pair of floats and acts as its own Gson adapter, turning it into and out of a JSON
 * object with numeric x and y fields.
 */
package com.solnetia.renkol.internal;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class Vector2 implements JsonSerializer<Vector2>, JsonDeserializer<Vector2>
{
    public float x;
    public float y;

    public Vector2()
    {
        x = y = 0;
    }

    public Vector2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    @Override
    public JsonElement serialize(Vector2 src, Type typeOfSrc, JsonSerializationContext context)
    {
        final JsonObject jsonObject = new JsonObject();
        // Writes the fields of src, the value being serialized, not those of this adapter.
        jsonObject.addProperty("x", src.x);
        jsonObject.addProperty("y", src.y);

        // For example, new Vector2(3, 4) serializes as {"x":3.0,"y":4.0}.
        return jsonObject;
    }

    @Override
    public Vector2 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException
    {
        final JsonObject jsonObject = json.getAsJsonObject();
        final JsonElement x = jsonObject.get("x");
        final JsonElement y = jsonObject.get("y");
        // Both keys are required: if x or y is absent, get returns null and getAsFloat then throws
        // a NullPointerException instead of defaulting to 0.
        return new Vector2(x.getAsFloat(), y.getAsFloat());
    }
}
