/*
 * Captures String as a Gson TypeToken, passed to gson.fromJson by SettingDelegate9.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class SettingTypeToken9 : TypeToken<String>()
