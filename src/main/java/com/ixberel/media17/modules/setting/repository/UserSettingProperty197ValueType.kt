/*
 * Subclasses Gson's TypeToken so the nullable Int type is available at runtime.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty197ValueType : TypeToken<Int?>()
