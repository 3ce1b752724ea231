/*
 * Reads a text file from the app's bundled assets through the AssetManager and returns it as one
 * string. Lines are joined without their line breaks. On an IOException the stack trace is printed
 * and whatever was read up to that point is returned.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public String readAsset(Context context, String filename) {
        StringBuilder buf = new StringBuilder();
        try {
            AssetManager mg = context.getAssets();
            InputStream is = mg.open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str;
            while ((str = reader.readLine()) != null)
                buf.append(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }
}
