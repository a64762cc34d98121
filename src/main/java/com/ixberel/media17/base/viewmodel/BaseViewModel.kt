package com.ixberel.media17.base.viewmodel

import android.content.Context
import com.ixberel.media17.Story17Application

/**
 * Base of the app's view models: the wizard system's base (a CoroutineScope on Dispatchers.Main
 * cancelled in onCleared). getContext gives the application context, never an activity.
 */
open class BaseViewModel : com.ixberel.media17.wizardSystem.BaseViewModel() {

    @Suppress("DEPRECATION")
    fun getContext(): Context = Story17Application.application
}
