package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * A separate subclass capturing String as its runtime type, used by StringSettingProperty3.
 *
 * Subclassing keeps String as the runtime type argument for Gson.
 */
class StringTypeToken3  : TypeToken<String>()
