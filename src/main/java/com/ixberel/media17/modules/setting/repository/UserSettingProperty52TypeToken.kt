/*
 * Supplies the String type to Gson through a TypeToken subclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty52TypeToken : TypeToken<String>()
