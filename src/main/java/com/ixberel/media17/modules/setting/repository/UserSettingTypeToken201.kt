/*
 * Declares a named Gson TypeToken whose captured type is Int.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingTypeToken201 : TypeToken<Int>()
