/*
 * Logging contract: withTag returns an ILog for chaining, leveled calls take a message with vararg
 * args, and the throwable variants log exceptions.
 */
package com.fenvolor.core.utils.log

interface ILog {

    fun withTag(tag: String): ILog

    fun debug(message: String?, vararg args: Any?)

    fun info(message: String?, vararg args: Any?)

    fun warn(message: String?, vararg args: Any?)

    fun error(message: String?, vararg args: Any?)

    fun logThrowable(t: Throwable?,)

    fun logThrowableMessage(t: Throwable?, message: String?, vararg args: Any?)

    fun warnThrowable(t: Throwable?,)

    fun errorThrowable(t: Throwable?,)

}
