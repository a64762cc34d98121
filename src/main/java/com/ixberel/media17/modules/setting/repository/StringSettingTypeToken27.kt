/*
 * Supplies Gson's String Type for StringSettingDelegate27's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class StringSettingTypeToken27 : TypeToken<String>()
