/*
 * Gson TypeToken capturing String; UserSettingProperty33 passes its type to fromJson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty33Type : TypeToken<String>()
