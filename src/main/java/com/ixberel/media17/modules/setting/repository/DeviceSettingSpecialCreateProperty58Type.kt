/*
 * Captures Long as a runtime type token for Gson deserialization.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingSpecialCreateProperty58Type : TypeToken<Long?>()
