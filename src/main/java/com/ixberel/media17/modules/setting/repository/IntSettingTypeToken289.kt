package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Each call returns a new Gson TypeToken whose type is Int.
 */
object IntSettingTypeToken289 {

    fun get(): TypeToken<Int> = object : TypeToken<Int>() {}
}
