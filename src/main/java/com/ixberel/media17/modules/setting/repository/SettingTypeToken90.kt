/*
 * Captures Int as a Gson TypeToken, passed to gson.fromJson by SettingDelegate90.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class SettingTypeToken90 : TypeToken<Int>()
