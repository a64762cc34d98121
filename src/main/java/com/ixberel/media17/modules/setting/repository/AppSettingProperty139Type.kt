/*
 * Gson TypeToken capturing Boolean, passed to fromJson by AppSettingProperty139.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty139Type : TypeToken<Boolean>()
