/*
 * Supplies the Int type to Gson, used by IntSettingProperty280.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntSettingProperty280Token : TypeToken<Int>()
