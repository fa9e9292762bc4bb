/*
 * Gson adapter that reads a Boolean from a JSON boolean, string, number or null, and writes it
 * back as a JSON boolean or null. GsonProvider registers it for both Boolean and the primitive
 * boolean.
 */
package com.e.net.dispatch;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

final class BooleanTypeAdapter extends TypeAdapter<Boolean> {

	@Override
	public final Boolean read(JsonReader jsonReader) throws IOException {
		JsonToken peek = jsonReader.peek();
		Boolean result;
		switch (peek) {
		case STRING:
			// Boolean.parseBoolean is true only for "true" in any letter case, so "1" or "yes"
			// read as false.
			result = Boolean.parseBoolean(jsonReader.nextString());
			break;
		case NUMBER:
			// Any nonzero integer is true: 2 reads as true and 0 as false.
			result = jsonReader.nextInt() != 0?Boolean.valueOf(true):Boolean.valueOf(false);
			break;
		case BOOLEAN:
			result = jsonReader.nextBoolean();
			break;
		case NULL:
			jsonReader.nextNull();
			result = null;
			break;
		default:
			throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
		}

		return result;
	}

	@Override
	public final void write(JsonWriter jsonWriter, Boolean boo) throws IOException {
		if (boo == null) {
			jsonWriter.nullValue();
		} else {
			jsonWriter.value(boo.booleanValue());
		}

	}
}
