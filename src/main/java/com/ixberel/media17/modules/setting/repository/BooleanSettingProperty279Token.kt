/*
 * Captures the Boolean type for Gson, used by BooleanSettingProperty279.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanSettingProperty279Token : TypeToken<Boolean>()
