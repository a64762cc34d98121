/*
 * Phases of a PiP session, reported through BasePipActivity.updatePipStatus.
 */
package com.ixberel.media17.base.ui.activity

enum class PipStatus {
    REDIRECTING, ENTER, EXIT
}
