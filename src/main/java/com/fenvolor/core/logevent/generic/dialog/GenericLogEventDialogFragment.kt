/*
 * Adds page-level log events to a dialog fragment by driving a lazily built presenter from the
 * fragment lifecycle. onStart opens the page once, and onResume reports it after a short delay.
 * onPause or onDestroyView close the page and send the page log, while the pageStarted and
 * mPageRemoved flags keep opening and closing paired so repeated callbacks do nothing. Window
 * focus changes go to the presenter, and cancelling the dialog sends a separate cancel log built
 * from cancelTag and cancelKeyword.
 */
package com.fenvolor.core.logevent.generic.dialog

import android.app.Dialog
import android.content.Context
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 在 Dialog 内实现通用日志点
 */
abstract class GenericLogEventDialogFragment : DialogFragment(),
    GenericLogEventContract.GenericLogEventFragmentInterface, GenericLogEventContract.GenericLogEventInterface {
    /**
     * Passed to the presenter only when it is first built; later changes reach it only through
     * forceRefreshPageInfo.
     */
    override var page: String? = null
    // Subclasses and callers set the page in the setter form.
    @JvmName("setPageName")
    fun setPage(page: String?) {
        this.page = page
    }

    /**
     * Fixed at null and passed to the presenter as the root page.
     */
    val rootPage: String? = null

    val isRootPage: Boolean = false

    /**
     * True until the first onResume; it decides the reload flag and whether forceRefreshPageInfo
     * acts.
     */
    private var mFirstResume = true
    private val applicationLifecycle: IApplicationLifecycle by lazy { ApplicationLifecycleImpl() }
    private var pageStarted: Boolean = false
    private var finished: Boolean = false
    private var mPageRemoved: Boolean = false
    /**
     * Built on first access with the values page, rootPage and isRootPage hold at that moment.
     */
    private val genericLogEventPresenter: GenericLogEventContract.GenericLogEventPresenter by lazy {
        GenericLogEventPresenterImpl(
            page,
            rootPage,
            isRootPage
        )
    }
    /**
     * Gaining focus calls onRelease and losing it calls onShowEvent; registered in
     * onActivityCreated.
     */
    private var mWindowFocusListener: ViewTreeObserver.OnWindowFocusChangeListener? =
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus: Boolean ->
            if (hasFocus) {
                genericLogEventPresenter.onRelease(this)
            } else {
                genericLogEventPresenter.onShowEvent(this)
            }
        }
    /**
     * Optional overrides for the cancel log's tag and keyword, read when the dialog is cancelled.
     */
    var cancelTag: String? = null
    var cancelKeyword: String? = null

    /**
     * 关闭页面，释放页面资源
     */
    private fun removePage() {
        // Makes removal idempotent: once onPause, activityOnFinish or onDestroyView has removed
        // the page, further calls do nothing until setPage runs again.
        if (mPageRemoved) {
            return
        }
        onRemoveGenericLogEventPage()
        genericLogEventPresenter.onHideEvent(this)
        mPageRemoved = true
        // Clearing pageStarted lets the next onStart open the page again.
        pageStarted = false
    }

    private fun setPage() {
        // onStart can run many times; only the first one after a removal opens the page.
        if (pageStarted) {
            return
        }
        pageStarted = true
        onCreateGenericLogEventPage()
        // 新页面加载
        genericLogEventPresenter.onLoadData(this)
        onFinishGenericLogEventPage()
        mPageRemoved = false
    }

    /**
     * Unlike removePage this has no guard, so each caller sends again.
     */
    private fun sendPageLogEvent() {
        genericLogEventPresenter.initPresenter()
        onSentGenericLogEventPage()
    }

    private fun sendCancelLogEvent(tag: String?, keyword: String?) {
        // Nothing is sent while the fragment has no context.
        context?.let { context ->
            GenericLogEventTag.TagBuilder(
                tag ?: "${javaClass.simpleName}_dialog_cancel"
            )
                .keyword(keyword)
                .prefix(page ?: "current")
                .build()
                .sendLogEvent(context)
        }
    }

    @CallSuper
    override fun activityOnFinish() {
        // Set first so that onPause and the delayed onResume work treat the page as finished.
        finished = true
        removePage()
    }


    /**
     * 重置页面统计参数
     */
    open fun forceRefreshPageInfo() {
        // Does nothing before the first resume or when page is null.
        if (!mFirstResume) {
            page?.run { genericLogEventPresenter.logPresenterEvent(this, rootPage, isRootPage, this@GenericLogEventDialogFragment) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.run {
            // 监听页面是否获取焦点
            viewTreeObserver.addOnWindowFocusChangeListener(mWindowFocusListener)
            // The focus listener stays until the view detaches, whether or not it is attached yet.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    // Detaching unregisters the focus listener from the view's tree observer.
                    v.viewTreeObserver.removeOnWindowFocusChangeListener(mWindowFocusListener)
                }
            })
        }
        // 判断是否实现自定义生命周期
        if (javaClass.isAnnotationPresent(GenericLogEventPage::class.java)) {
            // Annotated subclasses load data here, before onStart's setPage loads it again.
            genericLogEventPresenter.onLoadData(this)
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns the inner dialog so that cancelling it sends the cancel log.
        return LogEventDialog(requireContext(), theme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 关闭页面，释放页面资源
        removePage()
        // 发送页面日志
        sendPageLogEvent()
    }

    override fun onPause() {
        super.onPause()
        // Closes the page only when it is finishing or no longer added; an ordinary pause leaves
        // it open.
        if (finished || !isAdded) {
            removePage()
            sendPageLogEvent()
        }
    }

    override fun onResume() {
        // Captured before mFirstResume is cleared: false on the first resume, true on later ones.
        val reload = !mFirstResume
        GlobalScope.launch(Dispatchers.Main) {
            // 延迟25ms 再发送日志
            delay(25)
            // Checked after the delay, so a dialog that finishes or is removed within those 25 ms
            // sends nothing.
            if (!finished && isAdded) {
                // 是否重新加载
                onLoadGenericLogEventPage(reload)
                //发送日志事件
                sendPageLogEvent()
            }
        }
        mFirstResume = false
        super.onResume()
    }

    override fun onStart() {
        // Runs before super.onStart, which shows the dialog, so the page is opened first.
        setPage()
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // onAppGoToBackground is called only when the lifecycle reports the app as in the
        // foreground.
        if (applicationLifecycle.isForeground) {
            onAppGoToBackground()
        }
    }

    companion object

    /**
     * 取消时发送取消日志
     */
    private inner class LogEventDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
        override fun cancel() {
            // Logged before the dialog's own cancel handling runs.
            sendCancelLogEvent(cancelTag, cancelKeyword)
            super.cancel()
        }
    }
}
