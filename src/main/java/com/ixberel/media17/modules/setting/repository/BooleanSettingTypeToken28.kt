/*
 * Gson TypeToken subclass carrying the Boolean type for deserialisation.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanSettingTypeToken28 : TypeToken<Boolean>()
