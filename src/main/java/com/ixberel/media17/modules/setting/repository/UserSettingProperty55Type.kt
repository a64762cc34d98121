/*
 * Boolean? type token handed to Gson by UserSettingProperty55.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object UserSettingProperty55Type : TypeToken<Boolean?>()
