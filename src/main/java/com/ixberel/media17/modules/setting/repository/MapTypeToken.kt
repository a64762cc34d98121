/*
 * Gives Gson the LinkedHashMap<String, String> type that MapSettingProperty uses to parse stored
 * JSON.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<LinkedHashMap<String, String>>()
