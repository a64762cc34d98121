/*
 * Supplies a reusable Gson TypeToken whose captured type is Int.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty74Token : TypeToken<Int>()
