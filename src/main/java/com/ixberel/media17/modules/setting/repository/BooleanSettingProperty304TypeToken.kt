/*
 * Gives Gson the Boolean type through a TypeToken subclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps Boolean readable at runtime.
 */
class BooleanSettingProperty304TypeToken : TypeToken<Boolean>()
