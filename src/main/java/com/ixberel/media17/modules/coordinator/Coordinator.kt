/*
 * Declares the single entry point a coordinator exposes, start().
 */
package com.ixberel.media17.modules.coordinator

interface Coordinator {
    fun start()
}
