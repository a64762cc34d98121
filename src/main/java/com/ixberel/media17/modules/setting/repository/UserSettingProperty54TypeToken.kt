/*
 * Supplies the Boolean type to Gson through a TypeToken subclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty54TypeToken : TypeToken<Boolean>()
