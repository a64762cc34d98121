/*
 * Gson TypeToken capturing Int, passed to AppSettingProperty42's JSON decoding branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty42Type : TypeToken<Int>()
