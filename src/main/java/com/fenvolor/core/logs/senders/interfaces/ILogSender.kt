/*
 * Contract for sending one log payload of any type with a Priority.
 */
package com.fenvolor.core.logs.senders.interfaces

import com.fenvolor.core.logs.utils.Priority

interface ILogSender {

    fun sendLog(log: Any,priority: Priority)


}
