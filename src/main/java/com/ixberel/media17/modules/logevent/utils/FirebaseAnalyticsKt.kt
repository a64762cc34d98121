/*
 * Turns a Boolean result into an EventStatus: true gives SuccessRequest and false gives
 * FailureRequest, so StartRequest never comes from here.
 */
@file:JvmName("FirebaseAnalyticsKt")

package com.ixberel.media17.modules.logevent.utils

internal fun Boolean.toEventStatus(): IFirebaseAnalytics.EventStatus {
    return if (this) {
        IFirebaseAnalytics.EventStatus.SuccessRequest
    } else {
        IFirebaseAnalytics.EventStatus.FailureRequest
    }
}
