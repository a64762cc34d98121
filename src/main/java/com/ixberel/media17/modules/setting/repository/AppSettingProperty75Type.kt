/*
 * Captures Long as a Gson Type for the fromJson call in AppSettingProperty75's fallback branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class AppSettingProperty75Type : TypeToken<Long>()
