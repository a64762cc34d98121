/*
 * Gson TypeToken capturing String, referenced by AppSettingProperty141's JSON fallback branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty141Type : TypeToken<String>()
