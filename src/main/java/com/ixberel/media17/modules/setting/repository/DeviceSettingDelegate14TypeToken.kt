/*
 * Gson type token capturing Boolean, giving a full Type for JSON parsing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingDelegate14TypeToken : TypeToken<Boolean>()
