/*
 * Gson adapter for Double that reads numbers written bare or quoted, and writes values back as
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
 * Lenient Double reading: null and "" become 0, and numbers may come quoted.
 */
public class DoubleTypeAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0d;
        }
        // nextString also accepts a number token, so 12.5 and "12.5" both arrive here as text; " 3
        // " trims to 3.0.
        String text = in.nextString().trim();
        if (text.length() == 0) {
            return 0d;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            // Text such as "abc" is rethrown as a Gson syntax error, which fails the whole parse.
            throw new JsonSyntaxException(e);
        }
    }
}
