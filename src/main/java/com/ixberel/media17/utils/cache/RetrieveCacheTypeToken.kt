/*
 * Gson type token capturing Any as the reflected value type.
 */
package com.ixberel.media17.utils.cache

import com.google.gson.reflect.TypeToken

class RetrieveCacheTypeToken : TypeToken<Any>()
