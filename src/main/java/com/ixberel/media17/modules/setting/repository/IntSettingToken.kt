/*
 * Gson TypeToken subclass capturing Int, used by IntSettingDelegate's fromJson call.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class IntSettingToken : TypeToken<Int>()
