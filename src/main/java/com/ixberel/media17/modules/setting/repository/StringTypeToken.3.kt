package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

// TypeToken used in GSON to retrieve content as non-primitive types.
class StringTypeToken : TypeToken<String?>()
