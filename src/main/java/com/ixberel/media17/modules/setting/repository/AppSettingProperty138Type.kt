/*
 * Gson type token for Int, used by AppSettingProperty138's JSON fallback.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty138Type : TypeToken<Int>()
