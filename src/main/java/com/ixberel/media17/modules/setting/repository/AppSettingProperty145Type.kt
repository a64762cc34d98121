/*
 * Captures PushStreamReconnectConfigModel as a runtime Type that AppSettingProperty145 passes to
 * Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.livebroadcast.model.PushStreamReconnectConfigModel

class AppSettingProperty145Type : TypeToken<PushStreamReconnectConfigModel?>()
