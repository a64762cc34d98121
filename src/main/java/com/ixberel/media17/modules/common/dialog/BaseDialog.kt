/*
 * Deprecated dialog fragment that is built through create(), which stores page info and resolves a
 * FragmentManager from the given context. A content view inflated by setContentLayout is re-hosted
 * in a new FrameLayout each time the view is created. onStart sizes the window from the stored
 * params and gravity. show() adds the fragment by transaction and runs it at once. Call
 * setContentLayout before show, because onCreateView only attaches a view that already exists.
 */
package com.ixberel.media17.modules.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialog
import com.fenvolor.core.utils.log.LogDog

@Deprecated("please migrate to BaseDialogFragment or others")
open class BaseDialog : GenericLogEventDialog() {
    /**
     * Stays null when no FragmentActivity can be found for the context, and show() then does
     * nothing.
     */
    private var fragmentManager: FragmentManager? = null

    private var contentView: View? = null
    private var layoutParams: ViewGroup.LayoutParams? = null
    /**
     * Null means the window is centred in onStart.
     */
    private var gravity: Int? = null
    private lateinit var rootLayout: FrameLayout

    companion object {
        @JvmStatic
        fun create(context: Context, contentLayout: Int?, contentTitle: String?, isRootPage: Boolean): BaseDialog {
            val baseDialog = BaseDialog()
            baseDialog.setPageIndex(contentLayout)
            baseDialog.setPage(contentTitle)
            baseDialog.setRootPage(isRootPage)
            baseDialog.initFragmentManager(context)
            return baseDialog
        }
    }

    @JvmName("setPageIndexValue") private fun setPageIndex(index: Int?) {
        pageIndex = index
    }

    private fun initFragmentManager(context: Context) {
        // Uses the context directly when it is a FragmentActivity, and otherwise asks
        // GenericLogEventManager to map it to one.
        val fragmentActivity = if (context is FragmentActivity) {
            context
        } else {
            GenericLogEventManager.getInstance().getFragmentActivity(context)
        }
        fragmentManager = fragmentActivity?.supportFragmentManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootLayout = FrameLayout(requireContext())

        if (contentView != null) {
            (contentView?.parent as? ViewGroup)?.removeView(contentView)
            rootLayout.addView(contentView, layoutParams)
        }
        return rootLayout
    }

    override fun onDismiss(dialog: DialogInterface) {
        try {
            // Both the cancel listener and the dismiss listener fire on every dismiss. A throwing
            // listener is logged so that super.onDismiss below still runs in its own try.
            super.onCancelListener?.onCancel(dialog)
            super.onDismissListener?.onDismiss(dialog)
        } catch (e: Exception) {
            LogDog.e(e)
        }

        try {
            super.onDismiss(dialog)
        } catch (e: Exception) {
            LogDog.e(e)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { uiDialog ->
            uiDialog.window?.apply {
                // Falls back to WRAP_CONTENT for each dimension that has no params. For example,
                // params of MATCH_PARENT x WRAP_CONTENT give a full-width window as tall as its
                // content.
                setLayout(
                    layoutParams?.width ?: WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutParams?.height ?: WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
            uiDialog.window?.setGravity(gravity ?: Gravity.CENTER)
        }

        LogDog.i("onStart = ${javaClass.simpleName}_${hashCode()}")
    }

    /**
     * Returns null until setContentLayout has run. The cast to T is unchecked, so a wrong type
     * fails only where the result is used.
     */
    fun <T : View> findView(@IdRes id: Int): T? {
        return contentView?.findViewById(id)
    }

    val isShowing: Boolean
        get() = dialog?.isShowing ?: false

    @JvmOverloads
    @Deprecated("Use the BaseDialogFragment this method design will cause unexpected issue")
    fun setContentLayout(context: Context, @LayoutRes layoutId: Int, params: ViewGroup.LayoutParams? = null) {
        // Inflating with no parent drops the layout root's layout_ attributes. The params passed
        // in supply both the view's layout and the window size in onStart.
        contentView = LayoutInflater.from(context).inflate(layoutId,null )
        layoutParams = params
    }

    @JvmName("setOnCancelListenerValue") fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        onCancelListener = listener
    }

    fun setGravity(value: Int) {
        gravity = value
    }

    fun showDialog() = show()

    fun show() {
        fragmentManager?.run {
            val fragmentTransaction = beginTransaction()
            fragmentTransaction.add(this@BaseDialog, "UIDialogFragment")
            try {
                fragmentTransaction.commit()
                // Runs the add at once so the fragment is attached before show returns. Failures
                // such as committing after state is saved are logged, not thrown.
                executePendingTransactions()
            } catch (e: Exception) {
                LogDog.e(e)
            }
        }
    }
}
