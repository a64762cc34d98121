/*
 * Supplies a reflected Int type for UserSettingCreateProperty276's Gson parsing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingCreateProperty276Token : TypeToken<Int>() {

}
