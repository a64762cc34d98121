/*
 * Gson TypeToken over Any, so its type is plain Object.
 */
package com.ixberel.media17.utils.cache

import com.google.gson.reflect.TypeToken

class ObtainTypeToken : TypeToken<Any>()
