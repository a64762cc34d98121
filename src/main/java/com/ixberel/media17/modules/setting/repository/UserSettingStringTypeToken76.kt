/*
 * A Gson type token subclass that captures String as a runtime type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingStringTypeToken76 : TypeToken<String>()
