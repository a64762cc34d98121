/*
 * Carries Boolean as a Gson TypeToken for the 268 delegate's fromJson call.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialInlinedCreateProperty268Token : TypeToken<Boolean>()
