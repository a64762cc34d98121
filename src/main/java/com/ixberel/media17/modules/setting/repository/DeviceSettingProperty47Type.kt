/*
 * A Gson TypeToken subclass that captures Boolean as a reusable Type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingProperty47Type : TypeToken<Boolean>()
