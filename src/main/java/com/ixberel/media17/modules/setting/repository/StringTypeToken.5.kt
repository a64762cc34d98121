package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps String as the type argument at runtime for Gson.
 */
class StringTypeToken: TypeToken<String>()
