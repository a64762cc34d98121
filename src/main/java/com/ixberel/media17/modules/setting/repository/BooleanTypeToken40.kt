/*
 * Gson type token whose captured type resolves to java.lang.Boolean for decoding.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanTypeToken40 : TypeToken<Boolean>()
