/*
 * Singleton TypeToken capturing nullable Boolean, seen by Gson as java.lang.Boolean.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object UserSettingProperty221Type : TypeToken<Boolean?>()
