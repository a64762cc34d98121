/*
 * Gives Gson the full generic type Long through a TypeToken subclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty337Type : TypeToken<Long>() {}
