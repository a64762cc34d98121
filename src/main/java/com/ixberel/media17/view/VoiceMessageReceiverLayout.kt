/*
 * Shows received voice messages in a panel that a toggle button slides open or shut, and plays one
 * message at a time through a single shared MediaPlayer. Callers can screen incoming messages with
 * shouldSkipMessage and store them with addMessage, and the inner adapter renders each stored
 * model as a row with play and stop buttons. A play tap first ends other playing rows, asks the
 * host listener to mute, reports STARTED to the server through ApiManager, and only then loads and
 * starts the audio; completion, a stop tap or a playback error all route through sendPlaybackEnd.
 * Each row's button look follows the model's read value, an ordinal of
 * VoiceMessageReceiveItemModel.Read. release drops the player, adapter, listener and stored
 * messages.
 */
package com.ixberel.media17.view

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.animation.VoiceMessageTranslateAnimation
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.VoiceMessageReceiveItemBinding
import com.ixberel.media17.databinding.VoiceMessageReceiverLayoutBinding
import com.ixberel.media17.model.VoiceMessageReceiveItemModel
import com.ixberel.media17.model.data.LevelResourceInfo
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils

open class VoiceMessageReceiverLayout : RelativeLayout {
    protected lateinit var contentLayout: RelativeLayout
    protected lateinit var toggleButton: ImageView
    protected lateinit var recyclerView: RecyclerView

    /**
     * Created in initViews and set back to null by release.
     */
    protected var contentAdapter: VoiceMessageContentAdapter? = null

    protected lateinit var hintText: TextView

    /**
     * Host callbacks: requestMute gates every playback and onStateChanged reports when a row ends.
     * While this is null, a play tap marks the row STARTED but never starts audio.
     */
    var listener: VoiceMessageReceiverListener? = null

    /**
     * Rows in arrival order, kept unique by messageID in addMessage; the adapter reads and changes
     * these models in place.
     */
    private val messages = ArrayList<VoiceMessageReceiveItemModel>()
    /**
     * IDs recorded only by shouldSkipMessage; addMessage neither reads nor fills this list, so the
     * two lists can hold different IDs.
     */
    private val messageIds = ArrayList<String>()

    /**
     * Pixel widths read from dimension resources in initViews; the value 1 only holds before that
     * runs. collapse passes expandWidth and expand passes collapseWidth to the translate
     * animation.
     */
    private var expandWidth = 1
    private var collapseWidth = 1

    /**
     * One player shared by all rows, so starting a row resets whatever was playing; release frees
     * it and sets it to null.
     */
    var player: MediaPlayer? = MediaPlayer()
    /**
     * Holds the panel state from before the next toggle tap; it is flipped only after collapse or
     * expand has been called.
     */
    var expanded = false

    /**
     * Both constructors run init, which inflates the layout before any view is looked up.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Runs a 300 ms translate animation on the content panel together with the hint text, while
     * the list fades out. The list is set GONE and the icons swapped only in onAnimationEnd, so
     * the fade-out stays visible for its whole run.
     */
    internal fun collapse() {
        val expandAnimation = VoiceMessageTranslateAnimation(contentLayout, hintText, false, expandWidth)
        val hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out)

