/*
 * Subclasses Gson's TypeToken so that Int is captured as a reusable reflected type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class AppSettingProperty36Type: TypeToken<Int>()
