/*
 * Subclass captures Boolean as a runtime Type for Gson's fromJson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanSettingTypeToken6 : TypeToken<Boolean>()
