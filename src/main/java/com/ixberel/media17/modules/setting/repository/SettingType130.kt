/*
 * Its type keeps List<String> past erasure, and SettingDelegate130 passes it to fromJson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class SettingType130 : TypeToken<List<String>>()
