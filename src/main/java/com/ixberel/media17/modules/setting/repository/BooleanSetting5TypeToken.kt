/*
 * Hands Gson the Boolean type for the JSON fallback read.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanSetting5TypeToken : TypeToken<Boolean>()
