/*
 * Tracks this bottom-sheet dialog as a logged page by routing fragment lifecycle and window-focus
 * callbacks to a lazily created presenter. onStart adds the page, onResume schedules a delayed
 * load-and-send on the main thread, and onPause, onDestroyView or activityOnFinish remove it. The
 * pageAdded and pageRemoved flags make adding and removing alternate, so repeated callbacks do not
 * duplicate events. Focus changes switch the presenter between onRelease and onShowEvent, and
 * cancelling the dialog sends a cancel tag event through the inner dialog subclass.
 */
package com.fenvolor.core.logevent.generic.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.CallSuper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenvolor.core.logevent.generic.GenericLogEventPresenterImpl
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.logevent.lifecycle.ApplicationLifecycleImpl
import com.fenvolor.core.logevent.lifecycle.IApplicationLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class GenericLogEventBottomSheetDialog : BottomSheetDialogFragment(),
    GenericLogEventContract.GenericLogEventFragmentInterface, GenericLogEventContract.GenericLogEventInterface {

    private val applicationLifecycle: IApplicationLifecycle by lazy { ApplicationLifecycleImpl() }
    /**
     * Built on first access, reading page, getRootPage() and isRootPage() once at that moment, so
     * later setPage calls do not change the constructor arguments already passed.
     */
    private val genericLogEventPresenter: GenericLogEventContract.GenericLogEventPresenter by lazy { GenericLogEventPresenterImpl(page,getRootPage(), isRootPage()) }

    /*================================Variables===========================================*/

    private var pageName: String? = null
    private var rootPageName: String? = null
    private var rootPageFlag: Boolean = false
    private var cancelTag: String? = null

    /**
     * Is finish Activity
     */

    private var finishing: Boolean = false


    /**
     * firstResume
     * Khởi tạo khi lần đầu được chạy,
     */
    private var firstResume: Boolean = true

    /**
     * setPage sets pageAdded and clears pageRemoved, while removePage does the reverse, so each
     * add is matched by at most one remove.
     */
    private var pageAdded: Boolean = false
    private var pageRemoved: Boolean = false

    private var windowFocusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    init {
        // Created once in init so the same listener instance can be unregistered later in the
        // detach callback.
        windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener { onWindowFocusChanged(it) }
    }

    /**
     * Gaining focus calls onRelease and losing it calls onShowEvent, the same calls made in
     * onStart and onPause.
     */
    private fun onWindowFocusChanged(isWindowFocused: Boolean) {
        if (isWindowFocused) {
            genericLogEventPresenter.onRelease(this)
        } else {
            genericLogEventPresenter.onShowEvent(this)
        }
    }

    private fun sendCancelLogEvent(cancelTag: String?) {
        context?.also {
            // With a null cancelTag, a class named MyDialog sends the tag "MyDialog_dialog_cancel"
            // with the "current" prefix; nothing is sent when the fragment has no context.
            val tag = cancelTag ?: "${javaClass.simpleName}_dialog_cancel"
            GenericLogEventTag.TagBuilder(tag)
                .prefix("current")
                .build()
                .sendLogEvent(it)
        }

    }

    private fun removePage() {
        // The guard lets onPause, onDestroyView and activityOnFinish all call this, with only the
        // first call after a setPage taking effect.
        if (pageRemoved) return
        onRemoveGenericLogEventPage()
        genericLogEventPresenter.onHideEvent(this)
        pageRemoved = true
        pageAdded = false
    }

    private fun sendPageLogEvent() {
        genericLogEventPresenter.initPresenter()
        onSentGenericLogEventPage()
    }

    /*================================Public Methods===============================*/
    @CallSuper
    override fun activityOnFinish() {
        // Set before removePage so a pending onResume coroutine and later onPause calls see the
        // finishing state.
        finishing = true
        removePage()
    }

    open fun forceRefreshPageInfo() {
        // Does nothing before the first onResume or while page is null.
        if (firstResume) return
        genericLogEventPresenter.logPresenterEvent(page ?: return, getRootPage(), isRootPage(),this)
    }

    /**
     * getPage.
     *
     * @return a [String] object.
     */
    override val page: String? get() = pageName

    /**
     * Gets root page of this object.
     */
    open fun getRootPage(): String? = rootPageName

    /**
     * isRootPage.
     *
     * @return a boolean.
     */
    open fun isRootPage(): Boolean = rootPageFlag

    fun getCancelTag(): String? = cancelTag

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.also {
            // Registered here because the fragment's view exists by this callback.
            it.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
            // The focus listener is unregistered when the view detaches, whether or not the
            // view is attached yet.
            it.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                    it.removeOnAttachStateChangeListener(this)
                    v.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
                }

                override fun onViewAttachedToWindow(v: View) {
                }
            })
        }
        // The presenter loads data here only for subclasses annotated with GenericLogEventPage.
        if (javaClass.isAnnotationPresent(GenericLogEventPage::class.java))
            genericLogEventPresenter.onLoadData(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns the inner subclass so that cancelling the dialog sends the cancel event.
        return LogEventBottomSheetDialog(requireContext(), theme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removePage()
        sendPageLogEvent()
        debug("onDestroyView =${javaClass.simpleName}_${hashCode()}")
    }

    override fun onPause() {
        super.onPause()
        // The page is removed here only when the activity is finishing or the fragment is no
        // longer added; otherwise onDestroyView removes it later.
        if (finishing || !isAdded) {
            removePage()
            sendPageLogEvent()
        }
        genericLogEventPresenter.onShowEvent(this)
        debug("onPause =${javaClass.simpleName}_${hashCode()}, isAdded=$isAdded, isFinishing=$finishing")
    }

    override fun onResume() {
        // Captured before firstResume is cleared, so the coroutine passes false on the first
        // resume and true on later ones.
        val wasFirstResume = firstResume
        GlobalScope.launch(Dispatchers.Main) {
            // After the 25 ms delay the state is checked again, so a dialog that was finished or
            // detached meanwhile sends nothing.
            delay(25)
            if (!finishing && isAdded) {
                onLoadGenericLogEventPage(!wasFirstResume)
                sendPageLogEvent()
            }
        }
        firstResume = false
        super.onResume()
        debug("onResume =${javaClass.simpleName}_${hashCode()}")
    }

    override fun onStart() {
        setPage()
        genericLogEventPresenter.onRelease(this)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // onAppGoToBackground is called only when the lifecycle object reports the app as
        // foreground.
        if (applicationLifecycle.isForeground) {
            onAppGoToBackground()
        }
    }

    open fun setPage(page: String?) {
        this.pageName = page
    }

    private fun setPage() {
        // Repeated onStart calls do nothing until removePage clears pageAdded.
        if (pageAdded)
            return
        pageAdded = true
        onCreateGenericLogEventPage()
        genericLogEventPresenter.onLoadData(this)
        onFinishGenericLogEventPage()
        pageRemoved = false
    }

    // Debug logging is disabled.
    private fun debug(message: String) {}

    /**
     * Declared inner so it can read cancelTag and call sendCancelLogEvent; the event is sent
     * before the dialog is actually cancelled.
     */
    private inner class LogEventBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
        override fun cancel() {
            sendCancelLogEvent(cancelTag)
            super.cancel()
        }
    }

}
