/*
 * Shows the closing screen of a trivia live session. It plays a looping video from the app's
 * assets, shows a date and time built from a timestamp in seconds, and shows a follow button for
 * an optional user. Its buttons either close the activity or open a referral dialog. Callers must
 * use the setters before onActivityCreated, because init reads the timestamp and user only once;
 * the referral code is read later, at click time. onDestroy pauses and releases the player.
 */
package com.ixberel.media17.fragment.live

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.TriviaReferralDialogFragment
import com.ixberel.media17.fragment.live.base.LiveEndBaseFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followcore.ui.FollowView

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TriviaLiveEndFragment : LiveEndBaseFragment() {

    private lateinit var endButton: ImageView
    private lateinit var dateText: TextView
    private lateinit var timeText: TextView
    private lateinit var extraText: TextView
    private lateinit var referralButton: TextView
    private lateinit var videoView: SurfaceView

    /**
     * Both stay null until the posted video setup runs. If the fragment is destroyed before then,
     * onDestroy finds no player and releases nothing.
     */
    private var holder: SurfaceHolder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var user: UserModel? = null
    private lateinit var followView: FollowView

    /**
     * The timestamp is in seconds since the epoch and is multiplied by 1000 before use. A value of
     * 0 means no time was given, which hides the date, time and extra labels.
     */
    private var mTimeStamp: Long = 0
    private var mReferralCode: String = ""

    /**
     * Each view!! relies on onCreateView having already returned the inflated layout. That holds
     * because only onActivityCreated calls this method.
     */
    private fun initViews() {
        endButton = view!!.findViewById(R.id.end)
        dateText = view!!.findViewById(R.id.date)
        timeText = view!!.findViewById(R.id.time)
        extraText = view!!.findViewById(R.id.extra)
        videoView = view!!.findViewById(R.id.v_surface)
        followView = view!!.findViewById(R.id.follow_btn)
        referralButton = view!!.findViewById(R.id.btn_referral)
    }

    private fun init() {
        initTimeDisplay()

        endButton.setOnClickListener (EndClickListener(this))

        referralButton.setOnClickListener (ReferralClickListener(this))

        //Setup video
        videoView.post {
            holder = videoView.holder

            try {
                // The descriptor's startOffset and length select the video's bytes inside the file
                // it points to. use closes the descriptor when the block ends.
                activity!!.resources.assets.openFd("17Q_ending_compressed.mp4").use { assetFileDescriptor ->
                    mediaPlayer = MediaPlayer()
                    // Playback starts from the prepared callback because prepareAsync returns
                    // before the player is ready.
                    mediaPlayer?.setOnPreparedListener { mp -> mp.start() }
                    if (mediaPlayer?.isPlaying == true) {
                        mediaPlayer?.reset()
                    }
                    mediaPlayer?.setDisplay(holder)
                    mediaPlayer?.isLooping = true
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mediaPlayer?.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
                    mediaPlayer?.prepareAsync()
                }
            } catch (e: IllegalArgumentException) {
                LogDog.instance.logThrowable(e)
            } catch (e: IllegalStateException) {
                LogDog.instance.logThrowable(e)
            } catch (e: IOException) {
                LogDog.instance.logThrowable(e)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * Returns a leading space followed by the weekday string, so the result can be appended
     * directly to an "MM/dd" date. The resource names are not in weekday order, so only the when
     * branches define which string each day gets.
     */
    private fun GetDayofWeek(): String {
        val today = Calendar.getInstance()
        // also sets the calendar's time in place, so date and today are the same instance. A
        // timestamp of 1700000000 becomes Date(1700000000000).
        val date = today.also {
            it.time = Date(mTimeStamp * 1000)
        }

        var dayofweek = " "
        when (date.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> {
                dayofweek += activity!!.resources.getString(R.string.offical_trivia_04)
            }
            Calendar.MONDAY -> {
                dayofweek += activity!!.resources.getString(R.string.offical_trivia_02)
            }
            Calendar.TUESDAY -> {
                dayofweek += activity!!.resources.getString(R.string.offical_trivia_05)
            }
            Calendar.WEDNESDAY -> {
                dayofweek += activity!!.resources.getString(R.string.offical_trivia_06)
            }
            Calendar.THURSDAY -> {
                dayofweek += activity!!.resources.getString(R.string.offical_trivia_03)
            }
            Calendar.FRIDAY -> {
                dayofweek += activity!!.resources.getString(R.string.offical_trivia_01)
            }
            Calendar.SATURDAY -> {
                dayofweek += activity!!.resources.getString(R.string.offical_trivia_07)
            }
        }
        return dayofweek
    }

    /**
     * A non-null user shows the follow view bound to that user's ID. With no user, the view is
     * removed from layout.
     */
    private fun initFollowStateView(){
        if (user != null){
            followView.visibility = View.VISIBLE
            followView.userId = user!!.userID
        } else {
            followView.visibility = View.GONE
        }
    }

    private fun initTimeDisplay() {
        if (mTimeStamp != 0L) {
            // The result is compared with TODAY and TOMORROW. Any other value falls through to the
            // weekday label.
            val dayReturnType = AppLogic.getInstance().getDayReturnType (activity, mTimeStamp)
            val formatter = SimpleDateFormat("MM/dd")
            var dateString = formatter.format(Date(mTimeStamp * 1000))
            // Example results are "MM/dd" plus a space and the today text, the same with the
            // tomorrow text, or "MM/dd" plus the weekday. The weekday needs no extra space because
            // GetDayofWeek supplies it.
            if (dayReturnType == AppLogic.DayReturnType.TODAY){
                dateString = "$dateString " + activity!!.resources.getString(R.string.trivia_today)
            } else if (dayReturnType == AppLogic.DayReturnType.TOMORROW){
                dateString = "$dateString " + activity!!.resources.getString(R.string.trivia_tomorrow)
            } else {
                dateString += GetDayofWeek()
            }

            var timeFormatter = SimpleDateFormat("HH:mm")
            // The Long is passed straight to format, which reads a Number as milliseconds since
            // the epoch.
            var timeString = timeFormatter.format(mTimeStamp * 1000)
            timeText.text = timeString
            dateText.text = dateString
        } else {
            timeText.visibility = View.GONE
            dateText.visibility = View.GONE
            extraText.visibility = View.GONE
        }

        // This runs in both branches, so the follow view is set up even when the time labels are
        // hidden.
        initFollowStateView()
    }

    fun setReferralCode(referralCode: String) {
        mReferralCode = referralCode
    }

    fun setUser(user: UserModel?) {
        this.user = user
    }

    fun setTimeStamp(timeStamp: Long) {
        mTimeStamp = timeStamp
    }

    override fun bindLiveModel(liveModel: LiveModel?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // When the base class's density scale ratio is positive, a new inflater is taken from the
        // context instead of the supplied one. The base-class field mInflater holds whichever
        // inflater is used.
        if (getDensityScaleRatio() > 0){
            mInflater = LayoutInflater.from(context)
        } else {
            mInflater = inflater
        }

        val view = mInflater!!.inflate(R.layout.fragment_trivia_live_end, container, false)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The catches cover pause or release failing in a player state that does not allow
            // them, such as before preparation finished.
            if (mediaPlayer != null) {
                try {
                    mediaPlayer?.pause()
                } catch (e: IllegalStateException) {
                    LogDog.instance.logThrowable(e)
                }
                // Release is still reached when pause throws, because that exception is caught on
                // its own. The outer catch covers failures in release itself.
                mediaPlayer?.release()
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Each listener holds the fragment explicitly, since it is a nested class rather than an inner
     * one. Finishing the host activity closes this screen.
     */
    private class EndClickListener(var fragment: TriviaLiveEndFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.activity?.finish()
        }
    }

    private class ReferralClickListener(var fragment: TriviaLiveEndFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            showReferralDialog()
        }

        private fun showReferralDialog() {
            val activity = fragment.activity
            // A detached fragment has no activity, so the click does nothing.
            if (activity != null) {
                try {
                    // The quiz number comes from the stored "trivia_referral_quizno" value,
                    // defaulting to 3 when none is stored. The code-verified callback takes no
                    // action.
                    DialogLogic.getInstance().showTriviaReferralDialog(activity, TriviaReferralDialogFragment.ReferralDialogType.MYLIFE,
                            fragment.mReferralCode, DatabaseLogic.getSharedInstance().getIntValue("trivia_referral_quizno", 3), object : TriviaReferralDialogFragment.CodeVerifiedListener{
                        override fun onCodeVerified() {
                        }
                    })
                } catch(e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
