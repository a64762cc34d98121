/*
 * Subclasses Gson's TypeToken so the captured type is java.lang.Long.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingLongType207 : TypeToken<Long>()
