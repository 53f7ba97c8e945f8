/*
 * Reads a whole asset file as UTF-8 text.
 */
package com.vallaria.yoyoplat.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtils {

    /** The text of an asset file, or "" when it can't be read. */
    public static String getJson(Context context, String fileName) {
        // try-with-resources closes the asset stream on both the success and failure paths.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Failures are logged and answered with "", so a missing file and an empty one look
            // the same to the caller.
            LogUtil.e("FileUtils", "getJson " + fileName + " failed: " + e);
            return "";
        }
    }
}
