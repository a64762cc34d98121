/*
 * Captures the String? type as a reflect Type for Gson deserialization.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object UserSettingProperty6Type : TypeToken<String?>()
