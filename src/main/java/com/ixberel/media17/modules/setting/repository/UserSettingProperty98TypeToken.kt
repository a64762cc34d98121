/*
 * Subclassing TypeToken fixes String as a generic type that Gson can read at runtime.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class UserSettingProperty98TypeToken : TypeToken<String>()
