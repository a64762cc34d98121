/*
 * Gives Gson the Boolean type for parsing JSON-stored settings.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingProperty98Token :  TypeToken<Boolean>(){

}
