/*
 * Gson type token for Float, referenced by the Float setting delegate's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingFloatProperty157Type : TypeToken<Float>()
