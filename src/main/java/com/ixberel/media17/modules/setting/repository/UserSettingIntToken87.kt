/*
 * A Gson TypeToken subclass that captures Int as its type argument.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingIntToken87 : TypeToken<Int>() {
}
