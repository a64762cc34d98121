/*
 * Subclasses Gson's TypeToken to capture Int as a reusable runtime type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingIntTypeToken120 : TypeToken<Int>()
