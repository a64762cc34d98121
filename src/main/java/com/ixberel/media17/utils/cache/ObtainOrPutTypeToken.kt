/*
 * Gson type token subclass; its captured type argument is Any.
 */
package com.ixberel.media17.utils.cache

import com.google.gson.reflect.TypeToken

class ObtainOrPutTypeToken : TypeToken<Any>()
