/*
 * Captures String as a Gson runtime type through the TypeToken superclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class StringTypeToken5 : TypeToken<String>()
