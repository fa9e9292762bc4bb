/*
 * Works with EnumAdapterFactory, which supplies the enum's constants in declaration order. Reading
 * uses the JSON integer directly as an index into that array, and writing searches the array by
 * toString. The factory passed to the constructor is not stored.
 */
package com.e.net.dispatch;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Reads and writes enum constants by their index.
 */
final class EnumTypeAdapter<T> extends TypeAdapter<T> {

    private final T[] constants;

    @SuppressWarnings("unchecked")
    EnumTypeAdapter(EnumAdapterFactory enumAdapterFactory, T[] constants) {
        this.constants = constants;
    }

    @Override
    public final T read(JsonReader jsonReader) throws IOException {
        JsonToken token = jsonReader.peek();
        T result;
        if (token == JsonToken.NULL) {
            jsonReader.nextNull();
            result = null;
        } else {
            // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException; for example, 3
            // fails for a three-constant enum.
            result = constants[jsonReader.nextInt()];
        }

        return result;
    }

    @Override
    public final void write(JsonWriter jsonWriter, T t) throws IOException {
        if (t != null) {
            int i = 0;
            // unknown values are written as index 0
            while (true) {
                if (i >= constants.length) {
                    i = 0;
                    break;
                }

                // Matching is by toString rather than identity, so if two constants share the same
                // toString text, the first one in the array wins.
                if (constants[i].toString().equals(t.toString())) {
                    break;
                }

                ++i;
            }

            jsonWriter.value(i);
        } else {
            jsonWriter.nullValue();
        }

    }
}
