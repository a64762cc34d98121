/*
 * Gson TypeToken capturing String, passed to AppSettingProperty43's JSON decoding branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty43Type : TypeToken<String>()
