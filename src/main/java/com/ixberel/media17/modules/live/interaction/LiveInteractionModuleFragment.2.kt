package com.ixberel.media17.modules.live.interaction

import android.content.Intent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.generic.extensions.sendGenericLogEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment
import com.ixberel.media17.modules.setting.Setting

abstract class LiveInteractionModuleFragment : LiveInteractionBaseModuleFragment() {

    // Wires the gift box view model's events to this fragment's handlers.
    private fun subscribeGiftBox() {
        getGiftBoxViewModel().sendGiftEvent().observe(viewLifecycleOwner) { giftModel ->
            sendSentGiftGenericLogEvent(giftModel)
            // Hand-drawn stickers always go through sendGiftByModel, even for admins; only other
            // gifts take the admin path. The sent-gift log fires first, on every path.
            if (GiftModel.GiftType.HandDrawSticker == giftModel.giftType) {
                sendGiftByModel(giftModel)
            } else if (isAdmin) {
                handleGiftClickFromFragment(giftModel)
            } else {
                sendGiftByModel(giftModel)
            }
        }
        // Action strings other than these three are ignored.
        getGiftBoxViewModel().giftBoxActionEvent().observe(viewLifecycleOwner) { action ->
            when (action) {
                "subscribe" -> {
                    showArmyInstructionDialogFragment()
                }
                "recharge" -> {
                    GenericLogEventTag.TagBuilder("buy_point_btn").prefix("current").build().sendGenericLogEvent()
                    checkBlacklistBeforeShowGiftPurchaseDialog()
                }
                "m_level" -> {
                    showMLevelInstruction()
                }
            }
        }
        getGiftBoxViewModel().showUserProfileEvent().observe(viewLifecycleOwner) { userModel ->
            showUserDialog(
                ProfileContract.ParamType.MODEL,
                userModel,
                ""
            )
        }
        getGiftBoxViewModel().goToEventDetailEvent().observe(viewLifecycleOwner) { eventID ->
            goToEventDetailActivity(eventID)
        }
        getGiftBoxViewModel().promoBannerClickEvent().observe(viewLifecycleOwner) { merchandiseId ->
            if (AppLogic.getInstance().needsBirthdayVerificationState()) {
                ProfileEditBirthdayDialogFragment.newInstance(
                    { showGiftPurchaseDialogWithMerchandiseId(merchandiseId) },
                    null
                ).show(parentFragmentManager, "ProfileEditBirthdayDialogFragment")
            } else if (AppLogic.getInstance().needsBirthdayVerification()) {
                // With no attached activity, no dialog is shown, but the banner click is still
                // logged below.
                activity?.let { act ->
                    DialogLogic.getInstance().showBirthdayVerificationDialog(
                        act,
                        { showGiftPurchaseDialogWithMerchandiseId(merchandiseId) },
                        null
                    )
                }
            } else {
                showGiftPurchaseDialogWithMerchandiseId(merchandiseId)
            }
            // Logged on every path, including when the purchase dialog is deferred or never shown.
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("onPromoBannerClick")
                    .prefix("Livestream_Gift.Baggage")
                    .keyword("00dcf0e5-bf1d-4905-ae78-959b57cc0fc0")
                    .component(ComponentType.MERCHANDISE_ID.typeName(), merchandiseId)
                    .build()
            )
        }
        getGiftBoxViewModel().armySubscribeClickEvent().observe(viewLifecycleOwner) {
            val isSubscribed =
                Setting.getUserSetting().isArmySubscribed()
            val isMember =
                Setting.getUserSetting().syncAnimations()
            // Members are let through even when not subscribed; isMember is passed on so the
            // screen can tell the two cases apart.
            if (isSubscribed || isMember) {
                navigateToArmySubscribeScreen(isMember)
            } else {
                DialogLogic.getInstance().showArmyLinePromotionDialog(requireActivity())
            }
        }
        getGiftBoxViewModel().openWebPageEvent().observe(viewLifecycleOwner) { pair ->
            val (title, url) = pair ?: return@observe
            startActivity(Intent().apply {
                setClass(requireActivity(), HtmlActivity::class.java)
                putExtra("linkUrl", url)
                putExtra("linkTitle", title)
                // The streamer extra is added only when a streamer model is present.
                mStreamerUserModel?.let {
                    putExtra("streamerUserID", it.userID)
                }
            })
        }
        getGiftBoxViewModel().sendBaggageEvent().observe(viewLifecycleOwner) {
            sendBaggageGenericLogEvent(
                it
            )
            sendBaggageItems(it)
        }
        getGiftBoxViewModel().showPKRuleHintEvent().observe(viewLifecycleOwner) {
            tryShowPKRuleHint()
        }

        getGiftBoxViewModel().goToBaggageMissionEvent().observe(viewLifecycleOwner) {
            goToBaggageMission()
        }

        getGiftBoxViewModel().bonusBoxClickEvent().observe(viewLifecycleOwner) { redEnvelope ->
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("button_tab.gift.BonusBox")
                    .prefix("Livestream_Gift.Bonusbox")
                    .component(ComponentType.GIFT.typeName(), redEnvelope?.redEnvelopeID ?: "")
                    .keyword("de26303c-ab29-4f6e-a483-e67d210cd056")
                    .build()
            )
            if (redEnvelope == null) return@observe
            val gifts = redEnvelope.giftIDs ?: return@observe
            // When points are short, the purchase flow runs instead and the send dialog is not
            // shown.
            if (Setting.getUserSetting().getUserPoint() < redEnvelope.point) {
                checkBlacklistBeforeShowGiftPurchaseDialog()
                return@observe
            }
            // At most seven gifts are listed, followed by a "more" item.
            val giftModels = ArrayList<GiftModel>()
            for (giftID in gifts) {
                val giftModel = giftViewModel.value.findGift(giftID)
                // IDs that findGift can't resolve are skipped and don't count toward the cap.
                if (giftModel != null) {
                    giftModels.add(giftModel)
                }
                // Checked after the add, so the loop stops once seven gifts have been collected.
                if (giftModels.size == 7) {
                    break
                }
            }
            // The "more" item is always appended, even when no gift resolved.
            val moreItem = GiftModel()
            moreItem.name = getString(2131888158)
            giftModels.add(moreItem)
            DialogLogic.getInstance().showBonusBoxSendDialog(
                activity,
                this,
                redEnvelope,
                giftModels,
                { onRedEnvelopeClick(redEnvelope) }
            )
        }
        getGiftBoxViewModel().goToNewUserPromoteMissionEvent().observe(viewLifecycleOwner) {
            goToNewUserPromoteMission()
        }
        getGiftBoxViewModel().redEnvelopeClickEvent().observe(viewLifecycleOwner) {
            onRedEnvelopeClick(it)
        }
    }

}
