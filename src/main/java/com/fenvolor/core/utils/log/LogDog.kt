package com.fenvolor.core.utils.log

/**
 * Forwards every call to the executor; until setExecutor is called, all calls do nothing.
 */
object LogDog : ILog {

    private var executor: ILog? = null

    /** LogDog itself, for the callers that reach it as LogDog.instance. */
    @JvmField
    val instance: LogDog = this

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
