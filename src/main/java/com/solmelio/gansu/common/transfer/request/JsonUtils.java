/*
 * Parses JSON with one shared Gson instance, returning null for null input or malformed JSON
 * instead of throwing.
 */
package com.solmelio.gansu.common.transfer.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
