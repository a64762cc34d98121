/*
 * Gson type token keeping List<String>'s generic argument at runtime.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
