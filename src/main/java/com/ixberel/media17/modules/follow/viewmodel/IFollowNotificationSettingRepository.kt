/*
 * Sends a notification-setting request body and returns whether the change succeeded.
 */
package com.ixberel.media17.modules.follow.viewmodel

import okhttp3.RequestBody

interface IFollowNotificationSettingRepository {
    suspend fun changeNotificationSetting(body: RequestBody): Boolean
}
