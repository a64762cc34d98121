/*
 * Contract for reading, writing and clearing the four settings groups (app, user, sign-up and
 * device). Each getter takes a fallback string, and each setter stores a string value under a key.
 */
package com.ixberel.media17.modules.common.model.repository

interface ICommonDataRepository {

    fun init()

    /**
     * Answers per group code.
     */
    fun supportMultiProcess(dbType: Int): Boolean

    fun getAppSetting(key: String, default: String): String

    fun getUserSetting(key: String, default: String): String

    fun getSignUpSetting(key: String, default: String): String

    fun getDeviceSetting(key: String, default: String): String

    fun setAppSetting(key: String, value: String)

    fun setUserSetting(key: String, value: String)

    fun setSignUpSetting(key: String, value: String)

    fun setDeviceSetting(key: String, value: String)

    fun clearAllAppDB()

    fun clearAllUserDB()

    fun clearAllSignUpDB()

    fun clearAllDeviceDB()

    /**
     * Takes a Long count and returns a Long.
     */
    fun addAndGetKafkaEventCount(eventCount: Long): Long
}
