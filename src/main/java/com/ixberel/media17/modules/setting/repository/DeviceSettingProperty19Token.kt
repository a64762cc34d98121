/*
 * Subclasses TypeToken<Boolean> so DeviceSettingProperty19's getter can give Gson the Boolean
 * type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingProperty19Token : TypeToken<Boolean>()
