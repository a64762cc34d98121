/*
 * Captures UnityVrmModelBlacklistConfigModel as a runtime Type that AppSettingProperty144 passes
 * to Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.unity.model.UnityVrmModelBlacklistConfigModel

class AppSettingProperty144Type : TypeToken<UnityVrmModelBlacklistConfigModel?>()
