/*
 * Gson adapter that reads any scalar JSON token as a String, never returning null, and writes
 * strings as they are.
 */
package com.evrelia.library.adapter.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient String reading: null becomes "", and numbers and booleans are read as their text.
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            // Consuming the null token keeps the reader positioned on the next value.
            in.nextNull();
            return "";
        }
        // Needed because nextString throws on a boolean token.
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        return in.nextString();
    }
}
