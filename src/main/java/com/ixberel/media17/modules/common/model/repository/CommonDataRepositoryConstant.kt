/*
 * Fixed identifiers for the settings stores: six strings with MMKV-prefixed names and four integer
 * codes, one for each settings group.
 */
package com.ixberel.media17.modules.common.model.repository

object CommonDataRepositoryConstant {
    const val MMKV_APP = "app_setting_mmkv"
    const val MMKV_USER = "user_setting_mmkv"
    const val MMKV_USER_RESERVED = "user_reserved_setting_mmkv"

    const val MMKV_DEVICE = "device_setting_mmkv"
    const val MMKV_SIGNUP = "signup_setting_mmkv"
    const val MMKV_MIGRATE = "migrate_mmkv"


    /**
     * The four DB_ codes are distinct, running from 1 to 4.
     */
    const val DB_APP = 1
    const val DB_USER = 2
    const val DB_DEVICE = 3
    const val DB_SIGN_UP = 4
}
