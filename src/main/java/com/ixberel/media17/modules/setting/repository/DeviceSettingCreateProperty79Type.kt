/*
 * Carries the Int type for Gson in DeviceSettingCreateProperty79's fallback.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingCreateProperty79Type : TypeToken<Int>()
