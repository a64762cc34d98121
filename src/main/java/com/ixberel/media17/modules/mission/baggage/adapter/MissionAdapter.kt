/*
 * RecyclerView adapter that shows a list of BaggageMission items as mission_bag_item rows.
 * onCreateViewHolder inflates a MissionViewHolder, which looks up the row's views once.
 * onBindViewHolder then fills the title, description, reward icon, progress, action button, reward
 * description and tag from the mission at that position, and updateProgress handles the progress
 * text and bar. Every visible string comes from an AppLogic i18n lookup of a token's key and
 * params. The action button's look and clickability depend on statusInfo.status and darkTheme, and
 * taps are sent to listener along with missionType.
 */
package com.ixberel.media17.modules.mission.baggage.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission
import com.ixberel.media17.modules.mission.model.StatusInfo
import com.ixberel.media17.utils.ArrayUtils

class MissionAdapter : RecyclerView.Adapter<MissionAdapter.MissionViewHolder> {
    /**
     * Nullable here, but onBindViewHolder dereferences it with !!, so it must be non-null whenever
     * rows are bound.
     */
    private var missions: List<BaggageMission>?
    private val darkTheme: Boolean
    /**
     * Never read by the adapter itself; it is only handed back unchanged in each claim callback.
     */
    @MissionType
    private var missionType: Int
    /**
     * Public and mutable so it can be replaced after construction; when null, taps on the button
     * do nothing.
     */
    var listener: onClaimButtonClickListener?

    annotation class MissionType;

    constructor(
        missions: List<BaggageMission>?,
        darkTheme: Boolean,
        @MissionType missionType: Int,
        listener: onClaimButtonClickListener?
    ) {
        this.missions = missions
        this.darkTheme = darkTheme
        this.missionType = missionType
        this.listener = listener
    }

    /**
     * Convenience form that always uses the dark theme (darkTheme = true).
     */
    constructor(
        missions: List<BaggageMission>?,
        @MissionType missionType: Int,
        listener: onClaimButtonClickListener?
    ) : this(missions, true, missionType, listener)

