/*
 * Gson adapter that reads one JSON token into a Long, falling back to 0 instead of null, and
 * writes the value unchanged.
 */
package com.evrelia.library.adapter.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient Long reading: null and "" become 0, and numbers may come quoted.
 */
public class LongTypeAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0L;
        }
        // Whitespace-only text trims to empty, so it also yields 0.
        String text = in.nextString().trim();
        if (text.length() == 0) {
            return 0L;
        }
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            // Text like "1.5" fails Long.valueOf and is reported as Gson's syntax error.
            throw new JsonSyntaxException(e);
        }
    }
}
