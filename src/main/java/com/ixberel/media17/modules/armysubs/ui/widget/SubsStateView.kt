/*
 * Compound view showing a subscription state: a start–end date interval for an active
 * subscription, and a status message otherwise. It inflates its layout into itself. Both
 * timestamps are forwarded to the inner interval view through property delegation. The date
 * pattern and the status text appearance are read from styled attributes at creation.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.SubsStateViewBinding
import com.ixberel.media17.modules.armysubs.data.model.SubscribeStatus
import java.time.Instant

class SubsStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 2130969994
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as parent adds the layout's views directly to this ConstraintLayout.
     */
    private val binding = SubsStateViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The initializer writes the field directly, so the setter does not run at construction. Until
     * the first assignment, both children keep their layout visibility.
     */
    var subscribeStatus: SubscribeStatus = SubscribeStatus.UNKNOWN
        set(value) {
            field = value
            // Exactly one child is visible after each set: ACTIVE shows the interval and hides the
            // status, and any other value does the reverse.
            binding.intervalText.isVisible = SubscribeStatus.ACTIVE == value
            binding.subscribeStatus.setText(
                when (value) {
                    // Only CANCELLED and EXPIRED have strings. UNKNOWN or any other inactive value
                    // shows the status view with null text.
                    SubscribeStatus.CANCELLED -> 2131890872
                    SubscribeStatus.EXPIRED -> 2131890873
                    else -> null
                }?.let { context.getString(it) }
            )
            binding.subscribeStatus.isVisible = SubscribeStatus.ACTIVE != value
        }

    /**
     * Reads and writes go straight to the inner view, so each write reformats its text.
     */
    var startTimestamp: Instant? by binding.intervalText::startTimestamp

    var endTimestamp: Instant? by binding.intervalText::endTimestamp

    init {
        context.obtainStyledAttributes(
            /* set = */ attrs,
            /* attrs = */ R.styleable.SubsStateView,
            /* defStyleAttr = */ defStyleAttr,
            /* defStyleRes = */ 0
        ).run {
            // Replaces the formatter the inner view built from its own attributes. A missing
            // pattern keeps that formatter.
            getString(R.styleable.SubsStateView_dateTimePattern)?.let { binding.intervalText.setDateTimePattern(it) }

            // A missing attribute gives resource id 0.
            binding.subscribeStatus.setTextAppearance(getResourceId(3, 0))
            // Set after the appearance so this colour overrides any colour the appearance defines.
            binding.subscribeStatus.setTextColor(0xFFC77D06.toInt())

            recycle()
        }
    }
}
