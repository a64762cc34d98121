/*
 * Captures String as a reflective type through Gson's TypeToken subclassing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialInlinedCreateProperty250Type: TypeToken<String>()
