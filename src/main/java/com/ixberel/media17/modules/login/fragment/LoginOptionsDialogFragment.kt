/*
 * Shows a full-width, bottom-anchored sheet listing the shared LoginViewModel's secondary auths as
 * tappable rows. Tapping a row passes its AuthV2 to the view model and closes the dialog, while
 * the close icon only dismisses. The two-color label is made visible when phone registration is
 * among the secondary auths, and tapping it skips authentication before dismissing.
 */
package com.ixberel.media17.modules.login.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogLoginOptionsBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.modules.login.extension.addProviderView
import com.ixberel.media17.modules.login.util.AuthV2
import com.ixberel.media17.modules.login.viewmodel.LoginViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginOptionsDialogFragment : BaseBindingDialogFragment<DialogLoginOptionsBinding>(), View.OnClickListener {

    private val viewModel by sharedViewModel<LoginViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogLoginOptionsBinding =
        DialogLoginOptionsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the default dialog frame so the layout is drawn with the app theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Base_Theme_M17)
    }

    override fun onStart() {
        super.onStart()
        // Sized in onStart, once the dialog window exists, so the sheet spans the full width and
        // wraps its height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.iconView?.clicks { dismiss() }
        binding?.labelView?.clicks {
            viewModel.skipAuth()
            dismiss()
        }

        viewModel.secondaryAuths.forEach { auth ->

            // Phone registration is offered through the sign-in text instead of a provider row
            if (auth == AuthV2.RegisterByPhone) {
                binding?.labelView?.isVisible = true
                // This moves on to the next auth rather than ending the loop.
                return@forEach
            }

            // Passing the fragment as the listener sends every row tap to onClick below.
            binding?.optionsLayout?.addProviderView(auth, this@LoginOptionsDialogFragment)

        }

        binding?.labelView?.run {

            val loginString = context.getString(R.string.register_or)
            val skipString = context.getString(R.string.login_options_2)
            val spannableString = SpannableString("$loginString $skipString")

            // Only indexes 0 until loginString.length are tinted pink, so with a five-character
            // loginString, characters 0 to 4 are pink and the rest keep the default color.
            spannableString.setSpanSafely(
                ForegroundColorSpan(resources.getColor(R.color.pink, null)),
                0,
                loginString.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            text = spannableString

        }
    }

    /**
     * A null view, or a tag that is not an AuthV2, selects nothing but still dismisses.
     */
    override fun onClick(v: View?) {
        (v?.tag as? AuthV2)?.let { viewModel.selectAuth(it) }
        dismiss()
    }

    companion object {

        @JvmStatic
        fun newInstance(): LoginOptionsDialogFragment {
            return LoginOptionsDialogFragment()
        }

    }

}
