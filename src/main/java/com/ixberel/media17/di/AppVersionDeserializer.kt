package com.ixberel.media17.di

import com.fenvolor.biz.aerobic.data.dto.AppVersion
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads an [AppVersion] given in the configs as a version string such as "3.4.1".
 */
object AppVersionDeserializer : JsonDeserializer<AppVersion> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AppVersion =
        AppVersion.parse(json.asString)
}
