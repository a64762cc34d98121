/*
 * Captures Boolean as a runtime Type by subclassing Gson's TypeToken.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty143Type : TypeToken<Boolean>()
