/*
 * A base Fragment that gives subclasses shared plumbing: coroutine launch helpers tied to the
 * fragment's lifetime, API client access through delegates, image-loading extensions on ImageView,
 * keyboard and dialog helpers, and fragment transactions. An optional density ratio, set before
 * onCreate, makes onCreate build a context with a scaled densityDpi. getContext then returns that
 * context, so every helper here that reads context uses it. onDestroy cancels the shared coroutine
 * scope and resets the API delegates.
 */
package com.ixberel.media17.base.ui.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.ImageView
import androidx.annotation.AnyThread
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase
import com.fenvolor.biz.ed.prevent.ApiClientDelegate
import com.fenvolor.biz.ed.prevent.ApiManagerDelegate
import com.fenvolor.core.logevent.generic.fragment.GenericLogEventFragment
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.ILoadImageWrapper
import com.ixberel.media17.picasso.Media17Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

@Suppress("unused")
open class BaseFragment : GenericLogEventFragment() {
    /**
     * Filled in onCreate from the host activity; it stays null if no activity is attached then,
     * and the keyboard helpers then do nothing.
     */
    private var inputMethodManager: InputMethodManager? = null

    protected lateinit var mInflater: LayoutInflater
    /**
     * Set on each configuration change from needReInflaterWhenRotate, so subclasses can read it to
     * decide whether to rebuild their views.
     */
    protected var reInflater = false
    protected var currentOrientation = -1
    /**
     * Any value of zero or below, including the default -1, leaves density untouched; onCreate
     * only scales when this is positive.
     */
    private var _densityScaleRatio: Float = -1f
    var densityScaleRatio: Float
        /**
         * The JvmName annotations give the property accessors different JVM names, so the explicit
         * getDensityScaleRatio and setDensityScaleRatio below can exist without a signature clash.
         */
        @JvmName("densityScaleRatioValue") get() = _densityScaleRatio
        @JvmName("densityScaleRatioValueSet") set(value) {
            _densityScaleRatio = value
        }

    // Callers also use the accessor forms.
    fun getDensityScaleRatio(): Float = densityScaleRatio
    /**
     * Must be called before onCreate runs, because the scaled context is built only once, there.
     */
    fun setDensityScaleRatio(ratio: Float) {
        densityScaleRatio = ratio
    }
    private var densityContext: Context? = null
    var isInPictureInPictureMode: Boolean = false
        private set
    /**
     * apiClient and apiManager are read through these delegates, and onDestroy calls reset on
     * both.
     */
    private val apiClientDelegate = ApiClientDelegate<BaseFragment>()
    private val apiManagerDelegate = ApiManagerDelegate<BaseFragment>()
    private val loadImageWrapper: ILoadImageWrapper by inject()

    val apiClient: ApiClient by apiClientDelegate
    val apiManager: ApiManager by apiManagerDelegate

    /**
     * The supervisor means a failing child coroutine does not cancel its siblings or the scope.
     * Only the cancel in onDestroy ends them all.
     */
    private var job = SupervisorJob(Job())
    /**
     * Main is the default dispatcher, so launchUI bodies run on the main thread, and launchIO
     * switches to the IO pool.
     */
    protected val fragmentScope = CoroutineScope(job + Dispatchers.Main)

    @AnyThread
    fun launchIO(block: suspend CoroutineScope.() -> Unit) = fragmentScope.launch(Dispatchers.IO) { block() }
    @AnyThread
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = fragmentScope.launch { block() }
    @AnyThread
    fun launchUIImmediate(block: suspend CoroutineScope.() -> Unit) =
        fragmentScope.launch(Dispatchers.Main.immediate) { block() }
    @AnyThread
    fun launchIO(runnable: Runnable) {
        launchIO { runnable.run() }
    }
    @AnyThread
    fun launchUI(runnable: Runnable) {
        launchUI { runnable.run() }
    }
    @AnyThread
    fun launchUIImmediate(runnable: Runnable) {
        launchUIImmediate { runnable.run() }
    }

    protected fun handlePicassoScrollListener(recycleV: RecyclerView) {
        RecyclerViewUtil.attachScrollListener(recycleV)
    }

