/*
 * Captures Boolean as a Type that Gson's fromJson can decode into.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class AppSettingProperty8Type : TypeToken<Boolean>()
