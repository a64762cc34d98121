/*
 * Gson type token capturing Boolean, referenced by DeviceSettingDelegate11's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingDelegate11TypeToken : TypeToken<Boolean>()
