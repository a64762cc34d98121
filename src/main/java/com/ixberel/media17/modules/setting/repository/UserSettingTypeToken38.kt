/*
 * A Gson TypeToken subclass whose type argument fixes the captured type to String.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingTypeToken38 : TypeToken<String>() {
}
