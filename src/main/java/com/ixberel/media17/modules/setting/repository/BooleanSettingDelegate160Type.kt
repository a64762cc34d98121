/*
 * Singleton Gson type token for Boolean, read by BooleanSettingDelegate160's JSON fallback.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object BooleanSettingDelegate160Type : TypeToken<Boolean>()
