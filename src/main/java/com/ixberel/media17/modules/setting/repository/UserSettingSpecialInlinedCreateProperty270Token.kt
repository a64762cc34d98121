/*
 * Gives Gson the Boolean type used by the 270 delegate.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialInlinedCreateProperty270Token : TypeToken<Boolean>()
