/*
 * Gson TypeToken capturing Boolean as a reflective Type for JSON deserialization.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty47Type : TypeToken<Boolean>()
