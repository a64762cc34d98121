package com.ixberel.media17.modules.livebroadcast.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ixberel.media17.modules.livebroadcast.model.SELEventModel;

import java.lang.reflect.Type;

/**
 * Writes an event line of the stream event log as JSON under its field names, so plain Gson reads it
 * back (SELUtils.uploadPendingSessions does).
 */
public class SELEventAdapter implements JsonSerializer<SELEventModel> {

    private final Gson gson = new Gson();

    @Override
    public JsonElement serialize(SELEventModel src, Type typeOfSrc, JsonSerializationContext context) {
        return gson.toJsonTree(src);
    }
}
