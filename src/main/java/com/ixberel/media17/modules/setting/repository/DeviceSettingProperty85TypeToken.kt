/*
 * Declares a named Gson TypeToken subclass that captures Int as a reflective Type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingProperty85TypeToken : TypeToken<Int>()
