/*
 * Captures Int as a runtime Type for Gson via the superclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class SettingProperty141TypeToken : TypeToken<Int>() {

}
