/*
 * Declares TypeHolder, a Gson TypeToken subclass that captures the Boolean type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class TypeHolder : TypeToken<Boolean>()
