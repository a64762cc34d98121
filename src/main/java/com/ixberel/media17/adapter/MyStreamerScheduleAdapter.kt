/*
 * Binds a paged list of streamer schedule entries into rows showing each streamer's avatar, name,
 * a live indicator, the scheduled hour, a status label and a badge for entries changed since the
 * user last read the schedule. onBindViewHolder fills each row from a LiveSchedule. It wires the
 * avatar and live button, inline or through bindUserMode, to HandleOnClick objects that carry the
 * row position and a PressType. A click looks the item up again by that position and hands its
 * user to MyStreamerScheduleListener, which also receives load-more requests from onLoadMore.
 * addSchedules appends further pages to the list held by the header-aware base adapter.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.GetMyStreamerSchedulesModel.LiveSchedule
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.setting.Setting

class MyStreamerScheduleAdapter(context: Context, footerView: View?, list: ArrayList<LiveSchedule>, private val listener: MyStreamerScheduleListener?) : HeaderRecyclerViewAdapter( context, list, footerView) {
    /**
     * Three outline drawables are built once per adapter and shared by every row's status label.
     * They share corner radius, white fill and stroke width, and differ only in stroke colour,
     * which matches the text colour set beside each one in onBindViewHolder.
     */
    private val orangeBackground = Singleton.getInstance().createGradientDrawable(context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_2), "#FFFFFF", "", context.getResources().getDimensionPixelOffset(R.dimen.stroke_1), "#f69355")
    private val grayBackground = Singleton.getInstance().createGradientDrawable(context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_2), "#FFFFFF", "", context.getResources().getDimensionPixelOffset(R.dimen.stroke_1), "#a9a4b0")
    private val blueBackground = Singleton.getInstance().createGradientDrawable(context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_2), "#FFFFFF", "", context.getResources().getDimensionPixelOffset(R.dimen.stroke_1), "#7483d6")

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.scheduling_content_row, parent, false)
        return ScheduleViewHodler(view)
    }

    /**
     * Click handler bound to one row: the position and press type are fixed when the row is bound,
     * and the item is read from the list only when the click happens.
     */
    private inner class HandleOnClick(private val position: Int, private val pressType: MyStreamerScheduleListener.PressType) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            if (listener == null) {
                return
            }

            // Press types other than USER and LIVE disable the view after a click
            if (pressType != MyStreamerScheduleListener.PressType.USER && pressType != MyStreamerScheduleListener.PressType.LIVE) {
                view.isEnabled = false
            }

            // Items that are LiveSchedule give their userInfo; any other item is cast straight to
            // UserModel?, so the listener may receive null.
            val item = items!![position]
            var userModel: UserModel? = null
            if (item is LiveSchedule) {
                val liveSchedule = item as LiveSchedule
                userModel = liveSchedule.userInfo
            } else {
                userModel = item as UserModel?
            }

            listener?.onSchedulePressed(pressType, userModel)
        }
    }

    /**
     * Header rows and positions past the end of the list get nothing beyond the base binding.
     * Every other row is rebuilt on each bind, which matters because recycled holders keep
     * listeners and visibility from the row they showed before.
     */
    override fun onBindViewHolder(hodler: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(hodler, position)

        if (isHeaderPosition(position)) {
            return
        }

        if (position >= items.size) {
            return
        }

        // Read once per bind and compared further down with the entry's modify timestamp.
        val lastReadAt = Setting.getUserSetting().getScheduleLastReadTimestamp()

        val viewHolder = hodler as ScheduleViewHodler

        if (items[position] is LiveSchedule) {
            val liveSchedule = items[position] as LiveSchedule

            val liveStreamerInfo = liveSchedule.userInfo

            // With no userInfo, the avatar and name are reset and the live controls hidden; the
            // avatar and live button then have no user to open, so a tap on them does nothing.
            if (liveStreamerInfo != null) {
                // Image
                val roundIconUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + liveStreamerInfo!!.picture)
                // The thumbnail URL is the CDN URL of the picture name prefixed with THUMBNAIL_,
                // with default_avatar as the placeholder.
                viewHolder.loadUrlWithPlaceholderDefault(viewHolder.avatar, roundIconUrl, R.drawable.default_avatar)

                // Name
                if (!liveStreamerInfo.displayName.isNullOrEmpty()) {
                    viewHolder.nameText.text = liveStreamerInfo.displayName
                } else {
                    // Used when displayName is null or empty.
                    viewHolder.nameText.text = liveStreamerInfo.openID
                }

                // Live button
                try {
                    // Stops any animation left running from the row this holder showed before, so
                    // only rows found live below play it.
                    viewHolder.liveAnimation.cancelAnimation()

                    val onliveInfo = liveSchedule.userInfo?.onliveInfo

                    // toInt throws for a non-numeric or empty liveStreamID, which lands in the
                    // catch and binds the row in user mode. An ID of "0" fails the > 0 test and
                    // also goes to user mode, while "123" shows the live button and animation.
                    if (onliveInfo != null && onliveInfo.liveStreamID.toInt() > 0) {
                        val onliveInfo = liveStreamerInfo.onliveInfo
                        if (onliveInfo != null && onliveInfo.liveStreamID != "" && onliveInfo.liveStreamID.toInt() > 0) {
                            // In live mode both the live button and the avatar report LIVE.
                            viewHolder.liveButton.visibility = View.VISIBLE
                            viewHolder.liveAnimation.visibility = View.VISIBLE
                            viewHolder.liveAnimation.playAnimation()
                            viewHolder.liveButton.setOnClickListener(
                                HandleOnClick(
                                    position,
                                    MyStreamerScheduleListener.PressType.LIVE
                                )
                            )
                            viewHolder.avatar.setOnClickListener(
                                HandleOnClick(
                                    position,
                                    MyStreamerScheduleListener.PressType.LIVE
                                )
                            )
                        } else {
                            viewHolder.liveButton.visibility = View.INVISIBLE
                            viewHolder.liveAnimation.visibility = View.INVISIBLE
                            viewHolder.liveButton.setOnClickListener(
                                HandleOnClick(
                                    position,
                                    MyStreamerScheduleListener.PressType.USER
                                )
                            )
                            viewHolder.avatar.setOnClickListener(
                                HandleOnClick(
                                    position,
                                    MyStreamerScheduleListener.PressType.USER
                                )
                            )
                        }
                    } else {
                        bindUserMode(viewHolder, position)
                    }
                } catch (e: java.lang.Exception) {
                    bindUserMode(viewHolder, position)
                }
            } else {
                viewHolder.avatar.setImageResource(R.drawable.default_avatar)
                viewHolder.nameText.text = ""
                // bindUserMode has to run before the two setOnClickListener(null) calls, because
                // it installs USER handlers that those calls then clear.
                bindUserMode(viewHolder, position)
                viewHolder.liveButton.setOnClickListener(null)
                viewHolder.avatar.setOnClickListener(null)
            }

            // The name reports USER whether or not the streamer is live, and even when userInfo is
            // missing.
            viewHolder.nameText.setOnClickListener(
                HandleOnClick(
                    position,
                    MyStreamerScheduleListener.PressType.USER
                )
            )

            // Time
            viewHolder.timeText.text = Singleton.formatHour24(liveSchedule.getTimestamp() * 1000L)

            // The schedule timestamp is multiplied by 1000 before use, e.g. 3600 becomes 3600000.
            // The same scaled value feeds formatHour24 above and getGreetingForHour here.
            val text = Singleton.getGreetingForHour(context, liveSchedule.getTimestamp() * 1000L)
            viewHolder.statusText.text = text

            // The colour is chosen by comparing the label text to two string resources: a match on
            // live_followscheduling_event_ing gives orange, a match on
            // live_followscheduling_event_expired gives gray, and any other text gives blue.
            if (context.getString(R.string.live_followscheduling_event_ing) == text) {
                viewHolder.statusText.background = orangeBackground
                viewHolder.statusText.setTextColor(Color.parseColor("#f69355"))
            } else if (context.getString(R.string.live_followscheduling_event_expired) == text) {
                viewHolder.statusText.background = grayBackground
                viewHolder.statusText.setTextColor(Color.parseColor("#a9a4b0"))
            } else {
                viewHolder.statusText.background = blueBackground
                viewHolder.statusText.setTextColor(Color.parseColor("#7483d6"))
            }

            // The comparison is strict: a modify timestamp equal to lastReadAt, e.g. both 500,
            // hides the badge.
            if (liveSchedule.getModifyTimestamp() > lastReadAt) {
                viewHolder.modifyBadge.visibility = View.VISIBLE
            } else {
                viewHolder.modifyBadge.visibility = View.GONE
            }
        }
    }

    /**
     * Puts a row into user mode: live controls hidden, animation stopped, and both the live button
     * and the avatar report USER.
     */
    private fun bindUserMode(viewHolder: ScheduleViewHodler, position: Int) {
        viewHolder.liveButton.visibility = View.INVISIBLE
        viewHolder.liveAnimation.visibility = View.INVISIBLE

        viewHolder.liveAnimation.cancelAnimation()

        viewHolder.liveButton.setOnClickListener(
            HandleOnClick(
                position,
                MyStreamerScheduleListener.PressType.USER
            )
        )

        viewHolder.avatar.setOnClickListener(
            HandleOnClick(
                position,
                MyStreamerScheduleListener.PressType.USER
            )
        )
    }

    override fun onLoadMore() {
        // Passes the index of the last item; with an empty list this is -1.
        listener?.onLoadMoreSchedules(items.size - 1)
    }

    fun addSchedules(newItems: ArrayList<LiveSchedule>) {
        // Appends to the base adapter's list; no change notification is sent from here.
        items.addAll(newItems)
    }


    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * content.
     */
    class ScheduleViewHodler(itemView: View) : AbstractViewHolder(itemView) {
        lateinit var liveAnimation: LottieAnimationView
        lateinit var avatar: ImageView
        lateinit var liveButton: ImageView
        lateinit var modifyBadge: ImageView
        lateinit var nameText: TextView
        lateinit var timeText: TextView
        lateinit var statusText: TextView

        init {
            liveAnimation = itemView.findViewById(R.id.live_animation)
            avatar = itemView.findViewById(R.id.live_live_icon)
            liveButton = itemView.findViewById(R.id.live_avatar_line)
            avatar = itemView.findViewById(R.id.live_live_icon)
            modifyBadge = itemView.findViewById(R.id.live_history_badge)
            nameText = itemView.findViewById(R.id.live_list_name)
            timeText = itemView.findViewById(R.id.time_textview)
            statusText = itemView.findViewById(R.id.status_textview)
        }
    }

    interface MyStreamerScheduleListener {
        enum class PressType {
            USER, LIVE
        }
        /**
         * user is null when the tapped schedule has no userInfo, which can happen through the
         * name, since it keeps its USER handler.
         */
        fun onSchedulePressed(type : PressType, user: UserModel?)
        fun onLoadMoreSchedules(lastPosition: Int)
    }
}
