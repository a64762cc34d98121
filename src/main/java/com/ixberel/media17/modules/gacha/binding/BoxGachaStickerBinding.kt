package com.ixberel.media17.modules.gacha.binding

import android.text.format.DateUtils
import android.widget.ImageView
import androidx.core.view.isVisible
import com.ixberel.media17.databinding.ComponentEventBoxGachaBinding
import com.ixberel.media17.modules.gacha.model.BoxGachaEventInfo
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * Shows the box gacha sticker for [eventInfo]: its image through [loadUrl], name, level, progress
 * and the time left.
 */
fun ComponentEventBoxGachaBinding.bind(eventInfo: BoxGachaEventInfo, loadUrl: (ImageView, String?) -> Unit) {
    root.isVisible = true
    loadUrl(icon, eventInfo.stickerImageURL)
    titleText.text = I18nTokenUtils.toSpanned(eventInfo.name)
    countText.text = eventInfo.boxLevel.toString()
    linearProgress.progress = (eventInfo.completionRate * linearProgress.max).toInt()
    updateTimeLabel(this, eventInfo.endTimeMs, eventInfo.isLevelMax)
}

/**
 * Time left until [endTimeMs]; hidden at max level or once the event has ended.
 */
fun updateTimeLabel(binding: ComponentEventBoxGachaBinding, endTimeMs: Long, isLevelMax: Boolean) {
    val remainMs = (endTimeMs - System.currentTimeMillis()).coerceAtLeast(0L)
    binding.updateTimeLabel.isVisible = !isLevelMax && remainMs > 0L
    binding.updateTimeLabel.text = DateUtils.formatElapsedTime(remainMs / 1000L)
}
