/*
 * Captures List<Int>, keeping its element type, for this package's Gson parsing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingSpecialInlinedCreateProperty247Type: TypeToken<List<Int>>()
