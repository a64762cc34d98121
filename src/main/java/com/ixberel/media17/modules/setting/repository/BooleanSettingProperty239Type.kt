/*
 * A Gson type token that captures Boolean for BooleanSettingProperty239's fromJson call.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class BooleanSettingProperty239Type : TypeToken<Boolean>()
