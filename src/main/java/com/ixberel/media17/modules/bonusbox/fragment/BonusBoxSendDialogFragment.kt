/*
 * Shows the bonus box send dialog by filling the base dialog's view model with an icon, texts and
 * an anchor layout that holds a gift list, and logs a tag when the dialog closes without sending.
 * newInstance packs the envelope and gift models into the arguments, which the lazy properties
 * unpack on first use, and keeps the click callback in a field. init sets up the header image and
 * the adapter, arms the dismiss logging, then observes the view model's cancel and dismiss events.
 * onCreateView must inflate the sender layout before init runs, because init reads that lateinit
 * binding.
 */
package com.ixberel.media17.modules.bonusbox.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.DialogBonusBoxSenderBoxBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.bonusbox.adapter.BonusBoxSenderGiftAdapter
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import kotlin.jvm.internal.Ref

@GenericLogEventPage(page = "Livestream_Bonusbox.Cust")
class BonusBoxSendDialogFragment : BaseBonusBoxDialogFragment() {

    companion object {

        private const val BUNDLE_BONUS_GIFT_IDS = "BUNDLE_BONUS_GIFT_IDS"
        private const val BUNDLE_BONUS_RED_ENVELOPE = "BUNDLE_BONUS_RED_ENVELOPE"

        @JvmStatic
        fun newInstance(
            redEnvelopeModel: RedEnvelopeModel,
            giftModels: List<GiftModel>,
            onClick: BonusBoxSendDialogOnClick
        ): BonusBoxSendDialogFragment {
            return BonusBoxSendDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArray(BUNDLE_BONUS_GIFT_IDS, giftModels.toTypedArray())
                    putParcelable(BUNDLE_BONUS_RED_ENVELOPE, redEnvelopeModel)
                }
                // The callback is kept only in this field, not in the arguments, so an instance
                // recreated through the default constructor holds null and the safe call in the
                // cancel observer does nothing.
                this.onClick = onClick
            }
        }
    }

    private val _giftModels by lazy {
        // Null when there are no arguments or no array; filterIsInstance drops any element that is
        // not a GiftModel.
        arguments?.getParcelableArray(BUNDLE_BONUS_GIFT_IDS)?.toList()?.filterIsInstance<GiftModel>()
    }

    private val _redEnvelopeModel by lazy {
        arguments?.getParcelable<RedEnvelopeModel>(BUNDLE_BONUS_RED_ENVELOPE)
    }

    private var onClick: BonusBoxSendDialogOnClick? = null

    private lateinit var dialogBonusBoxSenderBoxBinding: DialogBonusBoxSenderBoxBinding

    override fun init() {
        super.init()

        viewModel.setIconResId(R.drawable.icon_bonusbox_sender_box)
        // The header icon is shown and loaded from the CDN URL only when the envelope model exists
        // and has a non-empty image URL; otherwise its visibility stays as the layout sets it.
        _redEnvelopeModel?.let { model ->
            model.imgURL?.takeIf { it.isNotEmpty() }?.let { imgURL ->
                viewBinding.ivHaedIcon.apply {
                    setVisible(true)
                    load(
                        Singleton.getInstance().getCdnUrl(imgURL)
                    )
                }
            }
        }
        viewModel.setTitle(getString(R.string.bonusbox_info_title))
        viewModel.setContent(getString(R.string.bonusbox_info_close))
        viewModel.setSecondaryText(getString(R.string.bonusbox_info_send))
        viewModel.setAnchorView(dialogBonusBoxSenderBoxBinding.root)

        val adapter = BonusBoxSenderGiftAdapter()
        // A null gift list leaves the adapter with nothing submitted.
        _giftModels?.let { adapter.submitList(it) }
        dialogBonusBoxSenderBoxBinding.list.adapter = adapter

        // Cleared once the dialog closes through sending, so only other dismissals are logged
        val sendLog = Ref.BooleanRef().apply { element = true }
        setOnDismissListener(DialogInterface.OnDismissListener { di->
            if (sendLog.element) {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("button_tab.gift.BonusBox")
                        .prefix("Livestream_Bonusbox.Cust")
                        .keyword("195f4128-bbff-47d3-a958-e77747574c2f")
                        .build()
                )
            }
        })

        // The callback runs and the flag is cleared before dismiss, so the dismiss listener sees
        // false and skips the tag.
        viewModel.cancelEvent.observe(viewLifecycleOwner, observerKt {
            this@BonusBoxSendDialogFragment.onClick?.onClick()
            sendLog.element = false
            dismiss()
        })

        // This path leaves the flag set, so the dismiss listener logs the tag.
        viewModel.dismissEvent.observe(viewLifecycleOwner, observerKt {
            dismiss()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Assigned before delegating to the base so the binding exists when init passes its root
        // as the anchor view.
        dialogBonusBoxSenderBoxBinding = DialogBonusBoxSenderBoxBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
