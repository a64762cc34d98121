package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps List<Int> visible at runtime for Gson deserialization.
 */
class IntListTypeToken : TypeToken<List<Int>>()
