/*
 * Gson factory that gives every enum type an EnumTypeAdapter built from its constants, so enums
 * travel as indexes. Non-enum types get null, which lets Gson choose another adapter.
 */
package com.e.net.dispatch;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

final class EnumAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class clazz = typeToken.getRawType();
        Object[] constants = clazz.getEnumConstants();
        return clazz.isEnum() ? new EnumTypeAdapter(this, constants) : null;
    }
}
