/*
 * Loads a native library when constructed and, on attach, hands a crash-log directory under the
 * app's files directory and a file-name prefix to native signal-handler registration. In the main
 * process, attach also starts a background scan of that directory that turns earlier crash logs
 * into tracked events. Events reaching track go out through dispatchEvent. stop unregisters the
 * native handler, and both native calls are skipped when the library failed to load.
 */
package com.fenvolor.core.apmsdk.ndk

import android.content.Context
import android.text.TextUtils
import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.ndk.handler.NativeExceptionHandler
import com.fenvolor.core.apmsdk.utils.getCurrentProcessName
import java.io.File

/**
 * description : ndk 异常捕捉
 */
class NdkExceptionTrackingStrategy : TrackingStrategy(), ITrackingCollector {

    /**
     * Set only after loadLibrary succeeds; it guards the external calls, which would throw
     * UnsatisfiedLinkError if the library were missing.
     */
    private var libraryLoaded = false

    init {
        try {
            // Any of the three caught failures leaves libraryLoaded false instead of failing
            // construction.
            System.loadLibrary("native-exception-lib")
            libraryLoaded = true
        } catch (e: SecurityException) {

        } catch (e: NullPointerException) {

        } catch (e: UnsatisfiedLinkError) {

        }
    }


    private fun isMainProcess(context: Context?): Boolean {
        if (context == null) return false

        // TextUtils.equals also treats two null names as equal.
        return TextUtils.equals(context.getCurrentProcessName(), context.packageName)
    }

    override fun flush() {

    }

    override fun attach(context: Context?) {
        val parentDirectory = context?.filesDir
        // With a null context the parent is null, so the path resolves against the process working
        // directory.
        val logFilePath = File(parentDirectory, NDK_LOG_DIR).absolutePath

        // Only the main process reads and deletes stored logs.
        if (isMainProcess(context)) {
            val nativeExceptionHandler = NativeExceptionHandler(this, logFilePath)
            nativeExceptionHandler.handleNativeCrash()
        }

        // The scan above still runs without the library, so logs already on disk are reported.
        if (!libraryLoaded) return

        registerSignalHandler(logFilePath, NATIVE_LOG_FILE_NAME)
    }

    override fun stop(context: Context?) {
        if (!libraryLoaded) return
        unregisterSignalHandler()
    }

    override fun track(event: TrackingEvent) {
        dispatchEvent(event)
    }

    private external fun registerSignalHandler(logPath: String, logFileName: String)
    private external fun unregisterSignalHandler()

    internal companion object {
        const val NATIVE_LOG_FILE_NAME = "ndk_crash_log"
        const val NDK_LOG_DIR = "ndk_crash_reports"
    }
}
