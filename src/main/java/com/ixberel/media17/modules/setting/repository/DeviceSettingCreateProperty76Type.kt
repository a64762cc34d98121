/*
 * Lets Gson read a JSON array as a list of VoiceMessageConfig.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.VoiceMessageConfig

class DeviceSettingCreateProperty76Type : TypeToken<List<out VoiceMessageConfig>>()
