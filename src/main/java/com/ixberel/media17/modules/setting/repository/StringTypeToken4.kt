package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * A separate subclass capturing String as its runtime type, used by StringSettingProperty4.
 *
 * Subclass lets Gson read String from the generic superclass.
 */
class StringTypeToken4 : TypeToken<String>()
