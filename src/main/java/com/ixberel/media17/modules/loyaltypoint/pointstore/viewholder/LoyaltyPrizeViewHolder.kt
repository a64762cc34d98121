/*
 * Renders one prize card in the loyalty point shop and reports clicks on it as an adapter event.
 * onBindData calls setDescription, which picks one status line for the subtitle and may start a
 * per-second countdown, and then bindState, which greys out the card when the prize cannot be
 * redeemed and fills the price range through bindPrice. The only state kept between binds is
 * countDownTimer. setDescription and recycle cancel it, and a finished countdown calls bindState
 * again from onFinish. The point balance given at construction drives the insufficient-points
 * check.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.view.isVisible
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemLoyaltyPointShopPrizeBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPrizeModel
import java.lang.ref.WeakReference

class LoyaltyPrizeViewHolder(val binding: ItemLoyaltyPointShopPrizeBinding, private val userPoint: Long) :
    AbstractDataViewHolder<LoyaltyPrizeModel>(binding.root) {
    /**
     * Holds the single running countdown for this holder, or null when the prize is not counting
     * down or the holder was recycled.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onBindData(data: LoyaltyPrizeModel) {
        val context = binding.root.context ?: return

        binding.tvCustomTag.isVisible = data.isCustom
        setDescription(data)
        bindState(data)
        binding.priceText.text = data.prizeName
        // The quantity line fills the quantity-left template with the unlimited text when
        // isUnlimitedQuota is set, otherwise with quotaRemain, for example 5.
        binding.statusText.text =
            StringCompact.format2(
                context.getString(R.string.loyalty_point_shop_prize_status_quantity_left),
                if (data.isUnlimitedQuota) {
                    context.getString(R.string.Shop_ItemStock_Unlimit)
                } else {
                    data.quotaRemain.toString()
                },
            )
        binding.root.clicks {
            dispatchEvent(OnLoyaltyPointShopPrizeClickEvent(data))
        }
    }

    /**
     * Stopping the timer here keeps a recycled holder from ticking while it waits to be rebound.
     */
    override fun recycle() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.recycle()
    }

    private fun setDescription(data: LoyaltyPrizeModel) {
        // Any timer from an earlier bind is cancelled first, because this holder may now show a
        // different prize.
        countDownTimer?.cancel()
        countDownTimer = null
        val context = binding.root.context ?: return
        // The tick and finish callbacks go through this reference to look up the holder before
        // touching its binding.
        val weakReference = WeakReference(this)
        // Seconds since the epoch, matching endTime, which is subtracted from this value and
        // scaled to milliseconds below.
        val timestamp = System.currentTimeMillis() / 1000

        // The description block shows if any of the five checks below holds, and stays hidden only
        // for an available prize that is not counting down.
        var isSection2Visible = false

        val isCountDown = data.isCountDown(timestamp)
        if (isCountDown) {
            isSection2Visible = true
        }

        val isInsufficientPoint = data.isInsufficientPoint(userPoint)
        if (isInsufficientPoint) {
            isSection2Visible = true
        }

        val isQuotaHasBeenReached = data.isQuotaHasBeenReached
        if (isQuotaHasBeenReached) {
            isSection2Visible = true
        }

        val isSoldOut = data.isSoldOut
        if (isSoldOut) {
            isSection2Visible = true
        }

        val isTimeUp = data.isTimeUp(timestamp)
        if (isTimeUp) {
            isSection2Visible = true
        }

        binding.description.isVisible = isSection2Visible

        // Only one status line is shown, so the checks run in priority order: time up, sold out,
        // quota reached, insufficient points, then countdown. For example, a prize that is both
        // sold out and unaffordable shows the sold-out text. The timer starts only in the last
        // case, and each static text clears the ring icon that an earlier countdown may have set.
        with(binding.subtitleText) {
            if (isTimeUp) {
                text = context.getString(R.string.Shop_Status5)
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            } else if (isSoldOut) {
                text = context.getString(R.string.Shop_Status3)
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            } else if (isQuotaHasBeenReached) {
                text = context.getString(R.string.Shop_Status2)
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            } else if (isInsufficientPoint) {
                text = context.getString(R.string.Shop_Status1)
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            } else if (isCountDown) {
                // Seconds left become milliseconds: an endTime 3600 s after now gives a 3,600,000
                // ms timer that ticks once per second.
                val countdown = (data.endTime - timestamp) * 1000

                countDownTimer = object : CountDownTimer(countdown, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Splits the remaining time into whole days and an hh:mm:ss clock. For
                        // example, 90,061,000 ms gives day 1 and 01:01:01.
                        val day = millisUntilFinished / 86400000
                        var time = String.format(
                            "%02d:%02d:%02d",
                            (millisUntilFinished % 86400000) / 3600000,
                            (millisUntilFinished % 3600000) / 60000,
                            (millisUntilFinished % 60000) / 1000,
                        )
                        // Days are added through the localized countdown template only when at
                        // least one full day remains; otherwise only the clock is shown.
                        if (day > 0) {
                            time = StringCompact.format2(
                                context.getString(R.string.loyalty_point_shop_prize_status_label_time_count_down),
                                day,
                                time,
                            )
                        }

                        // The captured text view is updated even when the holder is no longer referenced
                        weakReference.get()?.binding.apply {
                            text = time
                            // Each tick puts the ring icon at the start of the text.
                            setCompoundDrawablesRelativeWithIntrinsicBounds(
                                context.getDrawable(
                                    com.ixberel.media17.R.drawable.icon_shop_ring,
                                ),
                                null,
                                null,
                                null,
                            )
                        }
                    }

                    // When time runs out, the subtitle switches to the time-up text without the
                    // icon, and bindState runs again so the card's styling reflects the current
                    // time.
                    override fun onFinish() {
                        weakReference.get()?.binding.apply {
                            text = context.getString(R.string.Shop_Status5)
                            setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null,
                            )
                        }
                        bindState(data)
                    }
                }
                countDownTimer?.start()
            }
        }
    }

    companion object

    /**
     * Applies the available or unavailable look to the card. The prize is disabled when points are
     * insufficient, it is sold out, its time is up or its quota is reached; an active countdown
     * alone leaves it enabled. The method also loads the thumbnail through the CDN URL and ends
     * with bindPrice.
     */
    private fun bindState(data: LoyaltyPrizeModel) {
        val timestamp = System.currentTimeMillis() / 1000

        var isEnabled = true

        val isInsufficientPoint = data.isInsufficientPoint(userPoint)
        if (isInsufficientPoint) {
            isEnabled = false
        }

        val isSoldOut = data.isSoldOut
        if (isSoldOut) {
            isEnabled = false
        }

        val isTimeUp = data.isTimeUp(timestamp)
        if (isTimeUp) {
            isEnabled = false
        }

        val isQuotaHasBeenReached = data.isQuotaHasBeenReached
        if (isQuotaHasBeenReached) {
            isEnabled = false
        }

        val context = binding.root.context
        loadUrlWithScale(
            binding.ivImage,
            Singleton.getInstance().getCdnUrl(data.thumbnail),
        )
        binding.contentLayout.setBackgroundResource(
            if (true == isEnabled) {
                R.drawable.bg_mall_item_available
            } else {
                R.drawable.bg_mall_item_unabailable
            },
        )
        binding.tvCustomTag.setBackgroundColor(
            if (true == isEnabled) {
                context.resources.getColor(R.color.color_FF2E56, null)
            } else {
                context.resources.getColor(R.color.color_707070, null)
            },
        )
        // Disabled cards fade the thumbnail to 40% opacity, and the image view further down is
        // tinted dark grey.
        binding.ivImage.alpha = if (true == isEnabled) 1f else 0.4f
        binding.priceText.setTextColor(
            if (true == isEnabled) {
                context.resources.getColor(R.color.color_FFFFFF, null)
            } else {
                context.resources.getColor(R.color.color_242424, null)
            },
        )
        binding.statusText.setTextColor(
            if (true == isEnabled) {
                context.resources.getColor(R.color.color_FF0022, null)
            } else {
                context.resources.getColor(R.color.color_242424, null)
            },
        )
        bindPrice(data, true == isEnabled)

        if (true == isEnabled) {
            binding.image.clearColorFilter()
        } else {
            binding.image.setColorFilter(
                context.resources.getColor(R.color.color_242424, null),
            )
        }
    }

    /**
     * Fills oldPriceText with the point range across all options. A sold-out prize shows the
     * sold-out text and returns before the price container's visibility is changed. Null or empty
     * options hide the container and leave the text unchanged.
     */
    private fun bindPrice(data: LoyaltyPrizeModel, enabled: Boolean) {
        val context = binding.root.context ?: return

        if (data.isSoldOut) {
            binding.oldPriceText.text = context.getString(R.string.Shop_Status3)
            return
        }

        binding.containerPrice.setVisible(data.options?.isNullOrEmpty() == false)

        val pointList = data.options ?: return
        if (pointList.isNullOrEmpty()) {
            return
        }

        // Min and max are compared as strings, and equal values are shown as a single number.
        val minValue = pointList.minOf { it.point }.toString()
        val maxValue = pointList.maxOf { it.point }.toString()

        if (enabled) {
            binding.oldPriceText.text = if (minValue == maxValue) {
                val spannable = SpannableStringBuilder(minValue)
                spannable.setSpan(
                    ForegroundColorSpan(Color.RED),
                    0,
                    minValue.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                spannable
            } else {
                // For points 100 and 250 the text is 100 - 250; the spans colour positions 0 to 3
                // and 6 to 9 red, so the dash keeps the default colour.
                val merge = minValue + " - $maxValue"
                val spannable = SpannableStringBuilder(merge)
                spannable.setSpan(
                    ForegroundColorSpan(Color.RED),
                    0,
                    minValue.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                spannable.setSpan(
                    ForegroundColorSpan(Color.RED),
                    merge.length - maxValue.length,
                    merge.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                spannable
            }
        } else {
            // Disabled cards show the same numbers without spans, in dark grey.
            binding.oldPriceText.text = if (minValue == maxValue) {
                minValue
            } else {
                "$minValue - $maxValue"
            }
            binding.oldPriceText.setTextColor(context.resources.getColor(R.color.color_242424, null))
        }
    }

    class OnLoyaltyPointShopPrizeClickEvent(val prizeModel: LoyaltyPrizeModel) : BaseAdapter.AdapterEvent()
}
