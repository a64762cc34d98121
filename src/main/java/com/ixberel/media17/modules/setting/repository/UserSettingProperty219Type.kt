/*
 * Singleton TypeToken that captures String for Gson type lookups.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object UserSettingProperty219Type : TypeToken<String>()
