/*
 * Captures the String type for the Gson fallback branch of the matching property.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingCreateProperty217TypeToken : TypeToken<String>() {}
