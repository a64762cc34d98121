/*
 * Suspending wrapper that passes the queue and scope straight to showToastQueueTimed.
 */
package com.fenvolor.core.ui.view

import androidx.lifecycle.LifecycleCoroutineScope

internal suspend fun runShowToastQueueTimed(toastQueue: ArrayList<SimpleToast>, scope: LifecycleCoroutineScope) = showToastQueueTimed(toastQueue, scope)
