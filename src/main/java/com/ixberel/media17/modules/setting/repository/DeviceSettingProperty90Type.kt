/*
 * Declares a named Gson TypeToken subclass that captures the Int type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingProperty90Type: TypeToken<Int>()
