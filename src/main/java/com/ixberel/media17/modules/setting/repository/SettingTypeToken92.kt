/*
 * Captures the generic type String through a Gson TypeToken subclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class SettingTypeToken92 : TypeToken<String>()
