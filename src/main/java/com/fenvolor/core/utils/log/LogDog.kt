package com.fenvolor.core.utils.log

/**
 * Forwards every call to the executor; until setExecutor is called, all calls do nothing.
 */
object LogDog : ILog {

    private var executor: ILog? = null

    /** LogDog itself, for the callers that reach it as LogDog.instance. */
    @JvmField
    val instance: LogDog = this

    /** LogDog itself, for the callers that reach it as LogDog.Companion or LogDog.sharedInstance. */
    @JvmField
    val Companion: LogDog = this

    @JvmField
    val sharedInstance: LogDog = this

    /** LogDog itself, for the Kotlin callers that name it LogDog.INSTANCE as Java does. */
    val INSTANCE: LogDog
        get() = this

    @JvmStatic
    fun getInstance(): LogDog = this

    // The short names that callers use for the calls below.
    fun tag(tag: String): ILog = withTag(tag)

    fun e(t: Throwable?) = logThrowable(t)

    fun ex(t: Throwable?) = logThrowable(t)

    fun logE(t: Throwable?) = logThrowable(t)

    fun logException(t: Throwable?) = logThrowable(t)

    fun printStackTrace(t: Throwable?) = logThrowable(t)

    fun d(message: String?, vararg args: Any?) = debug(message, *args)

    fun i(message: String?, vararg args: Any?) = info(message, *args)

    fun log(message: String?, vararg args: Any?) = info(message, *args)

    fun w(message: String?, vararg args: Any?) = warn(message, *args)

    fun w(t: Throwable?) = warnThrowable(t)

    fun i(t: Throwable?) = logThrowable(t)

    fun error(t: Throwable?) = errorThrowable(t)

    fun setExecutor(executor: ILog) {
        this.executor = executor
    }

    /**
     * Returns LogDog itself, not the ILog the executor returns, so callers keep going through the
     * forwarder.
     */
    override fun withTag(tag: String): ILog {
        executor?.withTag(tag)
        return this
    }

    override fun logThrowable(t: Throwable?) {
        executor?.logThrowable(t)
    }

    override fun debug(message: String?, vararg args: Any?) {
        executor?.debug(message, *args)
    }

    override fun warnThrowable(t: Throwable?) {
        executor?.warnThrowable(t)
    }

    override fun errorThrowable(t: Throwable?) {
        executor?.errorThrowable(t)
    }

    override fun info(message: String?, vararg args: Any?) {
        executor?.info(message, *args)
    }

    override fun warn(message: String?, vararg args: Any?) {
        executor?.warn(message, *args)
    }

    override fun error(message: String?, vararg args: Any?) {
        executor?.error(message, *args)
    }

    override fun logThrowableMessage(t: Throwable?, message: String?, vararg args: Any?) {
        executor?.logThrowableMessage(t, message, *args)
    }

}
