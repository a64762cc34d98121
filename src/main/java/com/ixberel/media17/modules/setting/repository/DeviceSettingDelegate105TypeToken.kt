/*
 * Gson type token capturing GroupCallAgoraConfig, used by DeviceSettingDelegate105 when parsing
 * JSON.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.groupcall.model.GroupCallAgoraConfig

class DeviceSettingDelegate105TypeToken : TypeToken<GroupCallAgoraConfig>()
