/*
 * Captures UserModel.MLevelInfo for Gson; SettingProperty14 uses it when reading JSON.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.UserModel

class SettingProperty14TypeToken : TypeToken<UserModel.MLevelInfo>() {

}
