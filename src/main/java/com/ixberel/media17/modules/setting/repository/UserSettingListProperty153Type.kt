package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a nullable MutableList of unknown element type, used when parsing list
 * settings.
 */
class UserSettingListProperty153Type : TypeToken<MutableList<*>?>()
