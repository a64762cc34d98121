/*
 * Models a schedule request outcome as success with a code and data, or failure with an error
 * code.
 */
package com.ixberel.media17.modules.streamerschedule.viewmodel

sealed class ScheduleResponseState<out R> {
    data class Success<out R>(val responseCode: Int, val data: R) : ScheduleResponseState<R>()
    /**
     * Typed with Nothing, so it fits any ScheduleResponseState<R>.
     */
    data class Failure(val responseErrorCode: Int) : ScheduleResponseState<Nothing>()
}
