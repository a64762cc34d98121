/*
 * TypeToken whose type preserves PlayerProcessMemoryConfigModel for Gson deserialization at
 * runtime.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.PlayerProcessMemoryConfigModel

internal class SettingType131 : TypeToken<PlayerProcessMemoryConfigModel>()
