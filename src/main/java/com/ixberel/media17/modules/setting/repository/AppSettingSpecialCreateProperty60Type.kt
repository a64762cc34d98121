/*
 * Gson TypeToken capturing Long, referenced in AppSettingSpecialCreateProperty60's JSON fallback
 * branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingSpecialCreateProperty60Type : TypeToken<Long>()
