/*
 * A Gson type token; subclassing keeps Boolean available as a runtime Type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanSettingDelegate41Type : TypeToken<Boolean>() {}
