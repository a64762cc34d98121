/*
 * Pairs a presenter, which adds nothing to PresenterBase, with a view that toggles the indicator
 * and the system message and receives a buffering duration.
 */
package com.ixberel.media17.modules.viewernetworkstatus.interfaces

import com.ixberel.media17.modules.common.base.PresenterBase

interface ViewerNetworkStatusContract {
    interface ViewerNetworkStatusPresenter : PresenterBase

    interface ViewerNetworkStatusView {
        fun setIndicatorShown(showNetworkChange: Boolean)
        fun setSystemMessageShown(showNetworkChange: Boolean)
        fun setBufferingDuration(duration: Long)
    }
}
