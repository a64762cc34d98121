/*
 * Singleton TypeToken for nullable String, which Gson sees as String.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object UserSettingProperty22Type : TypeToken<String?>()
