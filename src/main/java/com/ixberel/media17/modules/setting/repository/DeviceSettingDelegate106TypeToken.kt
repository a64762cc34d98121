/*
 * Gson type token capturing Int, referenced by DeviceSettingDelegate106's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingDelegate106TypeToken : TypeToken<Int>()
