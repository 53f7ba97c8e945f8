// Stand-in for the app's native cipher library (a .so that no registry serves). It keeps the
// protocol's shape: e encodes text for the server and d decodes the server's text, as URL-safe
// Base64 of the UTF-8 bytes. The game server stand-in uses the same pair.
package com.android.nativelib;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class NativeLib {

    public static String e(Context context, String text, int mode) {
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String d(Context context, String text, int mode) {
        return new String(Base64.getUrlDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }
}
