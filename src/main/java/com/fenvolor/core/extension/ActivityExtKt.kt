/*
 * Reports whether a possibly null Activity is neither destroyed nor finishing.
 */
package com.fenvolor.core.extension

import android.app.Activity

internal fun Activity?.isAvailable(): Boolean {
    if (this == null) return false

    return !isDestroyed && !isFinishing
}
