/*
 * Gson type token capturing Int for reflective JSON parsing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntDefaultTypeToken : TypeToken<Int>()
