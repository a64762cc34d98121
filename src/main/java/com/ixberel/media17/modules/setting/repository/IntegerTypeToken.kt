/*
 * Gson type token that carries the Int type for deserialization.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntegerTypeToken: TypeToken<Int>()
