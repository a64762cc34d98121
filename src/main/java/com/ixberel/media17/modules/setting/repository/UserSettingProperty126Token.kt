/*
 * Gives the Gson TypeToken for Int a reusable named class.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty126Token : TypeToken<Int>()
