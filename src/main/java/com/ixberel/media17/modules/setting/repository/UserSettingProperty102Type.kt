/*
 * Captures Boolean as a TypeToken so Gson can read its type property.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty102Type : TypeToken<Boolean>()
