package com.evrelia.library.utils;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text on one line: plain, or URL-safe ('-' and '_' instead of '+' and '/').
 */
public class Base64 {

    private Base64() {
    }

    public static String encode(String text) {
        // NO_WRAP: no line breaks every 76 characters and no trailing newline. "hi" gives "aGk=".
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP);
    }

    public static String encodeBase64Url(String text) {
        // Padding '=' is still added.
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
    }
}
