/*
 * Gson TypeToken subclass capturing Any as its reflected type.
 */
package com.ixberel.media17.utils.cache

import com.google.gson.reflect.TypeToken

class ObtainOrElseTypeToken : TypeToken<Any>()
