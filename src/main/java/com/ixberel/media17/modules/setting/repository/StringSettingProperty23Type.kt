/*
 * Gson type token that captures String for StringSettingProperty23's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class StringSettingProperty23Type : TypeToken<String>()
