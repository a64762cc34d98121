/*
 * Captures PKLeaderboardModel as a Gson TypeToken subclass for deserializing that model.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.pk.model.PKLeaderboardModel

class DeviceSettingPkLeaderboardTypeToken : TypeToken<PKLeaderboardModel>()
