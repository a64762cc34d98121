/*
 * Shows a sticker notification in a live-stream screen whenever the sticker view model emits a
 * gift message. A non-null message fills a panel, inflated lazily from a ViewStub, with the
 * sender's avatar, a texture frame sized by gift type and a "sent sticker" line, then animates the
 * panel in. A null message animates the panel out and hides it. Both view models come from the
 * nearest known interaction fragment up the parent chain, so other components under that fragment
 * share them. onBindView must run first, since it captures the stub and starts observing on the
 * fragment's view lifecycle.
 */
package com.ixberel.media17.modules.live.component.stickernotify.view

import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.stickernotify.viewModel.StickerNotifyViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.android.compat.ViewModelCompat
import kotlin.reflect.KClass

@ExperimentalCoroutinesApi
abstract class StickerNotifyComponentView<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<VB>(fragment) {

    /**
     * Stays set after inflation, but is only inflated once because contentView stays non-null
     * afterwards; contentView is null until the first non-null message.
     */
    private var stubView: ViewStub? = null
    private var contentView: View? = null

    /**
     * Each animation is loaded on first use and reused for later messages.
     */
    private var showAnimation: Animation? = null
    private var hideAnimation: Animation? = null
    /**
     * Lazy, so the owner lookup happens on first access, after the fragment sits in its parent
     * chain.
     */
    private val giftViewModel: Lazy<LiveGiftViewModel> = interactionViewModel(fragment, LiveGiftViewModel::class)
    private val stickerViewModel: Lazy<StickerNotifyViewModel> =
        interactionViewModel(fragment, StickerNotifyViewModel::class)

    override fun onBindView(binding: VB) {
        stubView = binding.root.findViewById(R.id.vs_sticker)
        observeStickerViewModel()
    }

    override fun initView() {
    }

    private fun observeStickerViewModel() {
        getStickerViewModel()
            .getNotifications()
            .observe(
                fragment.viewLifecycleOwner,
                Observer { showSticker(it) }
            )

    }

    private fun showSticker(data: GiftMsgPubnub?) {
        if (data == null) {
            // If the panel was never inflated, nothing is loaded, started or hidden.
            if (contentView != null && hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(
                    fragment.requireContext(),
                    R.anim.sticker_notify_dismiss_animation
                )
            }
            hideAnimation?.let { contentView?.startAnimation(it) }
            // Hidden right after the dismiss animation starts.
            contentView?.setVisible(false)
            return
        }
        if (contentView == null) {
            // A ViewStub can be inflated only once; the null check keeps this to the first shown
            // message.
            contentView = stubView?.inflate()
        }
        try {
            val stickerImage = contentView?.findViewById<ImageView>(R.id.iv_sticker)
            val avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + data.displayUser.picture)
            stickerImage?.let { with(fragment) { it.loadCircle(avatarUrl, R.drawable.iv_account_default) } }

            // If the gift is not found, the gift ID stands in as the name and FACE as the texture
            // type.
            val giftModel = getGiftViewModel().findGiftOrRefresh(data.giftID, false)
            val messageName = giftModel?.name ?: data.giftID
            val messageTextureType = giftModel?.textureType ?: GiftModel.TextureType.FACE
            stickerImage.applyTextureSize(messageTextureType)
            // If this view is missing, the exception is caught below, and the panel is still made
            // visible.
            val tvSticker = contentView?.findViewById<TextView>(R.id.tv_sticker)!!

            tvSticker.text = StringCompact.format2(
                getStringOrEmpty(R.string.live_show_sent_sticker),
                data.displayUser.displayName,
                messageName
            )

            // The flag lives on the message, so a repeated delivery of the same object updates the
            // text without replaying the entry animations.
            if (!data.startAnimationDone) {
                contentView?.findViewById<LottieAnimationView>(R.id.lav_sticker)?.apply {
                    cancelAnimation()
                    playAnimation()
                }

                if (showAnimation == null) {
                    showAnimation = AnimationUtils.loadAnimation(
                        fragment.requireContext(),
                        R.anim.sticker_notify_show_animation
                    )
                }
                showAnimation?.let { contentView?.startAnimation(it) }
                data.startAnimationDone = true
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        // Runs even when the block above threw, so a partly filled panel can show.
        contentView?.setVisible(true)
    }


    /**
     * FACE gifts get the f_m_9 size and all other types f_m_6, applied to both width and height; a
     * null view is left alone.
     */
    private fun ImageView?.applyTextureSize(type: GiftModel.TextureType) {
        this?.let {
            val params = layoutParams
            val messageTextureSize = if (GiftModel.TextureType.FACE == type) {
                fragment.resources.getDimensionPixelOffset(R.dimen.f_m_9)
            } else {
                fragment.resources.getDimensionPixelOffset(R.dimen.f_m_6)
            }
            params.width = messageTextureSize
            params.height = messageTextureSize

            layoutParams = params
        }
    }


    private fun <T : ViewModel> interactionViewModel(fragment: Fragment, clazz: KClass<T>): Lazy<T> {
        // Matched by exact class, so a subclass of these fragments is not accepted as owner.
        val ownerClasses = setOf<Class<*>>(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // No owner found up to the root throws on first access to the lazy value, not when this
        // property is created.
        return lazy(LazyThreadSafetyMode.NONE) {
            // The view model is shared through the nearest interaction fragment up the parent chain
            var owner: Fragment? = fragment
            while (owner != null) {
                if (ownerClasses.contains(owner.javaClass)) {
                    return@lazy ViewModelCompat.getViewModel(owner, clazz.java, null, null, null)
                }
                owner = owner.parentFragment
            }
            throw IllegalArgumentException(
                "Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName }
            )
        }
    }

    private fun getGiftViewModel(): LiveGiftViewModel {
        return giftViewModel.value
    }

    private fun getStickerViewModel(): StickerNotifyViewModel {
        return stickerViewModel.value
    }

}
