/*
 * Suspending wrapper that passes the queue and scope straight to showToastQueue.
 */
package com.fenvolor.core.ui.view

import androidx.lifecycle.LifecycleCoroutineScope

internal suspend fun runShowToastQueue(toastQueue: ArrayList<SimpleToast>, scope: LifecycleCoroutineScope) = showToastQueue(toastQueue, scope)
