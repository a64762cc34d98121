/*
 * Shows a full-screen bottom sheet that explains private-message expiry, filling a tip string with
 * the hour count passed to newInstance, and closes when the back button is tapped.
 */
package com.ixberel.media17.modules.privatemessage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentAboutPrivateMessageBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog

@GenericLogEventPage(page = "Livestream_PrivateMsg.2.Info.new")
class PrivateMessageAboutDialogFragment :
    BaseBindingBottomSheetDialog<FragmentAboutPrivateMessageBinding>() {

    /**
     * Read lazily from the fragment arguments on first use, so the arguments must already hold
     * BUNDLE_EXPIRE_HOUR (as set by newInstance) or the cast to Int fails.
     */
    private val expireHour: Int by lazy {
        arguments?.get(BUNDLE_EXPIRE_HOUR) as Int
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutPrivateMessageBinding
        get() {
        return FragmentAboutPrivateMessageBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied in onCreate, before the dialog is built, so the no-frame full-screen theme takes
        // effect.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_FullScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            showDescription(this)
            initAction(this)
        }
    }

    private fun showDescription(binding: FragmentAboutPrivateMessageBinding) {
        // The localized tip text is a format string; expireHour is substituted into it, so the
        // shown hours follow whatever the caller passed.
        binding.titleText.text = StringCompact.format2(getString(R.string.Private_msg_tip_description), expireHour)
    }

    private fun initAction(binding: FragmentAboutPrivateMessageBinding) {
        binding.btnBack.clicks @DeprecatedGenericLogEvent {
            dismiss()
        }
    }

    companion object {

        const val BUNDLE_EXPIRE_HOUR = "bundle_expire_hour"

        @JvmStatic
        fun newInstance(expireHour: Int): PrivateMessageAboutDialogFragment {
            return PrivateMessageAboutDialogFragment().apply {
                val bundle = Bundle()
                bundle.putInt(BUNDLE_EXPIRE_HOUR, expireHour)
                arguments = bundle
            }
        }
    }
}
