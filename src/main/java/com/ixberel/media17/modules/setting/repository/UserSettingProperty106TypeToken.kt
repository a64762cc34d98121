/*
 * Captures the nullable Int type so Gson can deserialize into it.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty106TypeToken : TypeToken<Int?>()
