/*
 * Captures HashMap<String, ArrayList<Int>> at runtime so Gson builds typed maps.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class DeviceSettingCreateProperty75Type : TypeToken<HashMap<String, ArrayList<Int>>>()
