/*
 * Gson TypeToken capturing String, referenced by AppSettingProperty14's JSON fallback branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty14Type : TypeToken<String>()
