/*
 * A Gson type token that records String as a runtime Type for parsing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class StringSettingDelegate4Type : TypeToken<String>() {}
