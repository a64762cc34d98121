/*
 * Subclassing TypeToken keeps Boolean available as a runtime Type for Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class BooleanSettingProperty24Type : TypeToken<Boolean>()
