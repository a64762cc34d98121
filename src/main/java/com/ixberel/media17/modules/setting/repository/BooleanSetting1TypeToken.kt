/*
 * Supplies the Boolean type to Gson for the JSON fallback read.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanSetting1TypeToken : TypeToken<Boolean>()
