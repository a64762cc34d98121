package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Each call builds a new Gson TypeToken capturing the Boolean type.
 */
object BooleanSettingTypeToken283 {

    fun get(): TypeToken<Boolean> = object : TypeToken<Boolean>() {}
}
