/*
 * A DialogFragment base that reports page events through a lazily built presenter as the dialog
 * moves through its lifecycle. onStart runs setPage once per start cycle, onResume schedules a
 * delayed load and send, and onPause (only when finishing or detached) and onDestroyView call
 * removePage and then sendPageLogEvent. The pageStarted and pageRemoved flags pair setPage with
 * removePage so each runs once per cycle. Cancels go through an inner Dialog that logs a tag
 * first, and window focus changes reach the presenter while the root view is attached.
 */
package com.fenvolor.core.logevent.generic.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.GenericLogEventPresenterImpl
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.logevent.lifecycle.ApplicationLifecycleImpl
import com.fenvolor.core.logevent.lifecycle.IApplicationLifecycle
import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *  Dialog Fragment 可以通用可以使用
 */
open class GenericLogEventDialog : DialogFragment(), GenericLogEventContract.GenericLogEventFragmentInterface, GenericLogEventContract.GenericLogEventInterface {

    companion object {
        private val LOG_ENABLED = GenericLogEventContract.isEnabled
    }

    protected var pageIndex: Int? = null
    override var page: String? = null
    // Subclasses and callers set the page in the setter form.
    @JvmName("setPageName")
    fun setPage(page: String?) {
        this.page = page
    }

    private var isRootPage = false
    private var rootPage: String? = null
    private var pageStarted: Boolean = false
    private var isFinishing: Boolean = false
    private var pageRemoved: Boolean = false
    private var firstLoad: Boolean = true
    var onDismissListener: DialogInterface.OnDismissListener? = null
    var onCancelListener: DialogInterface.OnCancelListener? = null
    var cancelTag: String? = null
        private set

    private val applicationLifecycle: IApplicationLifecycle by lazy { ApplicationLifecycleImpl() }
    /**
     * Built on first access, which is onActivityCreated for annotated classes and otherwise
     * onStart or the focus listener. Page, root page and root flag are read only then, so later
     * changes are not passed to the constructor.
     */
    private val genericLogEventPresenter: GenericLogEventContract.GenericLogEventPresenter by lazy { GenericLogEventPresenterImpl(page, getRootPage(), isRootPage()) }

    /**
     * Gaining focus calls onRelease and losing it calls onShowEvent.
     */
    private var windowFocusChangeListener: ViewTreeObserver.OnWindowFocusChangeListener? = ViewTreeObserver.OnWindowFocusChangeListener {
        if (it) genericLogEventPresenter.onRelease(this)
        else genericLogEventPresenter.onShowEvent(this)
    }

    /**
     * 自定義 Dialog，在 cancel 時送出 dialog_cancel 的事件
     */
    private inner class LogEventDialog : Dialog {

        constructor(context: Context, themeResId: Int) : super(context, themeResId)

        /**
         * Only cancel() is logged; a plain dismiss does not pass through here. The event is sent
         * before the dialog is actually cancelled.
         */
        override fun cancel() {
            sendCancelLogEvent(cancelTag)
            super.cancel()
        }
    }

    private fun sendCancelLogEvent(tag: String?) {
        context?.let { context ->
            (tag ?: this::class.java.run { simpleName + "_dialog_cancel" }).run {
                GenericLogEventTag.TagBuilder(this).prefix("current").build()
            }.run {
                sendLogEvent(context)
            }
        }
    }

    private fun removePage() {
        // Guards against the double call from onPause and onDestroyView. setPage clears the flag
        // on the next start.
        if (pageRemoved) return

        onRemoveGenericLogEventPage()

        genericLogEventPresenter.onHideEvent(this)

        pageRemoved = true
        // Cleared so the next onStart runs setPage again.
        pageStarted = false
    }

    private fun sendPageLogEvent() {
        genericLogEventPresenter.initPresenter()
        onSentGenericLogEventPage()
    }

    @CallSuper
    override fun activityOnFinish() {
        // Set before removePage so the onPause check and the delayed onResume job both see the
        // finish.
        isFinishing = true

        removePage()
    }

    // 強制刷新
    open fun forceRefreshPageInfo() {
        // Does nothing before the first onResume, since the presenter has no loaded page yet.
        if (!firstLoad) {
            page?.let {
                genericLogEventPresenter.logPresenterEvent(it, getRootPage(), isRootPage(), this)
            }
        }
    }

    open fun getRootPage(): String? = rootPage

    open fun isRootPage(): Boolean = isRootPage

    open fun setRootPage(root: Boolean) {
        isRootPage = root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view?.let { rootView ->
            setOnWindowFocusChangeListenerOnTopOfWindow(rootView)
        }

        // Only classes marked with GenericLogEventPage load presenter data here. All subclasses
        // still load it again in setPage.
        val isCurrentPage = javaClass.isAnnotationPresent(GenericLogEventPage::class.java)
        if (isCurrentPage) {
            genericLogEventPresenter.onLoadData(this)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's style theme so that cancels reach the overriding cancel() above.
        return LogEventDialog(requireContext(), theme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removePage()
        sendPageLogEvent()
        if(LOG_ENABLED) {
            LogDog.warn("Generic Dialog onDestroyView =${javaClass.simpleName}_${hashCode()}")
        }
    }

    override fun onPause() {
        super.onPause()
        // A pause while the dialog stays shown and added sends nothing, and the page stays
        // started.
        if (isFinishing || !isAdded) {
            removePage()
            sendPageLogEvent()
        }
        if(LOG_ENABLED) {
            LogDog.warn("Generic Dialog onPause =${javaClass.simpleName}_${hashCode()}, isAdded=$isAdded , isFinishing=$isFinishing")
        }
    }

    override fun onResume() {
        // Captured before firstLoad is cleared: the first resume passes false and every later
        // resume passes true.
        val isReload = !firstLoad
        GlobalScope.launch(Dispatchers.Main) {
            // 延遲後確認頁面仍存在再送出事件
            delay(25)
            // Checked after the 25 ms wait, so a dialog finished or removed in that time sends no
            // load event.
            if (!isFinishing && isAdded()) {
                onLoadGenericLogEventPage(isReload)
                sendPageLogEvent()
            }
        }
        firstLoad = false
        super.onResume()
        if (LOG_ENABLED) {
            LogDog.warn("Generic Dialog onResume =${javaClass.simpleName}_${hashCode()}")
        }
    }

    override fun onStart() {
        setPage()
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        if (applicationLifecycle.isForeground) {
            onAppGoToBackground()
        }
    }

    private fun setOnWindowFocusChangeListenerOnTopOfWindow(view: View) {
        view.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusChangeListener)

        // The view keeps the listener until it detaches, whether or not it is attached yet.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
                // Both listeners are dropped on the first detach, so a reattached view no longer
                // forwards focus changes.
                v.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusChangeListener)
            }

            override fun onViewAttachedToWindow(v: View) {
            }
        })
    }

    private fun setPage() {
        if (pageStarted) return

        pageStarted = true

        // The hooks run in a fixed order: create, then presenter load, then finish.
        onCreateGenericLogEventPage()

        genericLogEventPresenter.onLoadData(this)

        onFinishGenericLogEventPage()

        pageRemoved = false
    }
}
