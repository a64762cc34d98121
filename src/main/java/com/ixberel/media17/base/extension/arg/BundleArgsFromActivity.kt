/*
 * Wraps an Activity as a function that reads its args anew on each call, with no caching.
 */
package com.ixberel.media17.base.extension.arg

import android.app.Activity

private class BundleArgsFromActivity(
    private val clazz: Class<BundleArgs>,
    private val activity: Activity
) : Function0<BundleArgs> {
    override fun invoke(): BundleArgs {
        return BundleArgsCreator(clazz).fromActivity(activity)
    }
}
