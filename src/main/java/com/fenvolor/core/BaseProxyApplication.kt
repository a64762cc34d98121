/*
 * Holds the context given to attach, and reading context before attach throws; onCreateProcess is
 * left to subclasses.
 */
package com.fenvolor.core

import android.content.Context

abstract class BaseProxyApplication(private val processName: String) {

    lateinit var context: Context

    public open fun attach(base: Context) {
        this.context = base
    }

    abstract fun onCreateProcess()
}
