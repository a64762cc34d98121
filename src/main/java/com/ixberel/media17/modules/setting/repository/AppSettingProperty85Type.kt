/*
 * Declares a named Gson TypeToken subclass whose type argument is Boolean.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

    class AppSettingProperty85Type : TypeToken<Boolean>()
