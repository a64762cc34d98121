/*
 * Supplies the Long Type for property 64's Gson fallback branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingSpecialInlinedCreateProperty64Token : TypeToken<Long>()
