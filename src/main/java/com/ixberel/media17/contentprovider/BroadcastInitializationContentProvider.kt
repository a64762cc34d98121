/*
 * Provider that runs the shared startup initialization and then initializes the Facebook SDK.
 */
package com.ixberel.media17.contentprovider

import android.content.Context
import com.ixberel.media17.Initializer

class BroadcastInitializationContentProvider : InitializationContentProvider() {
    override fun initialize(context: Context) {
        Initializer.initFacebookSdk(context)
    }
}
