/*
 * Groups separate startup steps, each called on its own. Facebook and Firebase failures are caught
 * and logged, so one failing SDK does not throw out of its step. The PerimeterX step has no such
 * guard.
 */
package com.ixberel.media17

import android.content.Context
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.common.PerimeterXHeaderAcquisitionLogic
import com.ixberel.media17.utils.DevUtils
import java.util.HashMap

object Initializer {
    fun initFacebookSdk(context: Context) {
        try {
            FacebookSdk.sdkInitialize(context)
        } catch (e: Exception) {
            LogDog.getInstance().debug("Failed to auto initialize the Facebook SDK", e)
        }
    }

    fun initFirebase(context: Context) {
        try {
            FirebaseApp.initializeApp(context)
            // Wraps the existing default handler so it stays chained. It is installed only if
            // Firebase initialization did not throw.
            Thread.setDefaultUncaughtExceptionHandler(DefaultExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()))
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    fun initPerimeterXHeader(context: Context) {
        val headerParams = HashMap<String, String>()
        // The device id is sent to the header logic as custom_param1.
        headerParams["custom_param1"] = DevUtils.getDeviceId(context)
        PerimeterXHeaderAcquisitionLogic.start4(context, headerParams)
    }
}
