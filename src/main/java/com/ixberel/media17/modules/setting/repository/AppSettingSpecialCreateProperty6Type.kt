/*
 * Gson TypeToken capturing String, referenced in AppSettingSpecialCreateProperty6's JSON fallback
 * branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingSpecialCreateProperty6Type : TypeToken<String>()
