/*
 * Gets the current process name, from the platform on API 28 and up, else by matching this pid
 * among running processes.
 */
package com.fenvolor.core.extension

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

internal fun Application.getProcessName2(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        val myPid = android.os.Process.myPid()
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // No match yields an empty name, so isMainProcess reads false.
        am.runningAppProcesses.find { it.pid == myPid }?.processName ?: ""
    }
}

internal val Application.isMainProcess: Boolean
    get() = getProcessName2() == packageName
