/*
 * Base activity that drives a page-logging presenter from the activity lifecycle, with the page
 * name, prefix and root-page flag as its inputs. onCreate loads data only when the concrete class
 * carries GenericLogEventPage, and onStart runs a one-time start sequence. onPause and losing
 * focus call onShowEvent, while gaining focus and onStart call onRelease. The flags hadStart,
 * hadDestroy and recordPause are shared by the start, resume and destroy paths, and the destroy
 * step clears hadStart and recordPause so a later start runs both sequences again.
 */
package com.fenvolor.core.logevent.generic.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.GenericLogEventPresenterImpl
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.logevent.generic.interfaces.IGenericLogEvent
import com.fenvolor.core.logevent.lifecycle.ApplicationLifecycleImpl
import com.fenvolor.core.logevent.lifecycle.IApplicationLifecycle
import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 通用日志事件 AppCompatActivity 基类
 * <p>
 * - 以支持AppCompatActivity的方式实现GenericLogEvent接口。
 */
abstract class GenericLogEventAppCompatActivity :
    AppCompatActivity(), GenericLogEventContract.GenericLogEventInterface {
    companion object {
        /**
         * Read once when the companion is initialised, so later changes to
         * GenericLogEventContract.isEnabled do not switch logD on or off.
         */
        private var EVENT_PAGE_DEBUG_ENABLE = GenericLogEventContract.isEnabled
    }

    private val applicationLifecycle: IApplicationLifecycle by lazy {
        ApplicationLifecycleImpl()
    }

    private val genericLogEvent: IGenericLogEvent by lazy {
        LogEvent.getGenericLogEvent()
    }

    /**
     * Built on first use from page, currentPagePrefix and isRootPage(), so setPage or overrides
     * must already give their values before the first presenter call (onCreate for annotated
     * classes, otherwise onStart).
     */
    private val mPresenter: GenericLogEventContract.GenericLogEventPresenter by lazy {
        GenericLogEventPresenterImpl(page, currentPagePrefix, isRootPage())
    }

    private var pageName: String? = null
    private var prefix: String? = null
    private var isRootPage = false
    private var isFirst = true
    private var recordPause = false
    private var hadDestroy = false
    private var hadStart = false

    private fun logD(msg: String) {
        if (EVENT_PAGE_DEBUG_ENABLE) {
            LogDog.withTag("GenericLogEventActivity").info("Generic Activity $msg")
        }
    }

    open val currentPagePrefix: String?
        get() = prefix

    open fun isRootPage(): Boolean = isRootPage

    /** Hooks for subclasses around the page's start, resume, pause and teardown. */
    protected open fun prepareStart() = Unit
    protected open fun afterStart() = Unit
    protected open fun afterStop() = Unit
    protected open fun prepareDestroy() = Unit
    protected open fun setVisibility2(visible: Boolean) = Unit
    protected open fun onAppBackground() = Unit

    open fun setPage(page: String?) {
        this.pageName = page
    }

    override fun finish() {
        // The activity is handed to the generic log event before the framework begins finishing
        // it.
        genericLogEvent.bindActivity(this)
        super.finish()
    }

    override val page: String?
        get() = pageName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clazz: Class<*> = this.javaClass
        if (clazz.isAnnotationPresent(GenericLogEventPage::class.java)) {
            mPresenter.onLoadData(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onActivityDestroy()
    }

    private fun onActivityDestroy() {
        // Both onPause (when finishing) and onDestroy reach here, and this guard makes the
        // teardown run once until prepareOnStart clears hadDestroy.
        if (hadDestroy) return
        prepareDestroy()
        mPresenter.onHideEvent(this)
        hadDestroy = true
        hadStart = false
        recordPause = false
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            onActivityDestroy()
        }
        mPresenter.onShowEvent(this)
        logD("onPause =" + javaClass.simpleName + "_" + hashCode() + ", isFinishing=" + isFinishing)
    }

    override fun onResume() {
        // 延迟后根据是否首次 resume 通知可见性
        val first = isFirst
        // `first` is captured before isFirst is cleared below, so after 25 ms on the main thread
        // the first resume passes false to setVisibility2 and every later resume passes true.
        GlobalScope.launch(Dispatchers.Main) {
            // Runs on the main thread after 25 ms, so setVisibility2 and activityResume
            // see the isFirst value captured before it is cleared below.
            delay(25)
            setVisibility2(!first)
            activityResume()
        }
        isFirst = false
        try {
            super.onResume()
        } catch (e: IllegalArgumentException) {
            // From Android Q upward the exception is rethrown unchanged.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                throw e
            }
            try {
                // 旧版本系统上通过反射把 Activity.mCalled 置为 true
                val mCalled = Activity::class.java.getDeclaredField("mCalled")
                mCalled.isAccessible = true
                mCalled.set(this, true)
            } catch (ex: Exception) {
                throw e
            }
        }
        logD("onResume =" + javaClass.simpleName + "_" + hashCode() + ", isFinishing=" + isFinishing)
    }

    private fun activityResume() {
        // recordPause lets initPresenter and afterStop run once per start cycle, and it is reset
        // only by onActivityDestroy.
        if (!recordPause) {
            recordPause = true
            mPresenter.initPresenter()
            afterStop()
        }
    }

    override fun onStart() {
        // Runs before super.onStart, and hadStart limits the prepare, load and after-start
        // sequence to the first onStart after creation or teardown.
        prepareOnStart()
        mPresenter.onRelease(this)
        super.onStart()
        logD("onStart=" + javaClass.simpleName + "_" + hashCode())
    }

    private fun prepareOnStart() {
        if (hadStart) return
        hadStart = true
        prepareStart()
        mPresenter.onLoadData(this)
        afterStart()
        hadDestroy = false
    }

    override fun onStop() {
        super.onStop()
        // onAppBackground fires only when the lifecycle tracker still reports the app in the
        // foreground at this stop.
        if (applicationLifecycle.isForeground) {
            onAppBackground()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            mPresenter.onRelease(this)
        } else {
            mPresenter.onShowEvent(this)
        }
    }
}
