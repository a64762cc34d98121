/*
 * A banner that asks the user to turn on push notifications. "Next" tells the listener, opens the
 * notification settings and logs the click. "Skip" tells the listener, logs the click and
 * increments a skip counter stored in user settings under the key pnViewType. checkViewEnable
 * reads that same counter for the type it is given, so pnViewType must be set to that type string
 * for skips to count against it.
 */
package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil

class PNHintView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is the settings key for the skip counter. If it is not set, skips are counted under
     * "PN_NONE".
     */
    var pnViewType: String = "PN_NONE"

    private var pnHintViewClickListener: PNHintViewClickListener? = null

    fun setPnHintViewClickListener(listener: PNHintViewClickListener?) {
        pnHintViewClickListener = listener
    }

    init {
        // Inflating with this view as the root returns this view, so the background is set on the
        // banner itself.
        val view = View.inflate(context, R.layout.pn_permission_view, this).also {
            setBackgroundResource(R.drawable.bg_8b99fb_top_corners)
        }

        view.findViewById<TextView>(R.id.tv_next).setOnClickListener {
            pnHintViewClickListener?.onConfirm()

            AppLogic.getInstance().openNotificationSettings(null, context)

            LogEventUtil.logPushPermissionBannerClick("next")
        }

        view.findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            pnHintViewClickListener?.onCancel()

            LogEventUtil.logPushPermissionBannerClick("skip")

            // Counts how often the hint of this type was skipped
            val oldValue = Setting.getUserSetting().get(pnViewType, 0)
            Setting.getUserSetting().put(pnViewType, oldValue + 1)
        }
    }

    interface PNHintViewClickListener {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        // The hint shows while notifications are off and it was skipped fewer than 3 times.
        @JvmStatic
        fun checkViewEnable(context: Context, viewType: String, allowDebug: Boolean): Boolean {
            val firstShow = with(Setting.getUserSetting())  {
                get(viewType, 0)
            } < 3

            val showPnPermission =
                (Setting.getUserSetting().isPnHintEnabled() || allowDebug) &&
                        !NotificationManagerCompat.from(context).areNotificationsEnabled() &&
                        firstShow

            if (showPnPermission) {
                LogEventUtil.logPushPermissionBannerImpression()
            }
            return showPnPermission
        }
    }
}
