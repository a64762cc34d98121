package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * The subclass fixes String as the type argument Gson reads at runtime.
 */
class StringTypeToken : TypeToken<String>()
