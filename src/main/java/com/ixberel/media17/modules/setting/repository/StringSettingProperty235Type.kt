/*
 * A Gson type token that captures String for StringSettingProperty235's fromJson call.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class StringSettingProperty235Type : TypeToken<String>()
