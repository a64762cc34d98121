package com.ixberel.media17.base.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixberel.media17.Story17Application

/**
 * Base of the app's view models. getContext gives the application context, never an activity.
 */
open class BaseViewModel : ViewModel() {

    @Suppress("DEPRECATION")
    fun getContext(): Context = Story17Application.application
}
