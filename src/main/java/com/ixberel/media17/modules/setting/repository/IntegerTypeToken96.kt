/*
 * Subclasses Gson's TypeToken so each instance carries the Int type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntegerTypeToken96 : TypeToken<Int>()
