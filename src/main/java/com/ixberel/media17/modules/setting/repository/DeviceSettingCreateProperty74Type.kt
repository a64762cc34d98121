package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps the list type for Gson past erasure.
 */
class DeviceSettingCreateProperty74Type : TypeToken<ArrayList<Any>>()
