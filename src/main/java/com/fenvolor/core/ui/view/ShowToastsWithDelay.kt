/*
 * Shows toasts in list order and waits out each one's display time before showing the next.
 */
package com.fenvolor.core.ui.view

import kotlinx.coroutines.delay

internal suspend fun showToastsWithDelay(showToasts: ArrayList<SimpleToast>) {
    showToasts.forEach { simpleToast ->
        if (simpleToast.isShown()) {
            // This returns from the whole function, so the rest of the list is not shown.
            return
        }

        runCatching {
            simpleToast.show()
        }
        delay(if (simpleToast.isLongDuration()) 3500L else 2000L)
    }
}
