/*
 * Displays a round bell button for a follow-notification state and forwards taps to a view model.
 * setStatus reports the new state to stateChangeEvent, stores it and redraws the icon and
 * background. A tap reads the stored state and checks system notification permission and then the
 * in-app setting. Depending on those, it asks the view model either to show a prompt or to toggle
 * the state. The tap never changes the state itself, since only setStatus does.
 */
package com.ixberel.media17.modules.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.app.NotificationManagerCompat
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewFollowNotificationButtonBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResource
import com.ixberel.media17.modules.setting.Setting

class FollowNotificationStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var binding: ViewFollowNotificationButtonBinding? = null
    /**
     * After init this is never null, because it starts as UNKNOWN and changes only through
     * setStatus.
     */
    private var state: FollowNotificationState? = null
    var viewModel: FollowNotificationViewModel? = null
    var stateChangeEvent: ((FollowNotificationState) -> Unit)? = null

    init {
        binding = ViewFollowNotificationButtonBinding.inflate(LayoutInflater.from(context), this, true)
        // stateChangeEvent cannot yet be assigned during construction, so this initial UNKNOWN
        // draws the off-style look without notifying anyone.
        setStatus(FollowNotificationState.UNKNOWN)
        clicks {
            onButtonClick()
        }
    }

    fun setStatus(status: FollowNotificationState) {
        // The listener runs before the state is stored and fires on every call, even when the
        // value is unchanged. Calling setStatus(ON) twice therefore fires it twice.
        stateChangeEvent?.invoke(status)
        this.state = status
        updateVisuals()
    }

    private fun onButtonClick() {
        when (state) {
            // Turning on needs both system and in-app notifications enabled first.
            FollowNotificationState.OFF, FollowNotificationState.UNKNOWN -> {
                // System permission is checked before the in-app setting. For example, with system
                // notifications on but the in-app setting off, the tap calls
                // triggerNotifyDisabled.
                val isNotificationEnabled = NotificationManagerCompat
                    .from(context)
                    .areNotificationsEnabled()
                if (!isNotificationEnabled) {
                    // If viewModel is null, every branch of the tap does nothing.
                    viewModel?.triggerNotifyEnabled()
                } else if (!Setting.getInstance().isInAppNotificationEnabled()) {
                    viewModel?.triggerNotifyDisabled()
                } else {
                    viewModel?.toggleNotifyState(FollowNotificationState.ON, true)
                }
            }
            FollowNotificationState.ON -> {
                // Turning off needs no permission or setting checks.
                viewModel?.toggleNotifyState(FollowNotificationState.OFF, true)
            }
            else -> { }
        }
    }

    private fun updateVisuals() {
        when (state) {
            FollowNotificationState.ON -> {
                setBackgroundResource(R.drawable.ic_circle_04_medium_emphasis)
                binding?.imageView?.let {
                    it.loadResource(
                        resId = R.drawable.ic_common_followingbell_icon,
                        placeholderResId = R.drawable.ic_common_followingbell_icon
                    )
                }
            }
            // UNKNOWN is drawn exactly like OFF, which matches the tap handling that treats both
            // as off.
            FollowNotificationState.OFF, FollowNotificationState.UNKNOWN -> {
                setBackgroundResource(R.drawable.ic_circle_04_medium_transparent)
                binding?.imageView?.let {
                    it.loadResource(
                        resId = R.drawable.ic_common_alwayson_icon,
                        placeholderResId = R.drawable.ic_common_alwayson_icon
                    )
                }
            }
            else -> { }
        }
    }

    /**
     * Pairs each state with an Int, where UNKNOWN (-1) is the state before any real status has
     * been set.
     */
    enum class FollowNotificationState(val status: Int) {
        OFF(0),
        ON(1),
        UNKNOWN(-1);

        companion object
    }
}
