/*
 * Gson TypeToken subclass capturing String, used by StringSettingDelegate's fromJson call.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class StringSettingToken : TypeToken<String>()
