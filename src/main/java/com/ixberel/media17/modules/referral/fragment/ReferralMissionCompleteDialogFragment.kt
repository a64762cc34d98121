/*
 * Shows a dialog telling the user their referral missions are complete. Title, description and
 * button text come from string resources. A button tap logs a click event and then dismisses.
 * onCreateView stores the binding in a lateinit field that onViewCreated and loadResizedImage
 * read, so neither may run before it. The icon drawable is loaded only after layout, resized to
 * the view, with its top corners rounded.
 */
package com.ixberel.media17.modules.referral.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogReferralMissionCompleteBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.utils.picasso.RoundedCornersTransformation
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class ReferralMissionCompleteDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun create() = ReferralMissionCompleteDialogFragment()
    }

    /**
     * Accessing this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var dialogReferralMissionCompleteBinding: DialogReferralMissionCompleteBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        dialogReferralMissionCompleteBinding = DialogReferralMissionCompleteBinding.inflate(inflater,container,false)
        return dialogReferralMissionCompleteBinding.root
    }

    private fun loadResizedImage()
    {
        // Width and height are read at call time and are zero before the view is laid out, which
        // is why the call is posted.
        val width = dialogReferralMissionCompleteBinding.iconImage.width
        val height = dialogReferralMissionCompleteBinding.iconImage.height

        // Two transformations round only TOP_RIGHT and TOP_LEFT, each with a radius of
        // 4.intDpToPixels() and margin 0; the bottom corners stay square.
        Media17Picasso.getPicasso().load(R.drawable.trending_text_corner).resize(width,height).transform(
            arrayListOf(
                RoundedCornersTransformation(4.intDpToPixels(), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT),
                RoundedCornersTransformation(4.intDpToPixels(), 0, RoundedCornersTransformation.CornerType.TOP_LEFT)
            )
        ).into(dialogReferralMissionCompleteBinding.iconImage)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        dialogReferralMissionCompleteBinding.apply {
            descriptionText.text = getString(R.string.referral_missions_completed_dialog_description)
            titleText.text = getString(R.string.referral_missions_completed_dialog_title)


            actionButton.text = getString(R.string.referral_missions_completed_dialog_action)
            // The event is logged before dismiss, using a fixed keyword and the prefix "current",
            // so every tap records one event.
            actionButton.clicks @DeprecatedGenericLogEvent {
                GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("button_click.complete.referral.missions")
                                .keyword("9b281fc7-3936-4337-8aa6-8cd316c8526a")
                                .prefix("current")
                                .build()
                )
                dismiss()
            }

            // Load after layout so the image view's size is known
            iconImage.post {
                loadResizedImage()
            }

        }
    }
}
