package com.ixberel.media17.modules.live.interaction

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.fragment.main.model.LiveStreamGuideMask
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.preference.Preference
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Queue

abstract class LiveInteractionModuleFragment : LiveInteractionBaseModuleFragment() {
    private var giftBoxFragment: GiftBoxFragment? = null

    private var tutorialDialog: UserGuideMaskDialog? = null

    // Shared with the hosting LiveStreamFragment
    private val liveGameViewModel: LiveGameViewModel by liveStreamSharedViewModel(setOf(LiveStreamFragment::class.java))

    private val rockAreaViewModel by viewModel<RockAreaViewModel>()

    private val energyRankViewModel by viewModel<EnergyRankViewModel>()

    private val liveStreamerGrowthViewModelV2 by viewModel<LiveStreamerGrowthViewModelV2>()

    private val marqueeViewModel by viewModel<MarqueeViewModel>()

    private val liveDecoStickerViewModel by viewModel<LiveDecoStickerViewModel>()

    private val campaignViewModel by viewModel<CampaignViewModel>()

    private val purchaseEventViewModel by viewModel<PurchaseEventViewModel>()

    private val redEnvelopeViewModel by viewModel<RedEnvelopeViewModel>()

    private val iapPromotionViewModel by viewModel<IAPPromotionViewModel>()

    private val shareViewModel by viewModel<ShareViewModel>()

    private val bottomViewModel by viewModel<BottomViewModel>()

    private val messageViewModel by viewModel<MessageViewModel>()

    private val snackViewModel by viewModel<SnackViewModel>()

    private val monsterViewModel by viewModel<MonsterViewModel>()

    private val missionViewModel by viewModel<MissionViewModel>()

    private val limitedGoodsGiftViewModel by viewModel<LimitedGoodsGiftViewModel>()
    private val databaseLogic: DatabaseLogic = DatabaseLogic.getInstance()
    private val pkViewModel by viewModel<PKViewModel>()

    private val leaderBoardViewModel by viewModel<LeaderBoardViewModel>()
    private val giftBoxViewModel by viewModel<GiftBoxViewModel>()

    companion object {
        private const val PERMISSION_AUDIO_GIFT = 22
    }

    /**
     * Both states must hold explicit values. A null in either one counts as not enabled.
     */
    private fun  isIncentiveEnable(): Boolean {
       return (liveInteractionViewModel.value.incentiveDisabledState().value == false &&
               liveInteractionViewModel.value.incentiveAvailableState().value == true)
    }

    private fun setupPicture(url: String) {
        // This starts as the placeholder scaled to 22dp, and a successful load replaces it. If
        // there is no context, it stays unset until the load succeeds.
        lateinit var streamerBitmap: Bitmap
        val bitmapSize = intDpToPixels(22)

        // An empty url loads nothing.
        if (!TextUtils.isEmpty(url)) {
            context?.let {
                // The cast needs the placeholder resource to be a bitmap drawable. Any other
                // drawable type throws here.
                val drawable =
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_avatar_load_failed
                    ) as BitmapDrawable
                streamerBitmap =
                    Bitmap.createScaledBitmap(
                        drawable.bitmap,
                        bitmapSize,
                        bitmapSize,
                        true
                    )
            }

            LoadImageExt.loadBitmap(
                context,
                Singleton.getInstance().getCdnUrl("THUMBNAIL_$url"),
                R.drawable.ic_avatar_load_failed,
                onLoadBitmapListener = (OnLoadBitmapListener()).apply {
                    setOnSuccessListener { bitmap, _ ->
                        bitmap?.also {
                            streamerBitmap =
                                Bitmap.createScaledBitmap(
                                    it,
                                    bitmapSize,
                                    bitmapSize,
                                    true
                                )
                        }
                    }
                }
            )
        }
    }
    /*-----------------------------------*/
    /*             Tutorial              */
    /*-----------------------------------*/
    private fun showNextTutorialTooltip(guideStringQueue: Queue<LiveStreamGuideMask>) {
        // An empty queue means every step has been consumed, so the tutorial is recorded as shown
        // and then finished, in that order.
        if (guideStringQueue.isEmpty()) {
            liveInteractionViewModel.value.markTutorialShown()
            liveInteractionViewModel.value.onTutorialFinished()
        } else {
            try {
                val mask = guideStringQueue.poll()
                val rect = mask?.maskRect
                // An entry with no mask or no rectangle is skipped by recursing on the rest. Each
                // call polls one entry, so the recursion always ends at the empty queue.
                if(mask == null || rect == null) showNextTutorialTooltip(guideStringQueue)
                else {
                    val tooltip = getString(mask.tooltipStringRes)
                    val highlightView =
                        UserGuideMaskDialog.createInstanceWithArgs(
                            rect,
                            tooltip,
                            floatDpToPixels(mask.highlightRectRadius),
                            null,
                            isAnchorAtTop = true
                        )
                    // This is kept even when the dialog is not shown because the activity is gone.
                    tutorialDialog = highlightView
                    if (ActivityExt.isActivityAlive(activity)) {
                        highlightView.show(
                            childFragmentManager,
                            UserGuideMaskDialog::class.java.simpleName
                        )
                    }
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                showNextTutorialTooltip(guideStringQueue)
            }
        }
    }

    private fun showVoiceMessage() {
        // The request code lets the permission result be matched to this request.
        PermissionLogic.getInstance().requestPermission(activity, PermissionAction(PermissionAction.PermissionEnum.RECORD_AUDIO, PERMISSION_AUDIO_GIFT),this)
        var leftTimes = Preference.getVoiceMessageHintRemaining()
        // The remaining hint count only goes down while positive, so it never drops below zero.
        if (leftTimes > 0) {
            leftTimes -= 1
            Preference.setVoiceMessageHintRemaining(leftTimes)
        }
        }
    }
