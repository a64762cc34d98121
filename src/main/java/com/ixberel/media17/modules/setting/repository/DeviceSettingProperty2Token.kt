/*
 * Subclasses TypeToken<String> so its type field carries the String type for Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingProperty2Token : TypeToken<String>()