        expandAnimation.duration = 300
        expandAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                //do nothing
            }

            override fun onAnimationEnd(animation: Animation) {
                toggleButton.setBackgroundResource(R.drawable.ic_voice_message_open)
                contentLayout.setBackgroundResource(R.drawable.background_voice_message_right)
                recyclerView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
                //do nothing
            }
        })
        contentLayout.startAnimation(expandAnimation)
        recyclerView.startAnimation(hideAnimation)
    }

    /**
     * Switches to the expanded background before the 300 ms animation starts, and makes the list
     * VISIBLE before its fade-in so the fade can be seen. The toggle icon changes only when the
     * translate ends.
     */
    internal fun expand() {
        contentLayout.setBackgroundResource(R.drawable.background_voice_message_right_expand)
        val shrinkAnimation = VoiceMessageTranslateAnimation(contentLayout, hintText, true, collapseWidth)
        val showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in)
        shrinkAnimation.duration = 300
        shrinkAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                //do nothing
            }

            override fun onAnimationEnd(animation: Animation) {
                toggleButton.setBackgroundResource(R.drawable.ic_voice_message_close)
            }

            override fun onAnimationRepeat(animation: Animation) {
                //do nothing
            }
        })
        contentLayout.startAnimation(shrinkAnimation)
        recyclerView.visibility = View.VISIBLE
        recyclerView.startAnimation(showAnimation)
    }

    /**
     * Must run after inflation, since every lookup here expects the inflated children to exist.
     */
    private fun initViews() {
        this.contentLayout = findViewById(R.id.view_voice_message_receive_relativeLayout_laSend)
        this.toggleButton = findViewById(R.id.view_voice_message_receive_imageView_toggle)
        this.toggleButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // expanded still holds the state from before this tap: true collapses, false
                // expands.
                if (expanded) {
                    collapse()
                } else {
                    expand()
                }
                expanded = !expanded
            }
        })
        this.recyclerView = findViewById(R.id.view_voice_message_receive_recyclerView)
        // A span count of 1 lays the rows out as a single column.
        this.recyclerView.setLayoutManager(GridLayoutManager(context, 1))
        this.hintText = findViewById(R.id.view_voice_message_receive_textView_hint)
        this.hintText.visibility = View.GONE
        this.contentAdapter = VoiceMessageContentAdapter()
        this.recyclerView.setAdapter(this.contentAdapter)
        expandWidth = context.resources.getDimensionPixelSize(R.dimen.voice_message_hint_text_width)
        collapseWidth = context.resources.getDimensionPixelSize(R.dimen.voice_message_icon_width)
    }

    private fun init() {
        // attachToRoot true adds the inflated children directly under this layout, which initViews
        // then searches.
        VoiceMessageReceiverLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initViews()
    }

    /**
     * Counts stored rows, not the IDs recorded by shouldSkipMessage.
     */
    val messageCount: Int
        get() = messages.size

    /**
     * Returns true for null input and for any message whose read is not STARTED or whose ID was
     * already recorded. A STARTED message with a new ID returns false and its ID is recorded as a
     * side effect, so two STARTED messages with the same ID give false, then true.
     */
    fun shouldSkipMessage(voiceMessagePubnub: VoiceMessagePubnub?): Boolean {
        // The also block sees the value before the outer negation, so dontSkip is true exactly
        // when the message is STARTED and its ID is new.
        return voiceMessagePubnub == null || (!(voiceMessagePubnub.read == VoiceMessageReceiveItemModel.Read.STARTED.ordinal && !messageIds.contains(voiceMessagePubnub.messageID)).also { dontSkip ->
            if (dontSkip) {
                messageIds.add(voiceMessagePubnub.messageID)
            }
        })
    }

    /**
     * Detaches the adapter first so the list stops binding rows, then frees the player and clears
     * all stored state.
     */
    fun release() {
        this.recyclerView.setAdapter(null)
        if (this.player != null) {
            this.player!!.release()
            this.player = null
        }
        this.messages.clear()
        this.messageIds.clear()
        this.contentAdapter = null
        this.listener = null
    }

    /**
     * Posts to the list's message queue so the toast is built on the UI thread, whatever thread
     * calls this; the toast uses the application's current activity, and any failure is logged
     * instead of thrown.
     */
    fun showToast() {
        this.recyclerView?.post(Runnable {
            try {
                ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.live_ignore_rtmp_message, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
            }
        })
    }

    /**
     * Ignores a message whose messageID is already stored, found by a full scan of the list;
     * otherwise appends it and posts a full refresh to the UI thread. The scan does not stop at
     * the first match.
     */
    fun addMessage(message: VoiceMessageReceiveItemModel) {
        var exist = false
        for (m in messages) {
            if (m.messageID == message.messageID) {
                exist = true
            }
        }
        if (!exist) {
            messages.add(message)
            this.recyclerView?.post(Runnable {
                try {
                    contentAdapter!!.notifyDataSetChanged()
                } catch (e: Exception) {
                    LogDog.getInstance().logThrowable(e)
                }
            })
        }
    }

    /**
     * Binds stored models to rows and drives playback; every method reads and writes the enclosing
     * layout's messages, player and listener.
     */
    inner class VoiceMessageContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Maps a read ordinal to the button look: NO shows Play in white, STARTED shows the
         * playing icon with no text, ENDED shows Play again in tealish. Only STARTED makes the
         * stop button clickable; any other value leaves both buttons unchanged.
         */
        fun updateButtonState(playButton: Button, stopButton: Button, read: Int) {
            if (read == VoiceMessageReceiveItemModel.Read.NO.ordinal) {
                playButton.setText(R.string.play)
                playButton.setBackgroundResource(R.drawable.selector_voice_message_play)
                playButton.setTextColor(Color.WHITE)
                playButton.setClickable(true)
                stopButton.setClickable(false)
            } else if (read == VoiceMessageReceiveItemModel.Read.STARTED.ordinal) {
                playButton.setText("")
                playButton.setBackgroundResource(R.drawable.ic_voice_message_playing)
                playButton.setClickable(false)
                stopButton.setClickable(true)
            } else if (read == VoiceMessageReceiveItemModel.Read.ENDED.ordinal) {
                playButton.setText(R.string.play_again)
                playButton.setBackgroundResource(R.drawable.selector_voice_message_playagain)
                playButton.setTextColor(this@VoiceMessageReceiverLayout.getResources().getColor(R.color.tealish))
                playButton.setClickable(true)
                stopButton.setClickable(false)
            }
        }

        /**
         * Marks every STARTED row other than ingorePosition as ENDED and redraws it. Only models
         * and rows change here; the shared player is stopped and reset later, when the new row's
         * audio is loaded. Example: with rows 0 and 2 STARTED and ingorePosition 2, only row 0
         * becomes ENDED.
         */
        fun stopOtherPlaying(ingorePosition: Int) {
            for (i in 0 until messages.size) {
                if (messages[i].read == VoiceMessageReceiveItemModel.Read.STARTED.ordinal) {
                    if (i != ingorePosition) {
                        messages[i].read = VoiceMessageReceiveItemModel.Read.ENDED.ordinal
                        notifyItemChanged(i)
                    }
                }
            }
        }

        fun sendPlaybackEnd(holder: VoiceMessageContentHolder, message: VoiceMessageReceiveItemModel) {
            // The row shows ENDED and the player stops at once, but message.read changes only
            // after the server accepts. On failure a toast is shown, the model keeps its old
            // state, and a rebind restores it.
            val read: Int = VoiceMessageReceiveItemModel.Read.ENDED.ordinal
            updateButtonState(holder.playButton, holder.stopButton, read)
            // Stops only while audio is playing, so a call from onCompletion or from the playback
            // catch skips the stop.
            if (this@VoiceMessageReceiverLayout.player != null && this@VoiceMessageReceiverLayout.player!!.isPlaying()) {
                this@VoiceMessageReceiverLayout.player!!.stop()
            }
            if (this@VoiceMessageReceiverLayout.listener != null) {
                // The host is told about the end before the server replies.
                this@VoiceMessageReceiverLayout.listener!!.onStateChanged()
            }
            ApiManager.setVoiceMessageStatus(this@VoiceMessageReceiverLayout.getContext(), message.messageID,
                read, object : ApiManager.RequestCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            message.read = VoiceMessageReceiveItemModel.Read.ENDED.ordinal
                            holder.stopButton.setClickable(false)
                        } else {
                            showToast()
                        }
                    }
                })
        }

        /**
         * Ends a row locally without contacting the server: shows the toast, sets read to ENDED,
         * redraws the buttons and notifies the host. Used when muting or the STARTED report fails,
         * so the row does not stay STARTED with no audio.
         */
        fun completePlayback(holder: VoiceMessageContentHolder, message: VoiceMessageReceiveItemModel) {
            showToast()
            message.read = VoiceMessageReceiveItemModel.Read.ENDED.ordinal
            updateButtonState(holder.playButton, holder.stopButton, message.read)
            if (this@VoiceMessageReceiverLayout.listener != null) {
                this@VoiceMessageReceiverLayout.listener!!.onStateChanged()
            }
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        /**
         * Rebinds every view from the model at position, since rows are recycled and the holder
         * may still show another message.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vmholder: VoiceMessageContentHolder? = holder as VoiceMessageContentHolder?
            val message = messages[position]

            // The CDN lookup uses the picture name with a THUMBNAIL_ prefix, and bg_game_avatar is
            // the placeholder.
            val pictureUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + message.picture)
            vmholder!!.loadUrlWithPlaceholderDefault(vmholder.avatarView, pictureUrl, R.drawable.bg_game_avatar)
            vmholder.nameText.text = message.displayName

            val mLevel: LevelResourceInfo? = AppLogic.getInstance().getLevelResourceInfo(message.level)
            // Without level resources for message.level, the level badge is hidden.
            if (mLevel != null) {
                vmholder.levelLayout.visibility = View.VISIBLE
                vmholder.levelLayout.setBackgroundResource(mLevel.txtCommentBgResId)
                vmholder.levelIcon.setImageResource(mLevel.iconByWhiteResId)
                vmholder.levelText.text = "" + message.level
            } else {
                vmholder.levelLayout.visibility = View.GONE
            }

            // The holder keeps the ImageView that loadBadgeIcon returns.
            vmholder.gloryRoadIcon = GloryRoadModeUtils.getInstance().loadBadgeIcon(vmholder.gloryRoadIcon, message.gloryroadInfo)
            vmholder.gloryRoadIcon.visibility = GloryRoadModeUtils.getInstance().visibilityOfFlag(message.gloryroadMode)
            // The badge's final visibility combines the value set above with gloryroadMode.
            vmholder.levelLayout.visibility = GloryRoadModeUtils.getInstance().visibilityOfPair(vmholder.levelLayout.visibility, message.gloryroadMode)

            val duration = message.duration

            // Pads durations under 10 with a leading zero: 7 gives 07 s, 12 gives 12 s.
            val second = if ((duration < 10)) ("0" + duration + " s") else (duration.toString() + " s")
            vmholder.durationText.text = second


            // Restores the button look from the model, which matters after sendPlaybackEnd changed
            // only the row's buttons.
            updateButtonState(vmholder.playButton, vmholder.stopButton, message.read)

            // The listener captures this bind's position and message; each rebind installs a new
            // one.
            vmholder.playButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Disabled at once so repeated taps cannot start the flow twice before
                    // updateButtonState runs.
                    vmholder.playButton.setClickable(false)
                    // Only one row may be STARTED, so any other playing row is ended first.
                    stopOtherPlaying(position)

                    // Set locally before muting or any server reply; each failure path below moves
                    // it to ENDED.
                    message.read = VoiceMessageReceiveItemModel.Read.STARTED.ordinal
                    updateButtonState(vmholder.playButton, vmholder.stopButton, message.read)

                    if (this@VoiceMessageReceiverLayout.listener != null) {
                        // Playback waits for the host to mute; with no listener nothing below
                        // runs.
                        this@VoiceMessageReceiverLayout.listener!!.requestMute(object : MuteResultListener {
                            override fun onResult(success: Boolean) {
                                if (success) {
                                    // Audio is loaded only after the server accepts the STARTED
                                    // status.
                                    ApiManager.setVoiceMessageStatus(this@VoiceMessageReceiverLayout.getContext(), message.messageID,
                                        VoiceMessageReceiveItemModel.Read.STARTED.ordinal, object : ApiManager.RequestCallback {
                                            override fun onResult(success: Boolean) {
                                                if (success) {
                                                    try {
                                                        if (this@VoiceMessageReceiverLayout.player!!.isPlaying()) {
                                                            this@VoiceMessageReceiverLayout.player!!.stop()
                                                        }
                                                        // reset returns the shared player to its idle state
                                                        // so a new data source can be set, whatever it
                                                        // played before.
                                                        this@VoiceMessageReceiverLayout.player!!.reset()
                                                        this@VoiceMessageReceiverLayout.player!!.setDataSource(context, Uri.parse(message.getUrl()))
                                                        // The natural end of the audio reports ENDED the
                                                        // same way a stop tap does.
                                                        this@VoiceMessageReceiverLayout.player!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                                                            override fun onCompletion(mediaPlayer: MediaPlayer) {
                                                                sendPlaybackEnd(vmholder, message)
                                                            }
                                                        })
                                                        // prepare blocks until the source is ready, then
                                                        // start begins playback.
                                                        this@VoiceMessageReceiverLayout.player!!.prepare()
                                                        this@VoiceMessageReceiverLayout.player!!.start()
                                                    } catch (e: Exception) {
                                                        // A playback error ends the message so the row does not stay STARTED.
                                                        LogDog.getInstance().logThrowable(e)
                                                        sendPlaybackEnd(vmholder, message)
                                                    }
                                                } else {
                                                    // The server refused STARTED, so the row ends
                                                    // locally without another request.
                                                    completePlayback(vmholder, message)
                                                }
                                            }
                                        })
                                } else {
                                    // Muting failed, so the row ends locally and no audio is
                                    // loaded.
                                    completePlayback(vmholder, message)
                                }
                            }
                        })
                    }
                }
            })

            vmholder.stopButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    sendPlaybackEnd(vmholder, message)
                }
            })

            // Only row 0 hides its divider; every later row shows it.
            if (position == 0) {
                vmholder.divider.visibility = View.GONE
            } else {
                vmholder.divider.visibility = View.VISIBLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflates without attaching to parent, because the RecyclerView adds the row itself.
            return VoiceMessageContentHolder(VoiceMessageReceiveItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot())
        }

        /**
         * Looks up the row's views once when the holder is created, so binding does no lookups.
         */
        inner class VoiceMessageContentHolder(view: View?) : AbstractViewHolder(view!!) {
            lateinit var avatarView: ImageView
            lateinit var nameText: TextView
            lateinit var durationText: TextView
            lateinit var stopButton: Button
            lateinit var playButton: Button
            lateinit var levelLayout: LinearLayout
            lateinit var levelText: TextView
            lateinit var levelIcon: ImageView

            lateinit var divider: View
            /**
             * Replaced on each bind by the view that loadBadgeIcon returns.
             */
            lateinit var gloryRoadIcon: ImageView

            init {
                this.avatarView = view!!.findViewById(R.id.voice_message_receive_item_imageView_pic)
                this.nameText = view.findViewById(R.id.voice_message_receive_item_textView_name)
                this.durationText = view.findViewById(R.id.voice_message_receive_item_textView_seconds)
                this.stopButton = view.findViewById(R.id.voice_message_receive_item_button_stop)
                this.playButton = view.findViewById(R.id.voice_message_receive_item_button_play)
                this.levelLayout = view.findViewById(R.id.player_level_layout)
                this.levelText = view.findViewById(R.id.player_level_text)
                this.levelIcon = view.findViewById(R.id.player_level_icon)
                this.divider = view.findViewById(R.id.voice_message_receive_item_view_bottom)

                this.gloryRoadIcon = view.findViewById(R.id.player_glory_road_icon)
            }
        }
    }

    /**
     * Implemented by the host: requestMute must call its callback with the outcome before any
     * audio starts, and onStateChanged fires from sendPlaybackEnd and completePlayback.
     */
    interface VoiceMessageReceiverListener {
        fun requestMute(callback: MuteResultListener)

        fun onStateChanged()
    }

    /**
     * Answer to requestMute: true lets playback proceed, false ends the row through
     * completePlayback.
     */
    interface MuteResultListener {
        fun onResult(success: Boolean)
    }
}
