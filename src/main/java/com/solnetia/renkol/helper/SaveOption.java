/*
 * Gson target for Unity's save JSON, such as {"FileName":"shot","SaveToLibrary":false}.
 */
package com.solnetia.renkol.helper;

/**
 * Save options, read from the JSON that Unity sends. FileName is the base name without extension;
 * SaveToLibrary picks DCIM over the app's RenkoL/Temp folder.
 */
public class SaveOption
{
    public String FileName;
    public boolean SaveToLibrary;
}
