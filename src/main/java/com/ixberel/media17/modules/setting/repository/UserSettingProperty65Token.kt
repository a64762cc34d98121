/*
 * Gson type token that carries the String type for fromJson calls.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty65Token : TypeToken<String>()
