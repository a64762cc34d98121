/*
 * Captures String as a Gson type for UserSettingSpecialInlinedCreateProperty248's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialInlinedCreateProperty248Type: TypeToken<String>()
