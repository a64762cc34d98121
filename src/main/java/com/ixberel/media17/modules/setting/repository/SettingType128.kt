/*
 * Gson TypeToken subclass that records Boolean as its type argument.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class SettingType128 : TypeToken<Boolean>()
