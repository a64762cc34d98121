package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken subclass whose type reports Boolean for generic-aware deserialization.
 */
class AppSettingProperty104Type : TypeToken<Boolean>() {
}
