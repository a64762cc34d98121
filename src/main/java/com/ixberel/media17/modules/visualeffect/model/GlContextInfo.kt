/*
 * Captures the EGL display, draw and read surfaces and context that are current on the calling
 * thread, and can later bind them again. createByCurrent must run on a thread where the wanted
 * context is current. makeCurrent then restores that binding on whichever thread calls it.
 */
package com.ixberel.media17.modules.visualeffect.model

import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLUtils
import com.fenvolor.core.utils.log.LogDog

data class GlContextInfo(
        private val eglDisplay:EGLDisplay,
        private val eglDrawSurface: EGLSurface,
        private val eglReadSurface: EGLSurface,
        private val eglContext: EGLContext
){

    fun makeCurrent(){
        // A failure is only logged with the EGL error string. The caller gets no return value or
        // exception, so later GL calls may run without this context.
        if (!EGL14.eglMakeCurrent(
                        eglDisplay,
                        eglDrawSurface,
                        eglReadSurface,
                        eglContext)) {

            val errStr = GLUtils.getEGLErrorString(
                    EGL14.eglGetError());

            LogDog.info("eglMakeCurrent, failed: " + errStr);
        }
    }

    companion object {
        fun createByCurrent(): GlContextInfo {
            val context = EGL14.eglGetCurrentContext()
            val display = EGL14.eglGetCurrentDisplay()
            // The local names are swapped, but the positional order below still puts the EGL_DRAW
            // surface in eglDrawSurface and the EGL_READ surface in eglReadSurface.
            val read = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
            val draw = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
            return GlContextInfo(display, read, draw, context)
        }

    }
}
