/*
 * Captures Long as a Gson type for UserSettingProperty146's fallback deserialization.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty146Token : TypeToken<Long>()