    /**
     * Pauses image requests for the tag while the list flings or is dragged, and resumes them when
     * scrolling becomes idle.
     */
    protected fun handlePicassoScrollListener(recycleV: PullToRefreshAdapterViewBase<*>) {
        recycleV.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Any other scroll state matches no branch and is ignored.
                @Suppress("NON_EXHAUSTIVE_WHEN")
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_FLING -> Media17Picasso.getPicasso()
                        .pauseTag(this)
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> Media17Picasso.getPicasso()
                        .resumeTag(this)
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> Media17Picasso.getPicasso()
                        .pauseTag(this)
                }
            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {

            }
        })
    }

    protected open fun hideKeyboard() {
        try {
            // The decor view's window token is used, so the keyboard is hidden whichever view has
            // focus. With no activity or no manager, nothing happens.
            val iv: View? = activity?.window?.decorView
            inputMethodManager?.let { imm ->
                iv?.let {
                    imm.hideSoftInputFromWindow(
                        it.windowToken, 0
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions from the window or input service are logged and swallowed, so callers
            // never see a failure.
            LogDog.logThrowable(e)
        }
    }

    protected open fun showKeyboard() {
        // This toggles rather than shows, so calling it while the keyboard is already visible can
        // hide it.
        inputMethodManager?.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        // The intent goes to the superclass only when AppLogic.shouldBlockIntent returns true for
        // it; otherwise the call returns and nothing is launched.
        if (!AppLogic.getInstance().shouldBlockIntent(context, intent)) return
        super.startActivity(intent, options)
    }

    protected open fun needReInflaterWhenRotate(newConfig: Configuration): Boolean {
        return false
    }

    protected fun replaceFragment(
        manager: FragmentManager,
        f: Fragment?,
        tag: String,
        layout: Int,
        isAddBack: Boolean = true,
        executePending: Boolean = false,
        vararg args: Int
    ) {
        // Always a replace transaction; the optional animation ids are passed through unchanged.
        addFragment(manager, f, tag, layout, true, isAddBack, executePending, *args)
    }

    private fun addFragment(
        fm: FragmentManager, f: Fragment?, tag: String,
        layout: Int, isReplace: Boolean, isAddBack: Boolean = true, executePending: Boolean = false,
        vararg animIds: Int
    ) {
        // A null fragment, or a host fragment that is no longer added, makes the call a no-op.
        if (f == null || !isAdded) return

        val targetCls: String = f.javaClass.name
        // The transaction tag is the caller's tag followed by the fragment's class name. For
        // example, tag "main" with class com.a.Feed gives "maincom.a.Feed".
        val currentCls: String = fm.findFragmentByTag(tag + targetCls)?.javaClass?.name ?: ""

        // If a fragment of the same class is already registered under that combined tag, the
        // request is dropped, so repeating a call does not stack duplicate fragments.
        if (targetCls == currentCls) return

        val ft: FragmentTransaction = fm.beginTransaction()

        // Only two ids (enter, exit) or four ids (enter, exit, popEnter, popExit) set animations.
        // Any other count is ignored without error.
        if (animIds.size > 1) {
            when (animIds.size) {
                2 -> ft.setCustomAnimations(animIds[0], animIds[1])
                4 -> ft.setCustomAnimations(
                    animIds[0], animIds[1], animIds[2],
                    animIds[3]
                )
            }
        }
        if (isReplace) ft.replace(layout, f, tag + targetCls) else ft.add(layout, f, tag + targetCls)
        if (isAddBack) ft.addToBackStack(null)
        ft.commit()
        // Optional synchronous flush, so the new fragment can be found by tag right after this
        // call returns.
        if (executePending) fm.executePendingTransactions()
    }

    fun showAlertDialog(title: String, message: String) {
        // No dialog is built when the fragment has no context; failures in show, such as a window
        // that is already gone, are only logged.
        context?.let { c ->
            val builder = AlertDialog.Builder(c)
            val alertDialog: Dialog = builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.txt_ok, null)
                .create()
            runCatching {
                alertDialog.show()
            }.onFailure {
                LogDog.logThrowable(it)
            }
        }
    }

    @JvmOverloads
    fun ImageView.load(
        @DrawableRes resId: Int,
        @DrawableRes placeHolder: Int? = null,
        @DrawableRes error: Int? = null,
        scale: CustomScaleType? = CustomScaleType.CenterCrop,
        overrideWidth: Int? = null,
        cornerType: CustomTransformationType.CustomCornerType? = CustomTransformationType.CustomCornerType.ALL,
        overrideHeight: Int? = null,
        onSuccess: ((success: Boolean, e: Exception?) -> Unit)? = null
    ) {
        // Every image helper passes this fragment to the wrapper, so loading follows the
        // fragment's lifecycle; the wrapper decides what each argument does.
        loadImageWrapper.loadResourceInFragment(
            this@BaseFragment,
            resId,
            this@load,
            scale,
            overrideHeight,
            overrideWidth,
            cornerType,
            placeHolder,
            error,
            onSuccess
        )
    }

    @JvmOverloads
    fun ImageView.load(
        url: String?,
        @DrawableRes placeHolder: Int? = null,
        @DrawableRes error: Int? = null,
        scale: CustomScaleType? = CustomScaleType.CenterCrop,
        overrideWidth: Int? = null,
        cornerType: CustomTransformationType.CustomCornerType? = CustomTransformationType.CustomCornerType.ALL,
        overrideHeight: Int? = null,
        onSuccess: ((success: Boolean, e: Exception?) -> Unit)? = null
    ) {
        loadImageWrapper.loadUrlRounded(
            this@BaseFragment,
            url,
            this@load,
            scale,
            overrideHeight,
            overrideWidth,
            cornerType,
            placeHolder,
            error,
            onSuccess
        )
    }

    @JvmOverloads
    fun ImageView.loadCircle(
        @DrawableRes resId: Int,
        @DrawableRes placeHolder: Int? = null,
        @DrawableRes error: Int? = null,
        scale: CustomScaleType? = CustomScaleType.CenterCrop,
        onSuccess: ((success: Boolean, e: Exception?) -> Unit)? = null
    ) {
        loadImageWrapper.loadResourceWithCallback(
            this@BaseFragment,
            resId,
            this@loadCircle,
            scale,
            null,
            placeHolder,
            error,
            onSuccess
        )
    }

    @JvmOverloads
    fun ImageView.loadCircle(
        url: String?,
        @DrawableRes placeHolder: Int? = null,
        @DrawableRes error: Int? = null,
        scale: CustomScaleType? = CustomScaleType.CenterCrop,
        onSuccess: ((success: Boolean, e: Exception?) -> Unit)? = null
    ) {
        loadImageWrapper.loadUrlInFragment(
            this@BaseFragment,
            url,
            this@loadCircle,
            scale,
            null,
            placeHolder,
            error,
            onSuccess
        )
    }

    /**
     * should prevent using resize
     */
    @Deprecated("should prevent using resize")
    @JvmOverloads
    fun ImageView.loadResize(
        url: String?,
        width: Int,
        height: Int,
        @DrawableRes placeHolder: Int? = null,
        @DrawableRes error: Int? = null,
        onSuccess: ((success: Boolean, e: Exception?) -> Unit)? = null
    ) {
        loadImageWrapper.loadUrlResized(
            null,
            url,
            this@loadResize,
            width,
            height,
            placeHolder,
            error,
            onSuccess
        )
    }

    @JvmOverloads
    fun clearImageCache(enabled: Boolean = false) {
        context?.let {
            loadImageWrapper.setCacheEnabled(it, enabled)
        }
    }

    override fun getContext(): Context? {
        // Once onCreate has built a scaled context, every caller of getContext, including
        // inflation done by subclasses, gets the modified density.
        return densityContext ?: super.getContext()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Takes the activity's PiP state at attach time; later changes arrive through
        // onPictureInPictureModeChanged.
        isInPictureInPictureMode = activity?.isInPictureInPictureMode ?: false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        reInflater = needReInflaterWhenRotate(newConfig)
        currentOrientation = newConfig.orientation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (_densityScaleRatio > 0) {
            val tempConfiguration: Configuration? = activity?.resources?.configuration
            val cfg = Configuration(tempConfiguration)
            // Example: a densityDpi of 480 with a ratio of 0.75 gives 360, which toInt truncates
            // if the product has a fraction.
            cfg.densityDpi = (cfg.densityDpi * _densityScaleRatio).toInt()
            densityContext = activity?.createConfigurationContext(cfg)
        }

        inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        currentOrientation = resources.configuration.orientation
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine started through the launch helpers. The delegates are reset
        // afterwards.
        fragmentScope.cancel()
        apiClientDelegate.reset()
        apiManagerDelegate.reset()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        this@BaseFragment.isInPictureInPictureMode = isInPictureInPictureMode
    }

    val isDensityModified: Boolean
        /**
         * True only when onCreate actually built a scaled context, that is when the ratio was
         * positive and an activity was attached.
         */
        @JvmName("densityModified") get() = densityContext != null

    fun isDensityModified(): Boolean = isDensityModified
}
