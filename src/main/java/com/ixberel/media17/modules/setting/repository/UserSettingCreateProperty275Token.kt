/*
 * Supplies a reflected Boolean type for UserSettingCreateProperty275's Gson parsing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingCreateProperty275Token : TypeToken<Boolean>() {

}
