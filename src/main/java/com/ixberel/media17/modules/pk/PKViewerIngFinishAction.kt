/*
 * Finish callback for the in-progress PK countdown; reaching the end triggers nothing.
 */
package com.ixberel.media17.modules.pk

object PKViewerIngFinishAction : () -> Unit {
    override fun invoke() {
        // NO-OPS
    }
}