    /**
     * Progress is hidden entirely when there is no statusInfo or goalValue is 0, so a row never
     * shows "x/0" or gets a bar with max 0. Otherwise the text reads "now/goal", e.g. nowValue 3
     * and goalValue 10 give "3/10". Only the NORMAL type shows a bar; DAILY_PROGRESS hides it, and
     * any other type leaves the bar's visibility as a recycled row last had it.
     */
    @SuppressLint
    private fun updateProgress(holder: MissionViewHolder, statusInfo: StatusInfo?) {
        if (statusInfo == null) {
            holder.progressText.visibility = View.GONE
            holder.progressBar.visibility = View.GONE
            holder.progressText.visibility = View.GONE
        } else {
            val nowValue = statusInfo.nowValue
            val goalValue = statusInfo.goalValue
            if (goalValue == 0) {
                holder.progressText.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                holder.progressText.visibility = View.GONE
            } else {
                val status = statusInfo.status
                val resources = holder.getContextValue().getResources()
                holder.progressText.setText("$nowValue/$goalValue")
                holder.progressText.visibility = View.VISIBLE
                // Status 3 is the state onBindViewHolder labels "Completed". It gets the muted
                // color, and a NORMAL bar is drawn with max goalValue and progress 0.
                if (status == 3) {
                    holder.progressText.setTextColor(resources.getColor(R.color.not_active_blue))
                    when (statusInfo.getType()) {
                        StatusInfo.Companion.StatusInfoType.DAILY_PROGRESS -> holder.progressBar.visibility = View.GONE
                        StatusInfo.Companion.StatusInfoType.NORMAL -> {
                            holder.progressBar.setMax(goalValue)
                            holder.progressBar.setProgress(0)
                            holder.progressBar.visibility = View.VISIBLE
                        }
                        else -> {}
                    }
                } else {
                    // Any other status uses the normal color, and the bar is filled to nowValue
                    // out of goalValue.
                    holder.progressText.setTextColor(resources.getColor(R.color.me_page_def))
                    when (statusInfo.getType()) {
                        StatusInfo.Companion.StatusInfoType.DAILY_PROGRESS -> holder.progressBar.visibility = View.GONE
                        StatusInfo.Companion.StatusInfoType.NORMAL -> {
                            holder.progressBar.setMax(goalValue)
                            holder.progressBar.setProgress(nowValue)
                            holder.progressBar.visibility = View.VISIBLE
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView, so the caller has to
     * trigger a refresh for the change to show.
     */
    fun setMissions(missions: List<BaggageMission>?) {
        this.missions = missions
    }

    /**
     * Caches the row's child views and the inflating view's context so binding does not repeat
     * findViewById calls.
     */
    class MissionViewHolder : AbstractViewHolder {
        private val context: Context
        val titleView: TextView
        val descriptionView: TextView
        val progressBar: ProgressBar
        val progressText: TextView
        val actionButton: LinearLayout
        val actionText: TextView
        val tagView: TextView
        val iconView: ImageView
        val rewardDescriptionView: TextView

        constructor(view: View) : super(view) {
            context = view.context
            titleView = view.findViewById(R.id.title)
            descriptionView = view.findViewById(R.id.description)
            progressBar = view.findViewById(R.id.progress_bar)
            progressText = view.findViewById(R.id.progress_text)
            actionButton = view.findViewById(R.id.button_action)
            actionText = view.findViewById(R.id.button_action_text)
            tagView = view.findViewById(R.id.tag)
            iconView = view.findViewById(R.id.icon)
            rewardDescriptionView = view.findViewById(R.id.reward_description)
        }

        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the row itself; the
         * parent is still passed so its layout params apply.
         */
        constructor(@LayoutRes resId: Int, @NonNull parent: ViewGroup) : this(
            LayoutInflater.from(parent.getContext()).inflate(
                resId,
                parent,
                false
            )
        )

        fun getContextValue(): Context {
            return context
        }
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(missions)
    }

    /**
     * Text fields are set to an empty string when their token is missing, so a recycled row does
     * not keep old text. Colors, enabled state and background are only written on some paths,
     * though.
     */
    override fun onBindViewHolder(holder: MissionViewHolder, position: Int) {
        val context: Context = holder.getContextValue()
        // A null entry returns early, so a recycled holder keeps everything it showed for its
        // previous mission.
        val mission: BaggageMission? = missions!!.get(position)
        if (mission == null) {
            return
        }
        val title: I18TokenModel? = mission.getTitle()
        if (title != null) {
            val value = AppLogic.getInstance().getI18nString(title.getKey(), title.getParams())
            // The dark theme uses a dark title color; otherwise a light gray is used for title,
            // description and reward text alike.
            holder.titleView.setTextColor(Color.parseColor(if (darkTheme) "#28232d" else "#d2d2d7"))
            holder.titleView.setText(if (TextUtils.isEmpty(value)) "" else value)
        } else {
            holder.titleView.setText("")
        }
        val description: I18TokenModel? = mission.getDescription()
        if (description != null) {
            val value2 = AppLogic.getInstance().getI18nString(description.getKey(), description.getParams())
            holder.descriptionView.setTextColor(Color.parseColor(if (darkTheme) "#6f6777" else "#d2d2d7"))
            holder.descriptionView.setText(if (TextUtils.isEmpty(value2)) "" else value2)
        } else {
            holder.descriptionView.setText("")
        }
        // For reward types 1 and 5 the icon URL goes through Singleton's getCdnUrl; for any other
        // type the raw URL is used. getReward() is read here without the null check that is made
        // further down.
        var iconUrl = mission.getReward().rewardTypeIconURL
        if (mission.getReward().rewardType == 1 ||
            mission.getReward().rewardType == 5
        ) {
            iconUrl = Singleton.getInstance()
                .getCdnUrl(mission.getReward().rewardTypeIconURL)
        }
        holder.loadUrlWithPlaceholderOnly(holder.iconView, iconUrl, R.drawable.default_head_person)
        val statusInfo: StatusInfo? = mission.getStatusInfo()
        updateProgress(holder, statusInfo)
        // Status 3 disables the button and shows "Completed" on a transparent background (color
        // 0). Status 4 makes the button INVISIBLE, so it keeps its space in the layout. Any other
        // status is treated as actionable.
        if (statusInfo != null) {
            val status = statusInfo.status
            holder.actionButton.setVisibility(View.VISIBLE)
            if (status == 3) {
                holder.actionButton.isEnabled = false
                holder.actionText.isEnabled = false
                holder.actionText.setText(context.getString(R.string.Completed))
                holder.actionButton.setBackgroundColor(0)
                holder.actionText.setTextColor(context.getResources().getColor(R.color.not_active_blue))
            } else if (status == 4) {
                holder.actionButton.setVisibility(View.INVISIBLE)
            } else {
                // When there is no call-to-action, the button text stays as it was from the
                // previous binding unless a later branch overwrites it.
                if (mission.getCallToAction() != null) {
                    val toAction: I18TokenModel = mission.getCallToAction().description
                    holder.actionText.setText(
                        AppLogic.getInstance().getI18nString(toAction.getKey(), toAction.getParams())
                    )
                }
                if (darkTheme) {
                    // Status 2 means the mission can be claimed. The button is enabled, and the
                    // label becomes "Claim" except for reward type 5, which keeps the
                    // call-to-action text.
                    if (status == 2) {
                        holder.actionButton.isEnabled = true
                        holder.actionText.setEnabled(true)
                        if (mission.getReward() != null &&
                            mission.getReward().rewardType != 5
                        ) holder.actionText.setText(
                            context.getString(R.string.Claim)
                        )
                        holder.actionButton.setBackgroundResource(R.drawable.rounded_endcard_WATCH)
                        holder.actionText.setTextColor(context.getResources().getColor(R.color.white))
                    } else {
                        // For DAILY_PROGRESS the button is disabled. It gets the REPLAY style only
                        // while the goal is unmet, e.g. 2/5, but not at 5/5. For NORMAL it is
                        // enabled with the WATCH_POLL style.
                        when (statusInfo.getType()) {
                            StatusInfo.Companion.StatusInfoType.DAILY_PROGRESS -> {
                                holder.actionButton.isEnabled = false
                                holder.actionText.setEnabled(false)
                                if (statusInfo.goalValue > statusInfo.nowValue) {
                                    holder.actionButton.setBackgroundResource(R.drawable.rounded_endcard_REPLAY)
                                    holder.actionText.setTextColor(context.getResources().getColor(R.color.not_active_blue))
                                }
                            }
                            StatusInfo.Companion.StatusInfoType.NORMAL -> {
                                holder.actionButton.isEnabled = true
                                holder.actionText.setEnabled(true)
                                holder.actionButton.setBackgroundResource(R.drawable.rounded_endcard_WATCH_POLL)
                                holder.actionText.setTextColor(context.getResources().getColor(R.color.white))
                            }
                            else -> {}
                        }
                    }
                    // A new listener is attached on every bind and captures this mission and
                    // status. isClaim is true only when status is 2, so other enabled states
                    // report a non-claim tap.
                    holder.actionButton.setOnClickListener(object : View.OnClickListener {
                        @DeprecatedGenericLogEvent
                        override fun onClick(v: View) {
                            // Taps are ignored while the button is in the selected state.
                            if (holder.actionButton.isSelected()) {
                                return
                            }
                            listener?.onClaimButtonClick(
                                v,
                                status == 2,
                                mission,
                                missionType
                            )
                        }
                    })
                } else {
                    // Because the button is disabled, it will not dispatch clicks, even if a
                    // recycled row still holds a listener from an earlier dark-theme binding.
                    holder.actionButton.setEnabled(false)
                    holder.actionText.setEnabled(false)
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_endcard_NO)
                }
            }
        }
        // The reward text is cleared whenever there is no reward or no rewardDescription, so stale
        // text is not left on a recycled row.
        if (mission.getReward() != null) {
            val rewardDescription: I18TokenModel? = mission.getReward().rewardDescription
            if (rewardDescription != null) {
                holder.rewardDescriptionView.setTextColor(
                    Color.parseColor(
                        if (darkTheme) "#f6696c" else "#d2d2d7"
                    )
                )
                holder.rewardDescriptionView.setText(
                    AppLogic.getInstance().getI18nString(
                        rewardDescription.getKey(),
                        rewardDescription.getParams()
                    )
                )
            } else {
                holder.rewardDescriptionView.setText("")
            }
        } else {
            holder.rewardDescriptionView.setText("")
        }
        // Corner radius and stroke width come from dimension resources in pixels. The tag color
        // string goes to Color.parseColor, which throws IllegalArgumentException if the string is
        // not a valid color.
        if (mission.getTagInfo() != null) {
            val cornerRadius =
                context.getResources().getDimensionPixelOffset(R.dimen.baggage_mission_bar_radius)
            val strokeWidth =
                context.getResources().getDimensionPixelOffset(R.dimen.baggage_mission_bar_border)
            holder.tagView.setText(
                AppLogic.getInstance().getI18nString(
                    mission.getTagInfo().token.getKey(),
                    mission.getTagInfo().token.getParams()
                )
            )
            holder.tagView.setTextColor(Color.parseColor(mission.getTagInfo().color))
            // The tag background passes the tag color and stroke width together with fully
            // transparent "#00000000" strings. Without a tag, the view is set to GONE so it takes
            // no space.
            holder.tagView.setBackground(
                Singleton.getInstance().createGradientDrawable(
                    cornerRadius,
                    "#00000000",
                    "#00000000",
                    strokeWidth,
                    mission.getTagInfo().color
                )
            )
            holder.tagView.setVisibility(View.VISIBLE)
        } else {
            holder.tagView.setVisibility(View.GONE)
        }
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionViewHolder {
        return MissionViewHolder(R.layout.mission_bag_item, parent)
    }

    /**
     * Callback for button taps. isClaim distinguishes a claimable (status 2) mission from other
     * actionable states, and missionType echoes the adapter's value.
     */
    interface onClaimButtonClickListener {
        fun onClaimButtonClick(
            view: View, isClaim: Boolean, mission: BaggageMission,
            @MissionType missionType: Int
        )
    }
}
