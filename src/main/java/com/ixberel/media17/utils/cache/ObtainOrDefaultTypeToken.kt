/*
 * Gson type token whose captured type is plain Any (Object).
 */
package com.ixberel.media17.utils.cache

import com.google.gson.reflect.TypeToken

class ObtainOrDefaultTypeToken : TypeToken<Any>()
