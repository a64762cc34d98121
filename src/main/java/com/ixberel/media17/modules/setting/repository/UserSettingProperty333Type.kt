/*
 * Gives Gson the full generic type Int through a TypeToken subclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty333Type : TypeToken<Int>() {}
