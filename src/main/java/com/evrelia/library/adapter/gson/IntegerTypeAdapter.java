/*
 * Gson adapter for Integer that reads numbers written bare or quoted, and writes values back as
 * plain JSON numbers.
 */
package com.evrelia.library.adapter.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient Integer reading: null and "" become 0, and numbers may come quoted.
 */
public class IntegerTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        // Bare or quoted, the value arrives as trimmed text, so " 7 " becomes 7.
        String text = in.nextString().trim();
        if (text.length() == 0) {
            return 0;
        }
        try {
            // Only whole numbers within int range pass: "7.0" or 3000000000 throw and become a
            // JsonSyntaxException.
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
