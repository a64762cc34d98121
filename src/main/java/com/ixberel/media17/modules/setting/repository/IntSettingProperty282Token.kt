/*
 * Supplies the Int type to Gson, used by IntSettingProperty282.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntSettingProperty282Token : TypeToken<Int>()
