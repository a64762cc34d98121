/*
 * Captures Boolean as a runtime type for Gson in DeviceSettingSpecialCreateProperty53's JSON
 * branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingSpecialCreateProperty53Type : TypeToken<Boolean?>()
