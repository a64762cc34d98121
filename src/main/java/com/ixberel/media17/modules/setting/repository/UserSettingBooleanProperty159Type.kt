/*
 * Gson type token capturing the Boolean type for deserialization.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingBooleanProperty159Type : TypeToken<Boolean>()
