/*
 * Contract for recording any non-null value at a given priority.
 */
package com.fenvolor.core.logs.interfaces

import com.fenvolor.core.logs.utils.Priority

interface ILogsManager {
    fun <T : Any> log(log: T, priority: Priority)
}
