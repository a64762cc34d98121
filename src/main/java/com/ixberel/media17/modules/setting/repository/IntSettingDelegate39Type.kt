/*
 * A Gson type token whose subclass keeps the Int type argument for Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class IntSettingDelegate39Type : TypeToken<Int>() {}
