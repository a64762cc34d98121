/*
 * Abstract base for registration fragments hosted by RegisterPhoneActivity. On attach it keeps the
 * host only if it is that activity. On each start it reports registerSteps to the host, and it
 * reads Register and SignupInfo through the host, falling back to new empty objects. It also
 * provides toasts, keyboard hiding, back navigation with a delayed state restore, and a
 * show-then-auto-hide routine for views. That routine uses fade animations and a main-looper
 * handler whose pending hide is tracked so that a new show can cancel it.
 */
package com.ixberel.media17.fragment.register.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.fenvolor.core.ui.view.makeTextToastForFragment
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.fragment.register.OnKeyPressedListener
import com.ixberel.media17.fragment.register.RegisterPhoneActivity
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.model.api.Register
import com.ixberel.media17.model.data.SignupInfo

abstract class RegisterBaseBindingFragment<VB : ViewBinding> :
    BaseBindingFragment<VB>(),
    View.OnClickListener,
    OnBackPressedListener,
    OnKeyPressedListener {

    /**
     * All delayed work is posted to the main looper, so it touches views on the UI thread.
     */
    protected val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * This is null when the host is some other activity; step reporting, state restore and link
     * opening then do nothing.
     */
    private var phoneActivity: RegisterPhoneActivity? = null

    private var isEnabled = true

    /**
     * Subclasses name their step, and it is sent to the host on every onStart, including when the
     * fragment returns from the back stack.
     */
    protected abstract val registerSteps: RegisterSteps

    /**
     * An empty message is replaced with the generic connection-error string.
     */
    @Synchronized
    fun showToast(message: String) {
        val messageString = if (message.isEmpty()) {
            getString(R.string.api_connet_error)
        } else {
            message
        }
        this.makeTextToastForFragment(messageString, null, false, true, true)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegisterPhoneActivity) {
            this.phoneActivity = context
        }
    }

    override fun onStart() {
        super.onStart()
        phoneActivity?.goToStep(registerSteps)
    }

    protected fun isBackBlocked(): Boolean {
        return false
    }

    open fun navigateBack() {
        // 向上
        navigateBackWithBundle(null)
    }

    /**
     * The keyboard is hidden first, and the host's restoreState runs 250 ms later (100 + 150)
     * through the handler.
     */
    open fun navigateBackWithBundle(bundle: Bundle?) {
        hideKeyboard4()
        handler.postDelayed(
            { phoneActivity?.restoreState(bundle) },
            100 + 150L
        )
    }

    /**
     * This is non-null while a fade-out started by hideView is running; hideView and
     * showViewForDuration read it to cut that fade short.
     */
    private var animation: Animation? = null
    /**
     * Holds only the most recently scheduled hide, which is the one the next show cancels.
     */
    private var hideRunnable: Runnable? = null
    private var showRunnable: Runnable? = null

    @Synchronized
    private fun scheduleHideView(view: View, second: Int) {
        val hideRunnable = Runnable { hideView(view) }
        handler.postDelayed(hideRunnable, second.toLong())
        this.hideRunnable = hideRunnable
    }

    @Synchronized
    protected fun showViewForDuration(view: View, duration: Int) {
        hideRunnable?.let { handler.removeCallbacks(it) }

        if (!isAdded) {
            return
        }

        if (view.isShown) {
            // The listener is detached before clearing the animation, so onAnimationEnd cannot set
            // the view to GONE after it has been shown again.
            animation?.takeIf { it === view.animation }?.let {
                it.setAnimationListener(null)
                view.clearAnimation()
                animation = null
            }
            scheduleHideView(view, duration)
            return
        }

        // The checks are repeated because the runnable runs later, and the fragment or the view
        // may have changed state by then.
        val showRunnable = Runnable {
            if (!isAdded) {
                return@Runnable
            }
            if (view.isShown) {
                return@Runnable
            }

            view.clearAnimation()

            try {
                view.startAnimation(
                    AnimationUtils.loadAnimation(
                        activity,
                        R.anim.fade_in2
                    )
                )
            } catch (ex: Exception) {
                // the view is still shown, only without the fade-in
            }

            view.visibility = View.VISIBLE

            scheduleHideView(view, duration)
        }

        handler.post(showRunnable)
        this.showRunnable = showRunnable
    }

    @Synchronized
    protected fun hideView(view: View) {
        if (!isAdded) {
            return
        }

        if (!view.isShown) {
            return
        }

        if (animation != null) {
            view.clearAnimation()
            view.visibility = View.GONE
            return
        }

        try {
            val anim = AnimationUtils.loadAnimation(
                activity,
                R.anim.fade_out2
            )

            view.startAnimation(anim)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                // The view is set to GONE and the field cleared only while the fragment is still
                // added.
                override fun onAnimationEnd(animation: Animation) {
                    if (!isAdded) {
                        return
                    }
                    view.visibility = View.GONE
                    this@RegisterBaseBindingFragment.animation = null
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            animation = anim
        } catch (ex: Exception) {
            view.visibility = View.GONE
            animation = null
        }
    }

    /**
     * A press outside the focused input hides the keyboard. Raw coordinates are tested against the
     * input's global visible rect because both are in screen space. The listener returns false, so
     * the touch is not consumed.
     */
    fun setupTouchOutside(parentView: View, input: TextInputEditText) {
        parentView.setOnTouchListener { _, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (input.isFocused) {
                    val outRect = Rect()
                    input.getGlobalVisibleRect(outRect)
                    if (!outRect.contains(
                            motionEvent.rawX.toInt(),
                            motionEvent.rawY.toInt()
                        )
                    ) {
                        hideKeyboard4()
                    }
                }
            }
            false
        }

    }

    /**
     * The keyboard is hidden using the decor view's window token; nothing happens when the
     * fragment has no activity.
     */
    protected fun hideKeyboard4() {
        this.activity?.let {
            (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                (it.window.decorView as ViewGroup).windowToken, 0
            )
        }
    }

    /**
     * This goes through the signupInfo getter, so with no RegisterPhoneActivity host the gender is
     * written to a newly created SignupInfo.
     */
    fun setGender2(gender: String) {
        signupInfo.gender = gender
    }

    override fun onKeyUp(i: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Each read asks the host again; when there is no host or no data, every read returns a new
     * Register, so changes made to it are not carried over.
     */
    val register: Register
        get() {
            return phoneActivity?.let { activity ->
                activity.getRegisterData() ?: Register()
            } ?: Register()
        }

    /**
     * This is open so that subclasses can supply the signup data from elsewhere; the default
     * getter falls back the same way as register.
     */
    open val signupInfo: SignupInfo
        get() {
            return phoneActivity?.let { activity ->
                activity.getSignupInfo() ?: SignupInfo()
            } ?: SignupInfo()
        }

    /**
     * Opens HtmlActivity with the URL from Constants.f() and the given title, and only when the
     * host is a RegisterPhoneActivity.
     */
    protected fun openLinkPage(linkTitle: String) {
        phoneActivity?.let { activity ->
            val intent = Intent()
            intent.setClass(activity, HtmlActivity::class.java)
            intent.putExtra("linkUrl", Constants.f())
            intent.putExtra("linkTitle", linkTitle)
            startActivity(intent)
        }
    }

    protected fun setViewSelected(view: TextView, isSelected: Boolean) {
        view.isSelected = isSelected
    }

    protected fun showViewBriefly(view: View) {
        showViewForDuration(view, 3000)
    }
}
