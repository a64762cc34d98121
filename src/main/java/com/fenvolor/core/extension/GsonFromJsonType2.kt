/*
 * A TypeToken subclass whose captured type argument is Any.
 */
package com.fenvolor.core.extension

import com.google.gson.reflect.TypeToken

class GsonFromJsonType2: TypeToken<Any>()
