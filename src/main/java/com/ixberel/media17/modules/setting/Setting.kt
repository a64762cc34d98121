/*
 * Holds one shared instance each of the user, app and device setting stores, plus a private
 * permanent-user store, all built with a single Gson when the object is first touched. Every
 * property and function below is an alias for one of those same instances, so a value written
 * through one name is read back through any other.
 */
package com.ixberel.media17.modules.setting

import com.google.gson.Gson
import com.ixberel.media17.modules.setting.repository.AppSetting
import com.ixberel.media17.modules.setting.repository.BaseSettingRepository
import com.ixberel.media17.modules.setting.repository.DeviceSetting
import com.ixberel.media17.modules.setting.repository.PermanentUserSetting
import com.ixberel.media17.modules.setting.repository.UserSetting

object Setting {

    private val gson = Gson()

    /**
     * Renamed so Java sees the getter as userSetting() and it does not collide with the explicit
     * getUserSetting() function below, which would have the same JVM signature.
     */
    @get:JvmName("userSetting")
    val userSetting = UserSetting(gson)

    @get:JvmName("appSetting")
    val appSetting = AppSetting(gson)

    @get:JvmName("deviceSetting")
    val deviceSetting = DeviceSetting(gson)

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

    val user: UserSetting
        get() = userSetting

    val app: AppSetting
        get() = appSetting

    val device: DeviceSetting
        get() = deviceSetting

    @JvmStatic
    fun getUserSetting(): UserSetting = userSetting

    @JvmStatic
    fun getUserSettings(): UserSetting = userSetting

    @JvmStatic
    fun getInstance(): UserSetting = userSetting

    @JvmStatic
    fun user(): UserSetting = userSetting

    @JvmStatic
    fun push(): UserSetting = userSetting

    @JvmStatic
    fun getDeviceSetting(): DeviceSetting = deviceSetting

    @JvmStatic
    fun server(): DeviceSetting = deviceSetting

    @JvmStatic
    fun getAppSetting(): AppSetting = appSetting

    /**
     * Returns the user store typed as the base repository, for callers that need only the generic
     * get and put API.
     */
    @JvmStatic
    fun getRepository(): BaseSettingRepository = userSetting

    // Kotlin callers also read the stores as calls, Setting.userSetting().
    @JvmName("userSettingOf")
    fun userSetting(): UserSetting = userSetting

    @JvmName("deviceSettingOf")
    fun deviceSetting(): DeviceSetting = deviceSetting

}
