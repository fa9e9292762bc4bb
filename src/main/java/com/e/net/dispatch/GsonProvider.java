package com.e.net.dispatch;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;

/**
 * Creates a {@link GsonBuilder} with the boolean and enum adapters registered.
 */
public final class GsonProvider {
	private static final TypeAdapter<Boolean> booleanAdapter = new BooleanTypeAdapter();
	
    /**
     * Builds a new builder on each call; the Boolean adapter is registered for both the boxed and
     * primitive types.
     */
    public static GsonBuilder createGson() {
        return new GsonBuilder().registerTypeAdapter(Boolean.class, booleanAdapter)
        		.registerTypeAdapter(boolean.class, booleanAdapter)
        		.registerTypeAdapterFactory(new EnumAdapterFactory());
    }

}
