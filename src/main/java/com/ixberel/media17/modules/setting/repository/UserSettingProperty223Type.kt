/*
 * Singleton TypeToken that captures Boolean so Gson can resolve it.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object UserSettingProperty223Type : TypeToken<Boolean>()
