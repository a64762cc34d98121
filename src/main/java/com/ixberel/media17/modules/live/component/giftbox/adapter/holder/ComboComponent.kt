/*
 * Runs a gift item's combo countdown. bindData observes the view model's gift map with the holder
 * as lifecycle owner, and each emission copies the latest comboTime into the bound model. When
 * that time is still ahead, a coroutine in the holder's lifecycleScope shows the combo layout,
 * animates the progress bar and ticks a label until the time passes, then hides the layout.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import com.ixberel.media17.modules.live.component.giftbox.component.holder
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.component.GiftItemComponent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.min

class ComboComponent (
    holder: BaseGiftItemViewHolder<*>,
    private val giftBoxViewModel: GiftBoxViewModel,
    private val countDownProgressBar: ProgressBar,
    private val comboMainLayout: RelativeLayout,
    private val countDownSecond: TextView
) : GiftItemComponent<GiftModel>(holder) {

    /**
     * Current countdown coroutine, kept so a later emission cancels it instead of running two
     * countdowns on the same views.
     */
    private var comboJob: Job? = null

    fun bindData(giftModel: GiftModel) {
        giftBoxViewModel.giftModelMapLiveData.observe(holder, observerKt {
            applyComboTime(giftModel, it)
        })
    }

    fun release() {
    }

    private fun applyComboTime(
        data: GiftModel,
        giftModelMap: HashMap<String, GiftModel>
    ) {
        val source = giftModelMap[data.giftID]
        if (source != null) {
            data.comboTime = source.comboTime
        }
        if (data.comboTime != 0L && data.comboTime > System.currentTimeMillis()) {
            comboJob?.cancel()
            comboJob = holder.lifecycleScope.launch {
                val maxProgress = 100
                val maxTime = 3000
                val leftTime = data.comboTime - System.currentTimeMillis()
                // With integer math 100 * leftTime / 100 equals leftTime, capped at 3000 ms; for
                // example, 1500 ms left gives a 1500 ms animation.
                val totalProgress = min(maxProgress * leftTime / maxProgress, maxTime.toLong())
                val startValue = 0f
                val endValue = 100f
                // Share of the 3000 ms window already gone, scaled to 0..100: 1500 ms left gives
                // (3000 - 1500) * 100 / 3000 = 50, so the bar runs from 50 to 100.
                val offset = (maxTime - totalProgress) * endValue / maxTime
                val comboAnimation = ComboAnimation(countDownProgressBar, startValue, endValue, offset)
                comboAnimation.duration = totalProgress
                countDownProgressBar.animation = comboAnimation
                comboMainLayout.setVisible(true)

                // At most 31 ticks of 100 ms each; the loop breaks early once comboTime has
                // passed.
                for (step in 0..(maxTime / maxProgress)) {
                    val left = data.comboTime - System.currentTimeMillis()
                    if (left <= 0) {
                        break
                    }
                    // Shown in units of 100 ms, so 1500 ms left prints 15.
                    countDownSecond.text = "${left / 100}"

                    delay(100L)
                }

                countDownSecond.text = "${0}"
                comboMainLayout.setVisible(false)
            }
        } else {
            comboMainLayout.setVisible(false)
        }
    }

    class ComboAnimation constructor(
        private val progressBar: ProgressBar, startValue: Float, endValue: Float, offset: Float
    ) : Animation() {

        private val mStartValue: Float = startValue
        private val mEndValue: Float = endValue

        private val offset: Float = offset
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            // At interpolatedTime 0 this yields startValue + offset, and at 1 it yields endValue,
            // so the bar continues from the share already elapsed.
            var value = mStartValue + offset + (mEndValue - mStartValue - offset) * interpolatedTime
            progressBar.progress = value.toInt()
        }
    }

    companion object {}
}
