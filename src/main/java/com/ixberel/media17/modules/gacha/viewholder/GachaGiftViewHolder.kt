/*
 * Renders one gacha gift cell with its name, image and either a point price or a lucky-bag
 * countdown. UpdateEndTime drives a one-second CountDownTimer that fills the download mask's
 * progress and writes the remaining time into the title. OnFinish switches the title to the
 * lucky-bag label. Bind only overwrites the title for a free lucky bag once progress is full, so
 * it does not fight a running countdown.
 */
package com.ixberel.media17.modules.gacha.viewholder

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemGachaGiftBinding
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.utils.TimeUtil

class GachaGiftViewHolder(
    val binding: ItemGachaGiftBinding
) : AbstractViewHolder(binding.root) {

    private var countDownTimer: CountDownTimer? = null
    /**
     * Starts as the construction time, but after the first updateEndTime call it holds the last
     * end time received, or 0 when no countdown applies.
     */
    private var lastUpdateTime: Long = 0
    init {
        lastUpdateTime = System.currentTimeMillis()
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup?,
        ): GachaGiftViewHolder {
            val binding = ItemGachaGiftBinding.inflate(inflater, parent, false)
            return GachaGiftViewHolder(binding)
        }
    }

    fun bind(info: GachaGiftInfo) {
        binding.price.text = info.name
        loadUrlCornerType(binding.image, info.imageUrl, R.drawable.gift_default)
        // For a free lucky bag, the title is left alone while progress is below full, because the
        // countdown owns that text.
        if (!info.isFreeLuckyBag) {
            binding.title.text = Singleton.formatLongWithCommas(info.point)
        } else {
            if (binding.downloadMask.downloadProgress == 1.0f) {
                binding.title.text = binding.root.context.getText(R.string.gacha_lucky_bag)
            }
        }
    }

    fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun updateEndTime(
        endTime: Long,
        totalRemainingSeconds: Long
    ) {

        // A zero end time or zero total means there is no countdown: the mask is filled and the
        // stored end time cleared.
        if (endTime == 0L || totalRemainingSeconds == 0L) {
            lastUpdateTime = 0
            binding.downloadMask.downloadProgress = 1.0f
            return
        }

        // A repeat call with the same end time while a timer exists does not restart it; it sets
        // the finished title and full progress instead.
        if (lastUpdateTime == endTime && countDownTimer != null) {
            binding.title.text = binding.root.context.getText(R.string.gacha_lucky_bag)
            binding.downloadMask.downloadProgress = 1.0f
            return
        }
        lastUpdateTime = endTime
        // Any earlier timer is cancelled before a new one is created, so only one timer ever
        // writes to this cell.
        cancelCountDown()

        val countDownMills = endTime - System.currentTimeMillis()
        countDownTimer = object : CountDownTimer(countDownMills, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Share of the countdown window that has already elapsed
                val now = System.currentTimeMillis()
                // Example: endTime 100000 and totalRemainingSeconds 60000 give startTime 40000. At
                // now 70000, elapsed is 30000 and progress is 0.5.
                val startTime = endTime - totalRemainingSeconds
                val elapsedSinceStart = now - startTime
                binding.downloadMask.downloadProgress =
                    elapsedSinceStart.toFloat() / totalRemainingSeconds

                // The remaining time is read from the clock rather than from millisUntilFinished.
                binding.title.text = TimeUtil.formatMinutesSeconds(endTime - System.currentTimeMillis())
            }

            // The end state matches the zero-input branch: full progress and the lucky-bag label.
            override fun onFinish() {
                binding.downloadMask.downloadProgress = 1.0f
                binding.title.text = binding.root.context.getText(R.string.gacha_lucky_bag)
            }
        }
        countDownTimer?.start()
    }
}
