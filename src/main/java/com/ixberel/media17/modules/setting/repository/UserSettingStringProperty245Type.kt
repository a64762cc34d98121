/*
 * Declares a TypeToken subclass that captures String as a Gson type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingRepositoryType2 : TypeToken<String>()
