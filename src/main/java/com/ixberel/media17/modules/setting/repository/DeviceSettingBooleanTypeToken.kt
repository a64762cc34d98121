/*
 * Named Gson TypeToken subclass that captures Boolean as the type to deserialize.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingBooleanTypeToken: TypeToken<Boolean>()
