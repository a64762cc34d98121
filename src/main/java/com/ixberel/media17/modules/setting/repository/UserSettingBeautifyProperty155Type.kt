/*
 * Gson type token for StreamerBeautifyModel, used when parsing beautify settings from JSON.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel

class UserSettingBeautifyProperty155Type : TypeToken<StreamerBeautifyModel>()
