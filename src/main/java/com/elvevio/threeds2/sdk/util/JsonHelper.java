/*
 * Holds one shared Gson instance with HTML escaping disabled, so characters such as <, > and = are
 * written literally; makeGson returns it.
 */
package com.elvevio.threeds2.sdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON to/from String helper.
 */
public class JsonHelper
{
    private static final String TAG = "3dssdk.JsonUtil";

    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson makeGson() {
        return gson;
    }
}
