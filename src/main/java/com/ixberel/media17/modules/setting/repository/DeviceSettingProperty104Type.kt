package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclasses Gson's TypeToken with Boolean, so an instance's type property carries the Boolean
 * type for Gson's fromJson.
 */
class DeviceSettingProperty104Type : TypeToken<Boolean>()
