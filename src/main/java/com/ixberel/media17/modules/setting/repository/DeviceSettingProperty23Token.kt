/*
 * Captures Boolean as a Gson TypeToken type for DeviceSettingProperty23's JSON fallback.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingProperty23Token : TypeToken<Boolean>()
