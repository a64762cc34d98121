/*
 * Subclasses Gson's TypeToken so that its getType() reports Boolean.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty175Token : TypeToken<Boolean>()
