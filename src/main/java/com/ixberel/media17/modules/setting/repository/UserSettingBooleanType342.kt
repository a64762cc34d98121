/*
 * A Gson TypeToken subclass whose captured type is Boolean.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingBooleanType342: TypeToken<Boolean>() {}
