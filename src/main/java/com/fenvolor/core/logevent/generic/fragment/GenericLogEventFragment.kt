/*
 * Drives page-level log events for a Fragment through a lazily created presenter, gated on the
 * user-visible hint. The flags isSetPage, isRemovedPage and isSentPageLogEvent make setPage,
 * removePage and sendPageLogEvent act at most once per show cycle until removePage resets them.
 * When the fragment is visible, onStart sets the page, onResume posts a delayed load-and-send, and
 * onPause (only if finishing or detached) or onDestroyView removes it. After the first known
 * visibility state, setUserVisibleHint repeats the same set/send or remove steps. A window-focus
 * listener tied to the view forwards focus changes to the presenter.
 */
package com.fenvolor.core.logevent.generic.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment

import com.fenvolor.core.logevent.generic.GenericLogEventPresenterImpl
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.logevent.lifecycle.ApplicationLifecycleImpl
import com.fenvolor.core.logevent.lifecycle.IApplicationLifecycle
import com.fenvolor.core.utils.log.LogDog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class GenericLogEventFragment : Fragment(), GenericLogEventContract.GenericLogEventFragmentInterface,
    GenericLogEventContract.GenericLogEventInterface {

    companion object {
        private const val TAG = "GenericLogEventFragment"
        /**
         * Read once from GenericLogEventContract.isEnabled when the companion is initialised, so
         * later changes to that value are not seen.
         */
        private var DEBUG = GenericLogEventContract.isEnabled
    }

    /**
     * isSetPage and isRemovedPage alternate: setPage clears isRemovedPage and removePage clears
     * isSetPage, so each can run again after the other.
     */
    private var isSetPage = false // 设置了页面信息
    private var isRemovedPage = false  //移除页面信息
    private var isSentPageLogEvent = false

    private var isActivityFinished = false

    // 为null时表示尚未确定可见状态
    private var isUserVisibleHint: Boolean? = null

    // 是否是首次onResume
    private var isFirstRound = true

    private val applicationLifecycle: IApplicationLifecycle by lazy {
        ApplicationLifecycleImpl()
    }

    /**
     * The constructor arguments are taken at first access, so page, rootPage and isRootPage must
     * be set before any lifecycle step touches the presenter.
     */
    private val genericLogEventPresenter: GenericLogEventContract.GenericLogEventPresenter by lazy { GenericLogEventPresenterImpl(page, rootPage, isRootPage) }

    open var rootPage: String? = null
    override var page: String? = null
    // Subclasses and callers set the page in the setter form.
    @JvmName("setPageName")
    fun setPage(page: String?) {
        this.page = page
    }
    open var isRootPage = false

    private var windowFocusChangeListener:EventWindowFocusListener? = null


    private fun debug(message: String) {
        if (DEBUG) {
            LogDog.withTag(TAG).info("Generic Fragment $message")
        }
    }

    /**
     * Runs the create, load and finish hooks in that order around the presenter's onLoadData.
     */
    private fun setPage() {
        if (isSetPage) {
            return
        }
        isSetPage = true

        onCreateGenericLogEventPage()
        genericLogEventPresenter.onLoadData(this)
        onFinishGenericLogEventPage()
        isRemovedPage = false
    }

    /**
     * Besides hiding the page, clears isSentPageLogEvent so the next show sends the page event
     * again.
     */
    private fun removePage() {
        if (isRemovedPage) {
            return
        }
        onRemoveGenericLogEventPage()
        genericLogEventPresenter.onHideEvent(this)
        isRemovedPage = true
        isSetPage = false
        isSentPageLogEvent = false
    }

    /**
     * initPresenter runs before the onSentGenericLogEventPage hook, at most once per show cycle.
     */
    private fun sendPageLogEvent() {
        if (!isSentPageLogEvent) {
            isSentPageLogEvent = true

            genericLogEventPresenter.initPresenter()
            onSentGenericLogEventPage()
        }
    }

    @CallSuper
    override fun activityOnFinish() {
        isActivityFinished = true
    }

    /**
     * 重新上报当前页面信息，首次onResume之后才生效
     */
    open fun forceRefreshPageInfo(){
        // isFirstRound turns false only at the end of the first onResume, and a null page sends
        // nothing.
        if (!isFirstRound){
            page?.let {
                genericLogEventPresenter.logPresenterEvent(it, rootPage, isRootPage, this)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        debug("onActivityCreated =${javaClass.simpleName}_${hashCode()}")

        // Only the first value is taken here, because setUserVisibleHint may already have recorded
        // one before the activity was created.
        if (isUserVisibleHint == null) {
            isUserVisibleHint = userVisibleHint
        }

        // 可见且带有GenericLogEventPage注解时加载页面信息
        if (true == isUserVisibleHint && javaClass.isAnnotationPresent(GenericLogEventPage::class.java)) {
            genericLogEventPresenter.onLoadData(this)
        }

        view?.let {

            // Any listener left from an earlier view is stopped before a new one is bound to the
            // current view.
            windowFocusChangeListener?.stopObserver()
            windowFocusChangeListener = EventWindowFocusListener(this, it).apply { startObserver() }
        }
    }

    override fun onResume() {
        if (true == isUserVisibleHint) {

            // Captured before isFirstRound is cleared below: the first resume passes false, every
            // later resume passes true.
            val isRepeatRound = !isFirstRound
            // 延迟25ms后再加载并发送页面事件
            GlobalScope.launch(Dispatchers.Main) {
                delay(25)


                // Checked after the 25 ms delay because the activity may finish or the fragment
                // may be detached meanwhile.
                if(!isActivityFinished && isAdded){

                    onLoadGenericLogEventPage(isRepeatRound)

                    sendPageLogEvent()
                }
            }

            debug("onResume =${javaClass.simpleName}_${hashCode()}")
        }
        isFirstRound = false
        super.onResume()
    }

    override fun onPause() {
        if (true == isUserVisibleHint) {
            // A plain pause keeps the page; it is removed only when the activity is finishing or
            // the fragment is no longer added.
            if (isActivityFinished || !isAdded) {
                removePage()
            }
            debug("onPause =${javaClass.simpleName}_${hashCode()}, isAdded=$isAdded, isFinishing=$isActivityFinished")
        }
        super.onPause()
    }

    override fun onStart() {
        if (true == isUserVisibleHint) {
            debug("onStart =${javaClass.simpleName}_${hashCode()}")
            setPage()
        }
        super.onStart()
    }

    override fun onStop() {
        // onAppGoToBackground is called only when applicationLifecycle reports isForeground as
        // true at stop time.
        if (applicationLifecycle.isForeground){
            onAppGoToBackground()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        windowFocusChangeListener?.stopObserver()
        windowFocusChangeListener = null
        super.onDestroyView()
        // Called after super.onDestroyView, while the focus listener is already stopped above.
        removePage()
    }

    private class EventWindowFocusListener constructor(private val fragment: GenericLogEventFragment,private val view: View) : ViewTreeObserver.OnWindowFocusChangeListener{

        private var viewTreeObserver: ViewTreeObserver? = null

        fun startObserver() {
            // Stopping first keeps a second start from registering the listener twice.
            stopObserver()

            viewTreeObserver = view.viewTreeObserver

            viewTreeObserver?.addOnWindowFocusChangeListener(this)

            // 在一个View失去AttachedToWindow的能力，进行移除（未attach时也一样）
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                // Detaching unregisters both this attach listener and the focus listener, so
                // nothing outlives the view's window.
                override fun onViewDetachedFromWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)
                    stopObserver()
                }
            })


        }

        fun stopObserver() {
            // A ViewTreeObserver that is no longer alive cannot be used, so removal goes through
            // the view's current observer instead.
            viewTreeObserver?.also { viewTreeObserver ->
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                } else {
                    view.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
            viewTreeObserver = null
        }

        override fun onWindowFocusChanged(hasFocus: Boolean) {
            // Focus gained calls onRelease and focus lost calls onShowEvent, only while the cached
            // hint is true.
            if (true == fragment.isUserVisibleHint) {
                if (hasFocus) {
                    fragment.genericLogEventPresenter.onRelease(fragment)
                } else {
                    fragment.genericLogEventPresenter.onShowEvent(fragment)
                }
            }
        }

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser){
            debug("isVisibleToUser=${javaClass.simpleName}_${hashCode()}, visible=$isVisibleToUser, global=${isUserVisibleHint}")
        }

        // While the hint is still null the first value is only recorded; transitions act only
        // after that.
        if (null != isUserVisibleHint) {
            if (isVisibleToUser) {
                setPage()
                sendPageLogEvent()
            } else {
                removePage()
            }
        }
        // Stored last so the checks above compare against the previous state.
        isUserVisibleHint = isVisibleToUser
    }


    open fun sendPageEventImmediate() {
        // Uses the Fragment's own userVisibleHint, not the cached nullable value, so it works
        // before onActivityCreated too.
        if (userVisibleHint) {
            setPage()
            sendPageLogEvent()
        }
    }

}
