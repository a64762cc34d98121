/*
 * Connects three view models through LiveData observers bound to the given lifecycle owner. Gift
 * maps flow from the broadcast model into the gift animation model, and incoming gift messages
 * flow from the message event model into it as well. Gift comments flow from the animation model
 * out as live comments. Sticker events flow from the animation model into the broadcast model.
 * observeLiveData adds fresh observers on every call, so calling it twice for one owner delivers
 * each event twice.
 */
package com.ixberel.media17.modules.groupcall.giftanimation.controller

import com.ixberel.media17.modules.livebroadcast.viewmodel.presenter
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.modules.groupcall.controller.BaseController
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.IGiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel

class GiftAnimationController(
    private val giftAnimationViewModel: IGiftAnimationViewModel,
    private val liveBroadcastViewModel: LiveBroadcastViewModel,
    private val liveMessageEventViewModel: LiveMessageEventViewModel) : BaseController() {

    fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        // A null gift map is ignored, so the animation model keeps whatever map it last received.
        liveBroadcastViewModel.giftsLiveData.observe(lifecycleOwner, { giftMap ->
            giftMap?.run {
                giftAnimationViewModel.setGiftMap(this)
            }
        })
        // Only comment messages that carry a liveCommentPubnub payload are posted; others are
        // dropped silently.
        giftAnimationViewModel.giftCommentLiveData.observe(lifecycleOwner, { liveCommentGiftMessage ->
            liveCommentGiftMessage?.apply {
                liveCommentPubnub?.run {
                    liveMessageEventViewModel.postLiveComment(this)
                }
            }
        })
        liveMessageEventViewModel.giftMsgLiveData.observe(lifecycleOwner, { giftMsgPubnub ->
            giftMsgPubnub?.run {
                giftAnimationViewModel.relayGiftMsgPubnub(this)
            }
        })

        // Sticker events are applied only while a presenter exists and reports isLiveActive;
        // otherwise they are discarded, not queued.
        giftAnimationViewModel.stickerLiveData.observe(lifecycleOwner, { liveCommentSticker ->
            liveBroadcastViewModel.presenter?.run {
                if (isLiveActive) {
                    liveCommentSticker?.run {
                        liveStickersModel?.run {
                            // The id-based apply receives the sticker model together with its
                            // seiBytes and filename.
                            liveBroadcastViewModel.applyStickerWithId(
                                this,
                                seiBytes,
                                filename
                            )
                        }
                    }
                }
            }
        })

        // The local sticker path applies the model with its seiBytes but passes no filename,
        // unlike the stickerLiveData path above.
        giftAnimationViewModel.localStickerLiveData.observe(lifecycleOwner, { liveCommentSticker ->
            liveBroadcastViewModel.presenter?.run {
                if (isLiveActive) {
                    liveCommentSticker?.run {
                        liveStickersModel?.let { stickerModel ->
                            liveBroadcastViewModel.applySticker(stickerModel, seiBytes)
                        }
                    }
                }
            }
        })

        // 收到留言clear or set sticker view's resource
        giftAnimationViewModel.messageLiveData.observe(lifecycleOwner, { stickerId ->
            liveBroadcastViewModel.presenter?.run {
                // Also gated on a live presenter, so clearing or setting a sticker never happens
                // while the broadcast is inactive.
                if (isLiveActive) {
                    stickerId?.let {
                        liveBroadcastViewModel.applyStickerId(it)
                    }?: kotlin.run {
                        // Reached when the emitted sticker id is null, which removes the current
                        // sticker overlay.
                        liveBroadcastViewModel.clearStickerOverlay()
                    }
                }
            }
        })
    }
}
