/*
 * Gson type token capturing String, referenced by DeviceSettingDelegate12's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingDelegate12TypeToken : TypeToken<String>()
