/*
 * Wraps Boolean in a TypeToken subclass for Gson's fromJson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialInlinedCreateProperty179Type : TypeToken<Boolean>()
