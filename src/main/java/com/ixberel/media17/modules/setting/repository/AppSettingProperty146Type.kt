/*
 * Captures PullStreamReconnectConfigModel as a runtime Type that AppSettingProperty146 passes to
 * Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.liveroom.model.dto.PullStreamReconnectConfigModel

class AppSettingProperty146Type : TypeToken<PullStreamReconnectConfigModel?>()
