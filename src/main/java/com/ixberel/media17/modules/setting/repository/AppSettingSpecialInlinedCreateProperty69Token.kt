/*
 * Subclassing TypeToken captures Int so Gson can read the resulting Type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingSpecialInlinedCreateProperty69Token : TypeToken<Int>()
