/*
 * Captures PullInfoConfigModel as a Gson Type for AppSettingProperty79's JSON decoding.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.liveroom.model.dto.PullInfoConfigModel

internal class AppSettingProperty79Type : TypeToken<PullInfoConfigModel>()
