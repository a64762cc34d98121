/*
 * A dialog shown after a share succeeds, with a gift image and an OK button. onCreate sets a
 * frameless style. onCreateView inflates the binding and then runs init and initAction, which both
 * read viewBinding. Tapping OK dismisses the dialog and logs an analytics event.
 */
package com.ixberel.media17.modules.referral.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogReferralShareSuccessFragmentBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class ReferralShareSuccessDialogFragment: BaseDialogFragment() {
    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: DialogReferralShareSuccessFragmentBinding

    private fun init() {
        // The same drawable serves as placeholder and image. isCancelable lets back presses and
        // outside taps dismiss the dialog.
        Media17Picasso.getPicasso().load(R.drawable.media17_referral_link_picture_gift).placeholder(R.drawable.media17_referral_link_picture_gift) .into(viewBinding.iconImage)
        isCancelable = true
    }

    private fun initAction() {
        viewBinding.okButton.clicks {
            // The dialog is dismissed first and the event is logged afterwards. The tag, keyword
            // and prefix are fixed strings passed as they stand.
            dismiss()
            GenericLogEventUtils.logEvent(
                GenericLogEventTag
                    .TagBuilder("button_copy.link.referral")
                    .keyword("96109efc-56d0-4822-9b09-c80dbd12411a")
                    .prefix("Profile_Referral")
                    .build()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Media17DialogFragmentTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogReferralShareSuccessFragmentBinding.inflate(
            inflater, container, false
        )
        // Both helpers must follow the inflation because they read viewBinding.
        init()
        initAction()
        return viewBinding.root
    }
}
