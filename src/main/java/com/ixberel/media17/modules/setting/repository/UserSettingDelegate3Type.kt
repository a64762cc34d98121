/*
 * Subclasses Gson's TypeToken with String so the type is kept at runtime.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingDelegate3Type : TypeToken<String>()
