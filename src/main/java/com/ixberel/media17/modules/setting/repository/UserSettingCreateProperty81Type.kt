/*
 * Gson type token describing Int, declared as its own named subclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingCreateProperty81Type : TypeToken<Int>()
