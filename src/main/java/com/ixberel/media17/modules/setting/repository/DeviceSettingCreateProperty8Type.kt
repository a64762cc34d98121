/*
 * Wraps the Int type as a Gson TypeToken for JSON parsing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingCreateProperty8Type : TypeToken<Int>()
