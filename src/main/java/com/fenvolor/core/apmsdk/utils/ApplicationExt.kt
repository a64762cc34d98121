/*
 * Finds the current process name. On Android P and later it uses Application.getProcessName();
 * earlier it matches this pid among ActivityManager's running processes. It returns an empty
 * string when no name is found.
 */
package com.fenvolor.core.apmsdk.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

/**
 * 获取当前进程名称
 */
fun Context.getCurrentProcessName(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName() ?: ""
    } else {
        val pid = android.os.Process.myPid()
        val mActivityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        var processName = ""
        val processes = mActivityManager?.runningAppProcesses ?: return ""
        for (info in processes) {
            if (info.pid == pid) {
                info.processName?.let { processName = it }
                break
            }
        }
        processName
    }
}
