/*
 * Gson TypeToken subclass capturing Int as a Type that fromJson can consume.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntTypeToken3 : TypeToken<Int>()
