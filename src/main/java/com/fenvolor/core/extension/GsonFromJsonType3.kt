/*
 * Captures Any as a runtime-readable type through Gson's TypeToken.
 */
package com.fenvolor.core.extension

import com.google.gson.reflect.TypeToken

class GsonFromJsonType3: TypeToken<Any>()
