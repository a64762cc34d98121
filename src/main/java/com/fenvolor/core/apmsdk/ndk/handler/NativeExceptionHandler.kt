/*
 * Scans a directory on an IO coroutine and reports each crash log file to the collector as a crash
 * event, deleting each file after it is read.
 */
package com.fenvolor.core.apmsdk.ndk.handler

import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.ndk.NdkExceptionTrackingStrategy.Companion.NATIVE_LOG_FILE_NAME
import com.fenvolor.core.apmsdk.ndk.data.NdkCrashEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class NativeExceptionHandler(private val collector: ITrackingCollector, private val absolutePath: String) {

    fun handleNativeCrash() {
        // GlobalScope ties the scan to no caller lifetime.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val logFile = File(absolutePath)
                // listFiles returns null when the path is not a readable directory, which ends the
                // scan.
                val files = logFile.listFiles() { file -> file.isCrashLogFile() } ?: return@launch
                for (file in files) {
                    // A read failure jumps to the outer catch, leaving this and later files in
                    // place.
                    val jsonStr = file.readText()
                    try {
                        // Text that is not valid JSON is dropped, yet the file is still deleted
                        // below.
                        collector.track(NdkCrashEvent(JSONObject(jsonStr)))
                    } catch (e: JSONException) {

                    }
                    file.delete()
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * A prefix match, so a name such as "ndk_crash_log_1" counts.
     */
    private fun File.isCrashLogFile() = name.startsWith(NATIVE_LOG_FILE_NAME)
}
