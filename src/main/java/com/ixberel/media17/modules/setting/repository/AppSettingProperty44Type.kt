/*
 * Gson TypeToken capturing Boolean, passed to AppSettingProperty44's JSON decoding branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty44Type : TypeToken<Boolean>()
