/*
 * Subclasses Gson's TypeToken with Int so that the generic type is kept at runtime.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingCreateProperty191Type: TypeToken<Int>() {

}
