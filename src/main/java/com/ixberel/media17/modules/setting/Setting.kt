package com.ixberel.media17.modules.setting

import com.google.gson.Gson
import com.ixberel.media17.modules.setting.repository.AppSetting
import com.ixberel.media17.modules.setting.repository.DeviceSetting
import com.ixberel.media17.modules.setting.repository.PermanentUserSetting
import com.ixberel.media17.modules.setting.repository.UserSetting

/**
 * Single shared instances of each settings store, all built with one Gson.
 */
object Setting {

    private val gson = Gson()

    private val userSetting = UserSetting(gson)

    private val appSetting = AppSetting(gson)

    private val deviceSetting = DeviceSetting(gson)

    private val permanentUserSetting = PermanentUserSetting(gson)

    @JvmStatic
    val appSetting_: AppSetting
        get() = appSetting

    @JvmStatic
    val deviceSetting_: DeviceSetting
        get() = deviceSetting

    @JvmStatic
    val userSetting_: UserSetting
        get() = userSetting

}
