package com.peltemex.driver.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Gson factory for the server's replies: Long and long fields are read through LongTypeAdapter,
 * so a number sent as a string or with a fraction ("3.9") still fits. A JSON null stays null for
 * Long; every other type is left to Gson.
 */
public class CustomTypeAdapterFactory<T> implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <V> TypeAdapter<V> create(Gson gson, TypeToken<V> type) {
        Class<? super V> raw = type.getRawType();
        if (raw == Long.class || raw == long.class) {
            return (TypeAdapter<V>) new LongTypeAdapter().nullSafe();
        }
        return null;
    }
}
