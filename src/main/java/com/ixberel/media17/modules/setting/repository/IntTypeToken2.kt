/*
 * Gson TypeToken subclass capturing Int, used by IntSettingProperty2's JSON fallback branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntTypeToken2 : TypeToken<Int>()
