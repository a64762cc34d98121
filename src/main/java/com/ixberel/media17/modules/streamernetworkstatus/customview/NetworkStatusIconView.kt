/*
 * Shows a streamer's network status as an inflated layout: a status text, a tinted signal icon on
 * a background, and an enter arrow. Setting iconStatus redraws all of these from a single when
 * branch, and currentStatus remembers the last value so that repeated sets are skipped. The
 * DETECTING fallback branch also starts the icon's frame animation and always hides the arrow.
 */
package com.ixberel.media17.modules.streamernetworkstatus.customview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewNetworkStatusIconBinding
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType

class NetworkStatusIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until the first assignment, so the init block's DETECTING assignment passes the
     * equality check and draws the view.
     */
    private var currentStatus: NetworkStatusType? = null

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout; it is declared before init, so it already exists when init sets the
     * status.
     */
    private val binding: ViewNetworkStatusIconBinding = ViewNetworkStatusIconBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var iconStatus: NetworkStatusType
        get() = currentStatus ?: NetworkStatusType.DETECTING
        set(value) {
            // A repeated value returns early, so an already running detecting animation is not
            // restarted.
            if (value == currentStatus) return
            // Recorded before the UI work, so if a step throws, the status still counts as applied
            // and the same value set again is skipped.
            currentStatus = value
            try {
                binding.statusText.setText(value.strResId)
                when (value) {
                    NetworkStatusType.GOOD -> {
                        binding.container.setBackgroundResource(R.drawable.bg_network_status_detecting)
                        showIcon(R.drawable.ic_signal_full)
                        // isClickable is read only at set time; a later change to clickability
                        // shows up only after the status changes.
                        binding.imageEnter.visibility = if (isClickable) View.VISIBLE else View.GONE
                    }
                    NetworkStatusType.UNSTABLE -> {
                        binding.container.setBackgroundResource(R.drawable.bg_network_status_unstable)
                        showIcon(R.drawable.ic_signal_moderate)
                        binding.imageEnter.visibility = if (isClickable) View.VISIBLE else View.GONE
                    }
                    NetworkStatusType.POOR -> {
                        binding.container.setBackgroundResource(R.drawable.bg_network_status_poor)
                        showIcon(R.drawable.ic_signal_weak)
                        binding.imageEnter.visibility = if (isClickable) View.VISIBLE else View.GONE
                    }
                    else -> {
                        // Still detecting: animated icon, no enter arrow
                        binding.container.setBackgroundResource(R.drawable.bg_network_status_detecting)
                        showIcon(R.drawable.ic_signals_detecting)
                        // Must follow showIcon, because it reads the drawable that showIcon just
                        // put on the image view.
                        startIconAnimation()
                        binding.imageEnter.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                // Errors while drawing are logged and swallowed, so a failed redraw never crashes
                // the caller.
                LogDog.instance.logThrowable(e)
            }
        }

    init {
        iconStatus = NetworkStatusType.DETECTING
    }

    /**
     * All calls here use the default tint color.
     */
    private fun showIcon(@DrawableRes icon: Int, @ColorRes color: Int = R.color.Neutral3) {
        binding.signalIcon.setImageResource(icon)
        binding.signalIcon.setColorFilter(
            ContextCompat.getColor(
                context,
                color
            )
        )
    }

    private fun startIconAnimation() {
        val drawable = binding.signalIcon.drawable
        (drawable as? AnimationDrawable)?.start()
    }
}
