/*
 * Interface for launch collectors that receive activity lifecycle callbacks.
 */
package com.fenvolor.core.apmsdk.launch

import android.app.Application

interface IAppLaunchCollector : Application.ActivityLifecycleCallbacks
