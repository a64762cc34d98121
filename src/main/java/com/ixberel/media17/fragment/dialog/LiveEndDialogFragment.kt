/*
 * Shows an end-of-live summary dialog whose stat fields come from a LiveModel that is either
 * passed in the arguments or fetched by stream id. onCreate applies a frameless transparent style
 * and reads the arguments, and onCreateView then inflates the layout, binds the views and calls
 * init, so argument values are in place before any view code reads them. init shows a loading
 * overlay, wires the end button and renders the stats either at once or when the fetch returns.
 * formatDuration turns a signed count of seconds into an h:mm:ss string.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.model.LiveModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class LiveEndDialogFragment : BaseDialogFragment() {
    private var args: Bundle? = null
    private var displayMetrics: DisplayMetrics? = null

    private lateinit var rootView: ViewGroup
    private lateinit var contentLayout: RelativeLayout
    private lateinit var durationText: TextView
    private lateinit var liveTypeText: TextView
    private lateinit var giftCountText: TextView
    private lateinit var totalGiftText: TextView
    private lateinit var achievementText: TextView
    private lateinit var totalViewTimeText: TextView
    private lateinit var endButton: Button
    private lateinit var loadingView: FrameLayout

    private var liveType: LiveType? = null
    private var liveModel: LiveModel? = null
    /**
     * Zero means no stream id was supplied, and init then skips the network fetch.
     */
    private var liveStreamId = 0
    /**
     * Taken from the arguments rather than from the LiveModel, and shown as the total gift value.
     */
    private var totalGift = 0

    /**
     * Called after the dialog is dismissed by the end button. It may be null, in which case the
     * click only dismisses.
     */
    var listener: LiveEndListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_fragment_transparent)
        // Runs in onCreate, before onCreateView, so init can rely on liveModel, liveStreamId and
        // totalGift.
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_liveend, container, false) as ViewGroup
        displayMetrics = resources.displayMetrics
        bindViews()
        init()
        return rootView
    }

    override fun onStart() {
        super.onStart()
    }

    private fun bindViews() {
        contentLayout = rootView.findViewById(R.id.container)
        achievementText = rootView.findViewById(R.id.textview_achievement)
        giftCountText = rootView.findViewById(R.id.textview_giftCount)
        totalViewTimeText = rootView.findViewById(R.id.textview_totalViewTime)
        totalGiftText = rootView.findViewById(R.id.textview_totalGift)
        durationText = rootView.findViewById(R.id.time)
        endButton = rootView.findViewById(R.id.end)
        loadingView = rootView.findViewById(R.id.framelayout_loading)
        liveTypeText = rootView.findViewById(R.id.textview_liveType)
    }

    private fun readArguments() {
        args = arguments
        if (args != null) {
            if (args!!.containsKey(BUNDLE_LIVE_MODEL)) {
                // The safe cast leaves liveModel null if the stored value is not a LiveModel,
                // which sends init down the fetch path.
                liveModel = args!!.get(BUNDLE_LIVE_MODEL) as? LiveModel
            }

            if (args!!.containsKey(BUNDLE_LIVE_STREAM_ID)) {
                liveStreamId = args!!.getInt(BUNDLE_LIVE_STREAM_ID, 0)
            }

            if (args!!.containsKey(BUNDLE_TOTAL_GIFT_COUNT)) {
                totalGift = args!!.getInt(BUNDLE_TOTAL_GIFT_COUNT, 0)
            }
        }
    }

    private fun init() {
        // The overlay starts visible on every path. If there is no model and the stream id is
        // zero, nothing hides it and no stats are shown.
        loadingView.visibility = View.VISIBLE

        if (liveType != null) {
            when (liveType!!) {
                LiveType.WOLF -> liveTypeText.text = this.resources.getString(R.string.mediac_titlelinktype)
                LiveType.LIVE -> liveTypeText.text = this.resources.getString(R.string.mediac_titletype)
            }
        }

        // dismiss runs before the listener call, so the callback fires after the dialog has begun
        // closing.
        endButton.setOnClickListener {
            dismiss()
            listener?.onLiveEnded()
        }

        if (liveModel == null) {
            if (liveStreamId != 0) {
                // The id is sent as a string. On success, the loading overlay is hidden even when
                // the result is null, but stats are only filled for a non-null result.
                apiClient.getLiveStreamInfo(liveStreamId.toString(), object : ResponseCallback<LiveModel> {
                    override fun onSuccess(result: LiveModel?) {
                        loadingView.visibility = View.GONE
                        if (result != null) {
                            liveModel = result
                            showStats()
                        }
                    }

                    // A failure only hides the overlay, leaving the stat fields unset.
                    override fun onFailure(responseError: ResponseError) {
                        loadingView.visibility = View.GONE
                    }
                })
            }
        } else {
            loadingView.visibility = View.GONE
            showStats()
        }
    }

    /**
     * Only called once liveModel is non-null, either from the arguments or from a successful
     * fetch, so the non-null assertions below hold.
     */
    private fun showStats() {
        totalGiftText.text = totalGift.toString()
        achievementText.text = liveModel!!.achievementValue.toString()
        giftCountText.text = 0.toString()

        // Both durations go through formatDuration. The duration field is widened to Long to match
        // its parameter.
        totalViewTimeText.text = formatDuration(liveModel!!.totalViewTime)
        durationText.text = formatDuration(liveModel!!.duration.toLong())
    }

    enum class LiveType {
        WOLF, LIVE
    }

    interface LiveEndListener {
        fun onLiveEnded()
    }

    companion object {
        private const val BUNDLE_LIVE_MODEL = "bundle_livemodel"
        private const val BUNDLE_LIVE_STREAM_ID = "bundle_livestreamid"
        private const val BUNDLE_TOTAL_GIFT_COUNT = "bundle_totalgift"

        /**
         * Formats the value as seconds, for example -3725 gives abs 3725, hour 1, min (3725 %
         * 3600) / 60 = 2, sec 5, and so "-1:02:05". Hours are not wrapped, so 90000 gives
         * "25:00:00".
         */
        @JvmStatic
        fun formatDuration(duration: Long): String {
            var text = ""

            try {
                // Works on the magnitude so that the modulo results stay non-negative. The sign is
                // restored afterward as a leading minus.
                val absDuration = Math.abs(duration)
                val hour = absDuration / 3600L
                val min = absDuration % 3600L / 60L
                val sec = absDuration % 60L

                val formatted = StringCompact.format("%d:%02d:%02d", hour, min, sec)
                text = if (duration < 0L) "-$formatted" else formatted
            } catch (ex: Exception) {
            }

            // Returns an empty string if formatting threw an exception, because the catch block
            // leaves text unchanged.
            return text
        }
    }
}
