/*
 * Singleton Gson type token for Int, used by IntSettingDelegate161's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

object IntSettingDelegate161Type : TypeToken<Int>()
