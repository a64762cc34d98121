/*
 * Updates the countdown area held by the interaction fragment's centerRightViewHolder. The
 * countdown view is shown only when showCountdown is true and there is no red envelope. With an
 * envelope, that view is hidden. If showCountdown is also true, the icon is loaded from the
 * envelope's countdownIconURL and the circle background is tinted with its count colour.
 */
package com.ixberel.media17.modules.remotecontrol.fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import com.ixberel.media17.R
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel

class RemoteControlInteractionFragment23Runnable(private val showCountdown: Boolean, private val redEnvelope: RedEnvelopeInfoModel?, private val self: RemoteControlInteractionFragment) : Runnable {
    override fun run() {
        val view = self.centerRightViewHolder.getCountdownView()
        // When an envelope is present, this hides the countdown view even if showCountdown is
        // true.
        view.visibility = if (showCountdown && redEnvelope == null) View.VISIBLE else View.GONE
        // Without an envelope the icon and circle views are left untouched.
        if (redEnvelope == null) {
            return
        }

        val iconView = self.centerRightViewHolder.getIconView()
        val circleView = self.centerRightViewHolder.getCircleView()

        if (showCountdown && redEnvelope != null) {
            val countdownIconURL = redEnvelope.countdownIconURL
            val countBackgroundColor = redEnvelope.countBackgroundColor

            self.load(iconView, countdownIconURL, R.drawable.ic_room_rf, R.drawable.ic_room_rf)
            val drawable = circleView.background
            // An empty countBackgroundColor falls back to "#cb1100". With SRC_OVER, the filter
            // colour is composited on top of the drawable's own pixels.
            drawable.setColorFilter(if (TextUtils.isEmpty(countBackgroundColor)) Color.parseColor("#cb1100") else Color.parseColor(countBackgroundColor), PorterDuff.Mode.SRC_OVER)
            circleView.background = drawable
        }
    }
}
