/*
 * Gson TypeToken capturing Int, passed to AppSettingProperty45's JSON decoding branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty45Type : TypeToken<Int>()
