/*
 * Declares a named Gson TypeToken subclass whose captured type is String.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty25Token : TypeToken<String>()
