/*
 * Singleton Gson type token for String, used by StringSettingDelegate16's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object StringSettingDelegate16Type : TypeToken<String>()
