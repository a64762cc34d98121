/*
 * Gson type token capturing String, used by UserSettingProperty61's JSON fallback.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty61Token : TypeToken<String>()
