package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Gson type for Boolean. The subclass keeps the generic argument at runtime.
 */
class BooleanTypeToken : TypeToken<Boolean>()
