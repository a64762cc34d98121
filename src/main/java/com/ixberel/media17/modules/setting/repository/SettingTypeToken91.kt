/*
 * Captures Int as a Gson TypeToken, passed to gson.fromJson by SettingDelegate91.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class SettingTypeToken91 : TypeToken<Int>()
