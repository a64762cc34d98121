/*
 * Captures Long as a Gson type for the 27 delegate's fromJson call.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialInlinedCreateProperty27Token : TypeToken<Long>()
