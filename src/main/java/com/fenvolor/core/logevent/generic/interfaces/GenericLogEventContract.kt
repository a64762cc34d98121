/*
 * Groups the contracts for generic log events: a presenter that takes untyped objects for loading,
 * showing, hiding, logging and release; a page interface with lifecycle hooks; and a callback for
 * when a fragment's activity finishes. The companion holds an enabled switch fixed to false, plus
 * a static accessor for it.
 */
package com.fenvolor.core.logevent.generic.interfaces

internal interface GenericLogEventContract {

    /**
     * presenter interface
     */
    interface GenericLogEventPresenter {
        fun initPresenter()
        fun onLoadData(object_: Any)
        fun onShowEvent(`object`: Any)
        fun onHideEvent(`object`: Any)
        fun logPresenterEvent(event: String, tag: String?, throttle: Boolean, `object`: Any)
        fun onRelease(`object`: Any)
    }

    /**
     * add log events
     */
    interface GenericLogEventInterface {

        val page: String?

        fun onFinishGenericLogEventPage() = Unit
        fun onAppGoToBackground() = Unit
        fun onCreateGenericLogEventPage() = Unit
        fun onRemoveGenericLogEventPage() = Unit
        fun onLoadGenericLogEventPage(isVisible: Boolean) = Unit
        fun onSentGenericLogEventPage() = Unit
        fun onPagePause() = Unit
    }

    interface GenericLogEventFragmentInterface {
        fun activityOnFinish()
    }

    companion object {

        internal val isEnabled = false

        @JvmStatic
        fun isEnabledStatic(): Boolean {
            return isEnabled
        }
    }
}
