/*
 * Captures Boolean as a runtime Type for Gson via the generic superclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class SettingProperty142TypeToken : TypeToken<Boolean>() {

}
