/*
 * Shows the streamer growth screen as a bottom sheet whose content is a StreamerGrowthFragment.
 * The icon URL, streamer id and user id travel through the fragment arguments: the companion
 * builders write them, onCreate reads them back, and createContentFragment hands them on. The
 * daily-task adapter and its listener are not stored in the arguments. The caller must set both
 * before the content fragment is created, or reading the uninitialized lateinit fields throws.
 */
package com.ixberel.media17.modules.streamergrowth.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.modules.streamergrowth.adapter.LiveBroadcastDailyTaskAdapter
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog

@GenericLogEventPage("StreamerGrowth")
class StreamerGrowthDialogFragment: M17BottomSheetDialog() {
    private var iconUrl: String = ""
    private var streamerId: String = ""
    private var userId: String = ""

    private lateinit var dailyTaskAdapterListener: LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener
    private lateinit var dailyTaskAdapter: LiveBroadcastDailyTaskAdapter

    /**
     * A null adapter returns early and keeps any adapter that was set before.
     */
    fun setDailyTaskAdapter(dailyTaskAdapter: LiveBroadcastDailyTaskAdapter?) {
        this.dailyTaskAdapter = dailyTaskAdapter ?: return
    }

    /**
     * Works like setDailyTaskAdapter: a null listener leaves the current one in place.
     */
    fun setDailyTaskAdapterListener (
        listener: LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener?
    ) {
        this.dailyTaskAdapterListener = listener ?: return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.StreamerGrowthBottomSheetDialog)
        // Missing keys, or a missing Bundle, leave the fields as empty strings, so they are never
        // null.
        arguments?.let {
            iconUrl = it.getString(KEY_ICON_URL, "")
            streamerId = it.getString(KEY_STREAMER_ID, "")
            userId = it.getString(KEY_USER_ID, "")
        }
    }

    override fun createContentFragment(): Fragment {
        // Passes the values read in onCreate along with the adapter and listener. Both setters
        // must therefore have run before the sheet builds its content.
        return StreamerGrowthFragment.newInstance(iconUrl, streamerID = streamerId, userID = userId).apply {
            setDailyTaskListener(dailyTaskAdapterListener)
            setDailyTaskAdapter(dailyTaskAdapter)
        }
    }

    override fun getSheetHeight(): Float = 0.9f

    override fun getExpandedRatio(): Float = 0.4f

    companion object {
        private const val KEY_ICON_URL = "icon_url"
        private const val KEY_STREAMER_ID = "streamer_id"
        private const val KEY_USER_ID = "user_id"

        @JvmStatic
        fun createWithArguments(
            iconUrl: String,
            streamerID: String,
            userID: String
        ): StreamerGrowthDialogFragment {
            return StreamerGrowthDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ICON_URL, iconUrl)
                    putString(KEY_STREAMER_ID, streamerID)
                    putString(KEY_USER_ID, userID)
                }
            }
        }

        // DialogLogic passes the icon url, streamer id and user id under these names.
        @JvmStatic
        fun newInstance(iconUrl: String?, streamerID: String?, userID: String?): StreamerGrowthDialogFragment =
            createWithArguments(iconUrl.orEmpty(), streamerID.orEmpty(), userID.orEmpty())
    }
}
