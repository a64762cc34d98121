/*
 * Binds a fixed list of streamer invitation entries into clickable icon-and-title cells for a
 * RecyclerView. Each cell starts from its type's icon and title. onBindViewHolder then recolours
 * it from the user's profile text color. For clan and assistant entries it also swaps the title or
 * icon, based on the user's clan status or on whether the user appears among the entry's display
 * infos. Cell widths depend on the layout manager recorded in onAttachedToRecyclerView, so the
 * adapter must be attached before holders are created, and clicks hand the bound entry to the
 * current clickListener.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.feedback.FeedbackImageView

class StreamerInvitationAdapter() : RecyclerView.Adapter<StreamerInvitationAdapter.InvitationItemViewHolder>() {

    /**
     * One entry in the list: its type, optionally the user it concerns, and, for assistant
     * entries, the people to check that user against. Each field can be set only through the
     * constructors.
     */
    class StreamerInvitation {
        lateinit var type: StreamerInvitationType
            private set
        var user: UserModel? = null
            private set
        var displayInfos: ArrayList<DisplayInfo>? = null
            private set

        @JvmOverloads
        constructor(type: StreamerInvitationType, user: UserModel? = null) {
            this.type = type
            this.user = user
        }

        constructor(type: StreamerInvitationType, user: UserModel?, displayInfos: ArrayList<DisplayInfo>?) : this(type, user) {
            this.displayInfos = displayInfos
        }
    }

    interface InvitationItemClickListener {
        fun onInvitationClick(streamerInvitation: StreamerInvitation)
    }

    inner class InvitationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val context: Context = view.context
        val container = itemView.findViewById<LinearLayout>(R.id.item_container)
        val icon = itemView.findViewById<FeedbackImageView>(R.id.icon)
        val title = itemView.findViewById<TextView>(R.id.tv_title)

        /**
         * Runs when the holder is created and reads the outer adapter's recyclerView, so before
         * onAttachedToRecyclerView has run it is null and the inflated widths stay as the layout
         * sets them. In a grid the title gets 85dp and the container fills its cell; otherwise the
         * title gets 66dp and the container wraps its content.
         */
        init {
            recyclerView?.let {
                title.layoutParams.width = (if (it.layoutManager is GridLayoutManager) 85 else 66).intDpToPixels()
                container.layoutParams.width = if (it.layoutManager is GridLayoutManager) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        /**
         * Inflates with attachToRoot false, because RecyclerView adds the item view to the parent
         * itself.
         */
        constructor(@LayoutRes layoutRes: Int, parent: ViewGroup) :
                this(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
    }

    /**
     * Read at click time rather than at bind time, so replacing it also affects cells that are
     * already bound.
     */
    var clickListener: InvitationItemClickListener? = null

    /**
     * Set only by the secondary constructor and private, so the list shown cannot be swapped on an
     * existing adapter.
     */
    private var invitations: List<StreamerInvitation>? = null

    constructor(invitations: List<StreamerInvitation>?, clickListener: InvitationItemClickListener?) : this() {
        this.invitations = invitations
        this.clickListener = clickListener
    }
    /**
     * Luminance below 0.5 counts as dark, so black (0.0) is dark and white (1.0) is not.
     */
    private fun isDarkColor(color: Int): Boolean = ColorUtils.calculateLuminance(color).let { it < 0.5 }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitationItemViewHolder = InvitationItemViewHolder(R.layout.item_room_info_invitation, parent)

    override fun getItemCount(): Int = ArrayUtils.collectionSize(invitations)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
    /**
     * Kept so each newly created holder can size itself from the layout manager.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Later steps overwrite earlier ones: the type's title and icon are set first, and the clan
     * and assistant branches then replace them. Moving those branches above the generic step would
     * lose their texts and icons.
     */
    override fun onBindViewHolder(holder: InvitationItemViewHolder, position: Int) {
        val streamerInvitation = invitations!![position]
        val streamerInvitationType = streamerInvitation.type
        val user = streamerInvitation.user

        holder.title.text = holder.context.getString(streamerInvitationType.titleResId)

        // Icon and text color follow the user's profile text color; without a user the default icon is used
        val isDarkIcon = if (user != null) {
            // A dark profile color keeps iconResId, and a light one switches to iconDarkResId.
            // isDarkIcon ends true both for a dark color and when there is no user, and the
            // assistant branch reuses it to pick between its icon pairs.
            val profileTextColor = AppLogic.parseColorOrDefault(user.profileTextColor)
            isDarkColor(profileTextColor).also {
                holder.title.setTextColor(profileTextColor)
                holder.icon.setImageResource(if (it) streamerInvitationType.iconResId else streamerInvitationType.iconDarkResId)
            }
        } else {
            holder.icon.setImageResource(streamerInvitationType.iconResId)
            true
        }

        // The listener captures the entry bound at this position, so a click reports that entry
        // even if clickListener changes later.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clickListener?.onInvitationClick(streamerInvitation)
            }
        })
        val userModel: UserModel? = streamerInvitation.user
        // Replaces the title by clan status. NONE and KICKED both show the plain clan text, while
        // INVITED and JOINED have their own. A null or any other status leaves the type's default
        // title.
        if (streamerInvitationType == StreamerInvitationType.CLAN && userModel != null) {
            val clanStatusType: UserModel.ClanStatusType? = userModel.clanStatusType
            when (clanStatusType) {
                UserModel.ClanStatusType.NONE -> holder.title.setText(R.string.invitation_clan)
                UserModel.ClanStatusType.KICKED -> holder.title.setText(R.string.invitation_clan)
                UserModel.ClanStatusType.INVITED -> holder.title.setText(R.string.invitation_clan_invited)
                UserModel.ClanStatusType.JOINED -> holder.title.setText(R.string.invitation_clan_joined)
                else -> {
                }
            }
        }

        // Requires both a user and a displayInfos list; without either, the generic icon and title
        // stay.
        if (streamerInvitationType == StreamerInvitationType.ASSISTANT && streamerInvitation.user != null && streamerInvitation.displayInfos != null) {
            val userModel: UserModel = streamerInvitation.user!!
            // Whether the user is already one of the listed assistants
            val isAssistant = streamerInvitation.displayInfos!!.any { !TextUtils.isEmpty(userModel.userID) && it != null && it.userID != null && userModel.userID!! == it.userID }

            // For example, a user whose ID matches an entry in displayInfos, with a dark profile
            // color, gets iconDisableResId and the added title. An unmatched user with a light
            // color gets iconDarkResId and the plain assistant title. An empty or null userID
            // never matches.
            val iconResId = when {
                isAssistant -> if (isDarkIcon) streamerInvitationType.iconDisableResId else streamerInvitationType.iconDisableDarkResId
                else -> if (isDarkIcon) streamerInvitationType.iconResId else streamerInvitationType.iconDarkResId
            }
            holder.icon.setImageResource(iconResId)

            val stringResId = if (isAssistant) R.string.invitation_assistant_added else R.string.invitation_assistant
            holder.title.setText(stringResId)
        }
    }

    /**
     * Each type carries a normal icon, a dark-variant icon, two disabled-state icons and a default
     * title.
     */
    enum class StreamerInvitationType constructor(@DrawableRes val iconResId: Int, @DrawableRes val iconDarkResId: Int, @DrawableRes val iconDisableResId: Int, @DrawableRes val iconDisableDarkResId: Int, @StringRes val titleResId: Int) {

        ARMY(R.drawable.invitation_army, R.drawable.invitation_army_dark, R.string.invitation_army),

        CLAN(R.drawable.invitation_clan, R.drawable.invitation_clan_dark, R.string.invitation_clan),

        POKE(R.drawable.invitation_poke, R.drawable.invitation_poke_dark, R.string.invitation_poke),

        ASSISTANT(R.drawable.invitation_assistant_clicked_light, R.drawable.invitation_assistant_clicked_dark, R.drawable.invitation_assistant_light, R.drawable.invitation_assistant_clan_dark, R.string.invitation_assistant);

        /**
         * Types without a disabled state fill both disabled icons with 0. Only ASSISTANT supplies
         * them, and only the ASSISTANT branch of onBindViewHolder reads them.
         */
        constructor(@DrawableRes iconResId: Int, @DrawableRes iconDarkResId: Int, @StringRes titleResId: Int) :
                this(iconResId, iconDarkResId, 0, 0, titleResId)
    }
}
