/*
 * Gson type token capturing Int, used by IntSettingDelegate39's Gson branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntTypeToken39 : TypeToken<Int>()
