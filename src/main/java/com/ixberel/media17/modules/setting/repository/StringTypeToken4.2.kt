package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclass lets Gson read String from the generic superclass.
 */
class StringTypeToken4 : TypeToken<String>()
