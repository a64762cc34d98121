/*
 * Times a block by the wall clock, records the name and elapsed milliseconds in an in-memory list,
 * and logs them with the thread name. Each name is prefixed with the calling file and method,
 * found by walking the stack past the measuring helpers.
 */
package com.ixberel.media17.extensions

import com.fenvolor.core.utils.log.LogDog

object MeasurementTool {

    private val timings = mutableListOf<Pair<String, Long>>()
    private val durations = hashMapOf<String, Long>()

    private fun logDuration(name: String, duration: Long) {
        // Right-aligns the thread name in 20 characters so the log columns line up.
        val threadName = String.format("%20s", Thread.currentThread().name)
        LogDog.instance.debug("$threadName :  [end] duration:[$duration] name:[$name]")
    }

    // Returns "file : method" of the first stack frame that is not part of the measuring helpers
    fun getMethodName(): String = Thread.currentThread().stackTrace.let {
        // return@forEach moves on to the next frame. Frames from MeasurementExt.kt, frames with
        // empty names and frames with helper names are skipped, and an empty string comes back
        // when none remain.
        it.forEach { element ->
            element.methodName.let { name ->
                if (name.isNullOrEmpty() || element.fileName == "MeasurementExt.kt") return@forEach
                if (name.contains("getMethodName")
                    || name == "run"
                    || name == "getMethodName"
                    || name == "measureTime"
                    || name == "measureTimeNonNull"
                    || name == "getStackTrace"
                    || name == "getThreadStackTrace"
                    || name == "calculateStatic"
                    || name == "calculate"
                    || name == "calculateSuspend"
                ) return@forEach
            }
            return "${element.fileName} : ${element.methodName}"
        }
        return ""
    }

    fun <T> measureTime(name: String, block: () -> T): T? {
        val caller = getMethodName()
        // No separator is added: caller "Main.kt : onCreate" and name "Load" give "Main.kt :
        // onCreateLoad".
        val fullName = "$caller$name"
        // Holds the start time, not a duration.
        val duration = System.currentTimeMillis()
        // The duration is recorded and logged before returning, so a null result is still timed and
        // then returned as null.
        return block().apply {
            val dur = System.currentTimeMillis() - duration
            timings.add(Pair(fullName, dur))
            logDuration(fullName, dur)
        }
    }

    fun <T> measureTimeNonNull(name: String, block: () -> T): T =
            measureTime(name) { block() } ?: throw Exception("measureTimeNonNull return NPE")

    inline fun <T> measureTime(noinline block: () -> T): T? = measureTime("") { block() }

    inline fun Runnable.measureTime(name: String = getMethodName()) {
        measureTimeNonNull(name) { this@measureTime.run() }
    }

    inline fun Runnable.measureTime(name: String = getMethodName(), afterCalculation: () -> Unit) {
        // afterCalculation runs only after the runnable finishes and its time has been logged.
        measureTimeNonNull(name) { this@measureTime.run() }.apply {
            afterCalculation()
        }
    }
}
