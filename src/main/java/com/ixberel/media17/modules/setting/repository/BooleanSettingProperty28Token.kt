/*
 * Captures the Boolean type for Gson through a TypeToken subclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanSettingProperty28Token : TypeToken<Boolean>()
