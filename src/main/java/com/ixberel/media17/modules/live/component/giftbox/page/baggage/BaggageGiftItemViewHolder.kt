/*
 * Binds one baggage entry, a gift ID with its list of held items, to a gift-box grid cell, looking
 * the gift up through LiveGiftViewModel for its name, icon and download state. Clicks and emptied
 * entries are reported to the adapter as AdapterEvents rather than handled here. After each bind a
 * coroutine on the holder's lifecycleScope refreshes the expiry countdown every second, drops
 * items whose time has passed and asks for the entry's removal once none are left. The
 * DownloadComponent is bound to a known gift and unbound when the gift is unknown or the holder is
 * recycled.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.baggage

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemGiftBaggageBinding
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.BaseGiftItemViewHolder
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.DownloadComponent
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.delay

class BaggageGiftItemViewHolder(
    val binding: ItemGiftBaggageBinding,
    giftType: LiveGiftModelsTab.GiftModelsTabType,
    giftBoxViewModel: GiftBoxViewModel,
    private val giftViewModel: LiveGiftViewModel
) : BaseGiftItemViewHolder<BaggageModel>(binding.root, giftType, giftBoxViewModel) {

    /**
     * Drives the download mask, state, progress and info views for the bound gift; the null slot
     * leaves one of its optional views unset.
     */
    private val downloadComponent =
        DownloadComponent(
            this,
            binding.giftDownloadMask,
            binding.giftState,
            null,
            binding.downloadProgress,
            binding.downloadInfo,
            R.string.gift_get_info
        )


    override fun onBindData(baggageModel: BaggageModel): Unit = with(binding) {
        val context = this.root.context

        // An unknown gift shows its ID and count. Image, click handler, highlight and download
        // state left from an earlier item are cleared for it.
        val gift = giftViewModel.findGift(baggageModel.giftID)
        if (gift == null) {
            name.text = baggageModel.giftID
            image.setImageResource(R.drawable.drawable_stub)
            totalCount.text = baggageModel.items.size.toString()
            card.setOnClickListener(null)
            card.clearAnimation()
            downloadComponent.unbind()
        } else {
            val leaderboardIcon = Singleton.getInstance().getCdnUrl(gift.leaderboardIcon)
            loadUrlWithPlaceholder(image, leaderboardIcon, R.drawable.drawable_stub)
            name.text = gift.name

            totalCount.text = baggageModel.items.size.toString()

            card.setOnClickListener {
                dispatchEvent(OnBaggageGiftClickEvent(baggageModel))
            }

            // Failures in loading the rotation animation or reading the highlight setting are only
            // logged, so the download state below is still bound.
            try {
                if (gift.giftID == Setting.getUserSetting().highlightGiftId) {
                    val rotation: Animation =
                        AnimationUtils.loadAnimation(context, R.anim.mark_rotation)
                    card.startAnimation(rotation)
                } else {
                    card.clearAnimation()
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }

            downloadComponent.bind(gift)
        }

        // Refresh the countdown every second while the holder is attached to a position
        lifecycleScope.launchWhenStarted {
            // Runs while the holder still has an adapter position and, because of
            // launchWhenStarted, is suspended while the lifecycle is below STARTED.
            while (adapterPosition != RecyclerView.NO_POSITION) {
                if (baggageModel.items.isNotEmpty()) {
                    // Treats the first item as the earliest expiry, so items are expected sorted
                    // by ascending expireTime; only the run of equal times at the head is counted,
                    // e.g. times [50, 50, 80] give a count of 2.
                    val smallestExpireTime = baggageModel.items[0].expireTime
                    var sameSmallestExpireTime = 1
                    for (i in 1 until baggageModel.items.size) {
                        if (smallestExpireTime == baggageModel.items[i].expireTime)
                            sameSmallestExpireTime += 1
                        else
                            break
                    }

                    // expireTime is in epoch seconds, so the current time is divided down from
                    // milliseconds; with expireTime 1000 and now 995 five seconds remain and the
                    // countdown is shown.
                    if ((smallestExpireTime.toLong() - System.currentTimeMillis() / 1000) <= 0
                    ) {
                        // Removes every leading item that shares the expired time from the model's
                        // own list, so the adapter's data shrinks too; the labels keep their old
                        // text until the next tick.
                        while (baggageModel.items.size > 0 && smallestExpireTime == baggageModel.items[0].expireTime) {
                            baggageModel.items.removeAt(0)
                        }
                        if (baggageModel.items.size == 0)
                            // The adapter is asked to drop the whole entry only when its last item
                            // has expired.
                            dispatchEvent(RemoveBaggageModelEvent(baggageModel))
                    } else {
                        expireTime.text = AppLogic.getInstance().formatRemainingTime(
                            System.currentTimeMillis() / 1000,
                            smallestExpireTime.toLong(),
                            "D ",
                            "H ",
                            "M ",
                            "S"
                        )

                        expireCount.text = StringCompact.format2(
                            context.getString(R.string.baggage_expiry_date),
                            sameSmallestExpireTime.toString()
                        )

                        expireTime.setVisible(true)
                        expireCount.setVisible(true)
                    }

                    val point = baggageModel.point
                    if (point > 0) {
                        // A point value of 12 is shown as "(12c)"; zero or negative hides the
                        // label.
                        val giftPoint = "(" + point + "c)"
                        packagePoint.text = giftPoint
                        packagePoint.setVisible(true)
                    } else
                        packagePoint.setVisible(false)
                }
                delay(1000)
            }
        }
    }

    override fun detach() {
        super.detach()
    }

    override fun recycle() {
        super.recycle()

        // Releases the gift from the download component so a recycled holder stops showing its
        // download state.
        downloadComponent.unbind()
    }


    /**
     * Sent when the card of a known gift is tapped; unknown gifts get no click handler.
     */
    class OnBaggageGiftClickEvent(val baggageModel: BaggageModel) : BaseAdapter.AdapterEvent()
    class RemoveBaggageModelEvent(val baggageModel: BaggageModel) : BaseAdapter.AdapterEvent()
}
