/*
 * Captures Int in a TypeToken subclass for the Int delegate's Gson fallback.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialInlinedCreateProperty18Type : TypeToken<Int>()
