package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * get returns a new Gson TypeToken capturing the String type.
 */
object StringSettingTypeToken286 {

    fun get(): TypeToken<String> = object : TypeToken<String>() {}
}
