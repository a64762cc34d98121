/*
 * Keeps the soft keyboard and a KeyboardViewModel in step. bindConfig sets up two paths: a
 * KeyboardMonitor layout listener pushes detected keyboard changes into the view model, and an
 * observer on the view model's visibility shows or hides the keyboard. Both paths share
 * keyboardVisible, the last detected state. bindConfig must run first, and cancel undoes both
 * registrations.
 */
package com.ixberel.media17.modules.groupcall.keyboard

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.FeatureElement
import com.ixberel.media17.modules.groupcall.keyboard.viewmodel.KeyboardViewModel
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class KeyboardElement : FeatureElement() {

    private var activity: Activity? = null
    private var inputMethodManager: InputMethodManager? = null
    private var viewModel: KeyboardViewModel? = null
    private var keyboardVisible = false
    private var keyboardListener: KeyboardMonitor.KeyboardListener? = null

    private val visibilityObserver: Observer<Boolean> = Observer {
        onVisibilityChanged(it)
    }

    private fun onKeyboardEvent(visible: Boolean) {
        // This is set before the view model is updated, so when the LiveData echoes the value
        // back, onVisibilityChanged sees a match and does nothing.
        keyboardVisible = visible
        viewModel?.setKeyboardVisible(visible)
    }

    private fun hideKeyboard() {
        try {
            val decorView = activity?.window?.decorView
            if (decorView != null) {
                inputMethodManager?.hideSoftInputFromWindow(decorView.windowToken, 0)
            }
        } catch (ex: Exception) {
            LogDog.instance.logThrowable(ex)
        }

    }

    private fun onVisibilityChanged(visible: Boolean?) {
        if (visible == null) {
            return
        }
        // A request acts only when it differs from the last detected state. For example, if the
        // keyboard is detected shown and the view model emits true, nothing is called.
        if (visible == keyboardVisible) {
            return
        }
        if (visible) {
            showKeyboard()
        } else {
            hideKeyboard()
        }
    }

    private fun showKeyboard() {
        inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
    }

    private fun observeViewModel(lifecycleOwner: LifecycleOwner, keyboardViewModel: KeyboardViewModel?) {
        if (keyboardViewModel == null) {
            return
        }
        keyboardViewModel.visibility.observe(lifecycleOwner, visibilityObserver)
    }

    private fun unobserveViewModel(keyboardViewModel: KeyboardViewModel?) {
        if (keyboardViewModel == null) {
            return
        }
        keyboardViewModel.visibility.removeObserver(visibilityObserver)
    }

    override fun cancel() {
        unobserveViewModel(viewModel)
        // The listener is removed only when both the bound activity and the listener returned at
        // bind time are non-null; otherwise only the observer is dropped.
        activity?.also { currentActivity -> keyboardListener?.also { KeyboardMonitor.removeKeyboardListener(currentActivity, it) } }
        super.cancel()
    }

    override fun bindConfig(config: Config) {
        if (config is KeyboardConfig) {
            this.activity = config.activity
            // The cast uses as?, so a missing service leaves this null and showKeyboard and
            // hideKeyboard then do nothing.
            this.inputMethodManager =
                config.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            //viewModel
            this.viewModel = config.keyboardViewModel
            observeViewModel(config.lifecycleOwner, this.viewModel)

            // This returns null when the content view has no child, and in that case keyboard
            // changes are never detected or reported.
            keyboardListener = KeyboardMonitor.addKeyboardListener(config.activity, KeyboardVisibilityEventListener {
                onKeyboardEvent(it)
            })
        } else {
            // Any other config type fails at once with an IllegalStateException.
            error("should be KeyboardConfig! config:" + config)
        }
    }

    data class KeyboardConfig(
        val lifecycleOwner: LifecycleOwner,
        val keyboardViewModel: KeyboardViewModel,
        val activity: Activity
    ) : Config()
}
