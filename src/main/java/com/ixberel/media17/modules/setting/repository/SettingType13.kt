/*
 * TypeToken subclass that exposes String through its type property for Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class SettingType13 : TypeToken<String>()
