/*
 * Gson TypeToken subclass fixing its captured type to Any.
 */
package com.fenvolor.core.extension

import com.google.gson.reflect.TypeToken

class GsonToJsonType1 : TypeToken<Any>()
