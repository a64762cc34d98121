/*
 * Shows a list of fans that a clan host can invite to the clan identified by clanId, with one row
 * per user and an invite button whose state follows each user's clanStatus. Rows come from users,
 * which only grows through addUsers, and getView asks the listener for more data once the last few
 * rows are drawn. Tapping the button calls the invite or remove API, and the callback restyles the
 * button and updates the user's clanStatus, so later binds of that row show the new state.
 */
package com.ixberel.media17.adapter.clan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.model.ClanUsersModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils

/**
 * The backing list is not exposed through getItem or getItemId, so rows are looked up by position
 * only.
 */
class ClanInviteFansAdapter (val context: Context, internal val clanId: String) : BaseAdapter() {

    /**
     * Receives paging requests; the offset passed is the timestamp of the last loaded user, not a
     * row count.
     */
    interface ClanInviteFanPageListener {
        fun onLoadMore(offset: Int)
    }

    /**
     * Caches the row's child views once per inflated row; it is stored in the row's tag so
     * recycled rows skip the lookups.
     */
    class FansViewHolder(view: View) : AbstractViewHolder(view) {
        var gloryRoadIcon: ImageView = view.findViewById<View>(R.id.tagView) as ImageView
        var avatarView: ImageView = view.findViewById<View>(R.id.avatarView) as ImageView
        var nameView: TextView = view.findViewById<View>(R.id.nameView) as TextView
        var openIdView: TextView = view.findViewById<View>(R.id.openIdView) as TextView

        var commentLayout: LinearLayout = view.findViewById<View>(R.id.commentLayout) as LinearLayout
        var levelIcon: ImageView = view.findViewById<View>(R.id.levelIcon) as ImageView
        var levelView: TextView = view.findViewById<View>(R.id.levelView) as TextView

        var inviteButton: Button = view.findViewById<View>(R.id.inviteButton) as Button
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Append-only; nothing here removes or reorders entries.
     */
    private val users = mutableListOf<ClanUsersModel.UsersBean>()
    private var listener: ClanInviteFanPageListener? = null

    /**
     * No notifyDataSetChanged is called here, so new rows appear only after the adapter is
     * notified.
     */
    fun addUsers(data: List<ClanUsersModel.UsersBean>) {
        users.addAll(data)
    }

    fun setListener(listener: ClanInviteFanPageListener?) {
        this.listener = listener
    }

