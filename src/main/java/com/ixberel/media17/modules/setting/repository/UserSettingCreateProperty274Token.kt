/*
 * Supplies a reflected String type for UserSettingCreateProperty274's Gson parsing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingCreateProperty274Token : TypeToken<String>() {

}
