/*
 * Gson TypeToken subclass that captures Boolean as a Type for fromJson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanTypeToken2 : TypeToken<Boolean>()
