/*
 * Gson type token capturing Int, used by IntSettingDelegate37's Gson branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntTypeToken37 : TypeToken<Int>()
