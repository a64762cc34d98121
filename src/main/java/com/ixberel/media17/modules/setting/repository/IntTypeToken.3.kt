package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * A TypeToken subclass keeps the Int type argument visible to Gson at runtime.
 */
class IntTypeToken : TypeToken<Int>()
