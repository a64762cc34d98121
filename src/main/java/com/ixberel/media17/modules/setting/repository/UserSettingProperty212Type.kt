/*
 * Gson type token capturing Boolean, giving fromJson a concrete target type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty212Type : TypeToken<Boolean>() {}
