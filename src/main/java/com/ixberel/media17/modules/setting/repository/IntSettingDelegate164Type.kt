/*
 * Singleton Gson type token describing Int, reusable wherever a reflected Type is needed.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object IntSettingDelegate164Type : TypeToken<Int>()
