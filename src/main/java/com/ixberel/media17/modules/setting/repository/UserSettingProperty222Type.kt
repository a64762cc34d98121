/*
 * Singleton TypeToken that captures String so Gson can resolve it.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object UserSettingProperty222Type : TypeToken<String>()
