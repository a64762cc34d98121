/*
 * Supplies the Boolean type to Gson, used by BooleanSettingProperty281.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanSettingProperty281Token : TypeToken<Boolean>()
