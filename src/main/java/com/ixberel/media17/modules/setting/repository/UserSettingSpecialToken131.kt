/*
 * Subclasses Gson's TypeToken to capture the nullable Boolean type at runtime.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialToken131 : TypeToken<Boolean?>() {

}
