/*
 * Gson TypeToken subclass whose captured type parameter is Any.
 */
package com.ixberel.media17.utils.cache

import com.google.gson.reflect.TypeToken

class TryObtainTypeToken : TypeToken<Any>()
