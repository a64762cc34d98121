/*
 * Supplies the Boolean Type for property 68's Gson fallback branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingSpecialInlinedCreateProperty68Token : TypeToken<Boolean>()
