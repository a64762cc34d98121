/*
 * Gson TypeToken capturing Boolean; UserSettingProperty328 passes its type to fromJson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty328Type : TypeToken<Boolean>()