    override fun getCount(): Int {
        return users.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The listener must be set before any row near the end of a non-empty list is bound, because
     * it is dereferenced with !!.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // Fires for each of the last four positions, and again whenever they are rebound. With 20
        // users, positions 16 to 19 pass (position > 15), and each asks for more with
        // users[19].timestamp.
        if(position > (count - 5)) {
            val user = users[count - 1]
            listener!!.onLoadMore(user.timestamp)
        }

        val user = users[position]

        val holder: FansViewHolder
        if(view == null) {
            // Inflated without a parent, so the row layout's own layout params are not applied
            // against the list.
            view = inflater.inflate(R.layout.cell_clan_invite_row, null)
            holder = FansViewHolder(view)
            view.tag = holder

        } else {
            holder = view.tag as FansViewHolder
        }

        holder.nameView.text = user.name

        holder.openIdView.text = user.openID

        holder.levelView.text = user.level.toString()
        // With no level resource, the level badge area is hidden instead of left showing the
        // previous user's styling.
        val levelResource = AppLogic.getInstance().getLevelResourceInfo(user.level)
        if(levelResource != null) {
            holder.commentLayout.setBackgroundResource(levelResource.txtCommentBgResId)
            holder.levelIcon.setImageResource(levelResource.iconByWhiteResId)
            holder.commentLayout.visibility = View.VISIBLE
        } else {
            holder.commentLayout.visibility = View.GONE
        }

        // The returned view replaces the cached reference, so later binds of this row use whatever
        // loadBadgeIcon hands back.
        holder.gloryRoadIcon = GloryRoadModeUtils.getInstance().loadBadgeIcon(holder.gloryRoadIcon,
            user.gloryroadInfo)

        holder.gloryRoadIcon.visibility = GloryRoadModeUtils.getInstance().visibilityOfFlag(
            user.gloryRoadMode)
        // The level-based visibility set above is passed in together with gloryRoadMode, and the
        // result overrides it.
        holder.commentLayout.visibility = GloryRoadModeUtils.getInstance().visibilityOfPair(holder.commentLayout.visibility, user.gloryRoadMode)

        // clanStatus holds ordinals of ClanMemberRelation. Invited users get the cancel label,
        // joined users the gray "in clan" look, and every other value the invite label.
        if(user.clanStatus == ClanModel.ClanMemberRelation.INVITECLAN.ordinal) {
            holder.inviteButton.setBackgroundResource(R.drawable.bg_corner_btn)
            holder.inviteButton.text = context.getString(R.string.alert_clan_cancel_subscribe)
            holder.inviteButton.setTextColor(Color.parseColor("#ffffff"))

        } else if (user.clanStatus == ClanModel.ClanMemberRelation.JOINCLAN.ordinal) {
            holder.inviteButton.setBackgroundResource(R.drawable.bg_corner_btn_gray)
            holder.inviteButton.text = context.getString(R.string.alert_clan_in)
            holder.inviteButton.setTextColor(Color.parseColor("#a9a4b0"))

        } else {
            holder.inviteButton.setBackgroundResource(R.drawable.bg_corner_btn_white)
            holder.inviteButton.text = context.getString(R.string.alert_clan_subscribe)
            holder.inviteButton.setTextColor(Color.parseColor("#28232d"))
        }

        // Records which user this recycled button is bound to, so that late API callbacks can tell
        // whether the row still shows the same user.
        holder.inviteButton.tag = user
        holder.inviteButton.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(clickedView: View?) {
                // Both invited and joined users take the remove path, so for a member the button
                // also calls the cancel API.
                if(user.clanStatus == ClanModel.ClanMemberRelation.INVITECLAN.ordinal ||
                        user.clanStatus == ClanModel.ClanMemberRelation.JOINCLAN.ordinal) {
                    // GenericLog point - 取消邀請主播
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("button_invite.cancel").prefix("current")
                            .traceApiName("handleClanHostRemoveInvite")
                            .keyword("button_invite.cancel")
                            .build())
                    ApiManager.handleHostInviteClanMember(context, clanId, user.userID, object : ApiManager.HandleHostInviteClanMemberCallback {
                        override fun onHandleHostInvite(isSuccess: Boolean, errorMessage: String) {
                            if(isSuccess) {
                                // The restyle is skipped if the row has since been rebound to
                                // another user. The model update below still runs, so the change
                                // shows on the next bind.
                                if (holder.inviteButton.tag === user) {
                                    holder.inviteButton.setBackgroundResource(R.drawable.bg_corner_btn_white)
                                    holder.inviteButton.text = context.getString(R.string.alert_clan_subscribe)
                                    holder.inviteButton.setTextColor(Color.parseColor("#28232d"))
                                }
                                // After a successful removal the user counts as not in the clan,
                                // and the next tap sends a fresh invite.
                                user.clanStatus = ClanModel.ClanMemberRelation.NONOCLAN.ordinal
                            } else {
                                // Failures leave clanStatus unchanged, so the button keeps its
                                // current state.
                                ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.str_server_exception), Toast.LENGTH_SHORT).show()
                            }
                        }
                    })

                } else {
                    // GenericLog point - 邀請主播
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("button_invite").prefix("current")
                            .traceApiName("handleClanInviteMember")
                            .keyword("button_invite")
                            .build())
                    ApiManager.handleClanInviteMember(context, clanId, user.userID, object : ApiManager.HandleClanInviteClanMemberCallback {
                        override fun onHandleClanInvite(isSuccess: Boolean, errorMessage: String) {
                            if(isSuccess) {
                                // The same identity check as the removal path, so a slow response
                                // cannot restyle a row that now shows a different user.
                                if (holder.inviteButton.tag === user) {
                                    holder.inviteButton.setBackgroundResource(R.drawable.bg_corner_btn)
                                    holder.inviteButton.text = context.getString(R.string.alert_clan_cancel_subscribe)
                                    holder.inviteButton.setTextColor(Color.parseColor("#ffffff"))
                                }

                                // Marks the user as invited, so the next tap takes the removal
                                // branch.
                                user.clanStatus = ClanModel.ClanMemberRelation.INVITECLAN.ordinal

                            } else {
                                ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.str_server_exception), Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }
            }
        })

        // The thumbnail key is the picture name prefixed with "THUMBNAIL_", resolved to a full URL
        // through getCdnUrl.
        var pic = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.picture)
        // The default photo is shown while the avatar loads, so a recycled row does not keep the
        // previous user's avatar.
        holder.loadUrlWithPlaceholderDefault(holder.avatarView, pic, R.drawable.default_photo)

        return view as View
    }
}
