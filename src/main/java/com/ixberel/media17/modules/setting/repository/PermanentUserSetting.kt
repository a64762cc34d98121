package com.ixberel.media17.modules.setting.repository

import com.google.gson.Gson

// Storage key of each setting: the key the code names for it where it shows one, else the property's name.
class PermanentUserSetting(gson: Gson) : BaseSettingRepository(Name.PermanentUser, gson)
