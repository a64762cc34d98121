/*
 * Gson TypeToken subclass that captures the nullable String type for reuse.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialInlinedCreateProperty70Token : TypeToken<String?>()
