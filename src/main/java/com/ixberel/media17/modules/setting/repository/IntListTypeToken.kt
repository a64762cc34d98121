package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing retains List<Int> with its element type, so Gson builds integers instead of its
 * default doubles.
 *
 * Subclassing keeps List<Int> visible at runtime for Gson deserialization.
 */
class IntListTypeToken : TypeToken<List<Int>>()
