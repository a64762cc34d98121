/*
 * Holds a Gson instance and a lazily built reflection type for Log.
 */
package com.fenvolor.core.logs.database.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.logs.database.model.Log

object LogConverter {
    private val gson = Gson()
    private val type by lazy { object : TypeToken<Log>() {}.type }
}
