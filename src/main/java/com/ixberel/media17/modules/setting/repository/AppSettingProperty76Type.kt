/*
 * Subclassing TypeToken keeps List<String> through erasure, so Gson builds a list of strings.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class AppSettingProperty76Type : TypeToken<List<String>>()
