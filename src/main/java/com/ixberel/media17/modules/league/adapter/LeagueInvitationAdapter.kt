package com.ixberel.media17.modules.league.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel
import com.ixberel.media17.modules.league.model.LeagueInvitationModel
import com.ixberel.media17.modules.setting.Setting

class LeagueInvitationAdapter : RecyclerView.Adapter<LeagueInvitationAdapter.LeagueInvitationViewHolder> {

    private val items = ArrayList<LeagueInvitationModel>()
    private val listener: InvitationListener
    private var singleModel: LeagueInvitationModel? = null
    /**
     * Fallback cap, used when the first constructor finds no league regulation in Setting.
     */
    private var maxMemberCount = 30
    private var canJoin = true

    constructor(
        items: List<LeagueInvitationModel>,
        listener: InvitationListener
    ) {
        this.items.addAll(items)
        this.listener = listener

        val setting = Setting.getDeviceSetting()
        val leagueRegulation = setting.leagueRegulation

        if (leagueRegulation != null) {
            maxMemberCount = leagueRegulation.maxMemberCount
        }
    }

    /**
     * Unlike the first constructor, canJoin comes from the list model and the member cap from the
     * caller, not from Setting.
     */
    constructor(
        model: LeagueInvitationListModel,
        listener: InvitationListener,
        maxMemberCount: Int
    ) {
        this.items.addAll(model.invitations)
        canJoin = model.canJoin
        this.listener = listener
        this.maxMemberCount = maxMemberCount
    }

    /**
     * Only the first matching invitation is removed; later entries with the same ID stay.
     */
    fun removeByInvitationId(invitationId: String) {
        var model: LeagueInvitationModel? = null

        for (currentModel in items) {
            if (currentModel.invitationID == invitationId) {
                model = currentModel
                break
            }
        }

        if (model != null) {
            items.remove(model)

            // onListEmpty fires only when a removal empties the list, not for an adapter built
            // empty or cleared by showSingleInvitation.
            if (items.size < 1) {
                listener.onListEmpty()
            }

            notifyDataSetChanged()
        }
    }

    fun removeByLeagueId(leagueId: String?) {
        var model: LeagueInvitationModel? = null

        for (currentModel in items) {
            if (currentModel.leagueInfo!!.id == leagueId) {
                model = currentModel
                break
            }
        }

        if (model != null) {
            items.remove(model)

            if (items.size < 1) {
                listener.onListEmpty()
            }

            notifyDataSetChanged()
        }
    }

    fun setCanJoin(canJoin: Boolean) {
        // Skipping an unchanged value avoids a full rebind of every row.
        if (this.canJoin != canJoin) {
            this.canJoin = canJoin
            notifyDataSetChanged()
        }
    }

    /**
     * Entering single mode drops the list, so later removeBy calls find nothing and never fire
     * onListEmpty.
     */
    fun showSingleInvitation(model: LeagueInvitationModel?) {
        singleModel = model
        items.clear()
        notifyDataSetChanged()
    }

    private fun getItemAt(position: Int): LeagueInvitationModel? {
        // In single mode every position maps to singleModel; getItemCount keeps that to one row.
        return singleModel ?: items.get(position)
    }

    private fun handleJoin(model: LeagueInvitationModel, view: View) {
        // The accept button stays visible when joining is not allowed, only dimmed, so taps are
        // swallowed here.
        if (canJoin) {
            listener.onAcceptRequested(model)
        }
    }

    private fun handleReject(model: LeagueInvitationModel, view: View) {
        listener.onRejectRequested(model)
    }

    private fun handleDetail(model: LeagueInvitationModel, view: View) {
        // Detail taps always go through and pass canJoin on, leaving the decision to the listener.
        listener.onJoinRequested(model, canJoin)
    }

    private fun onSingleClick(view: View) {
        listener.onJoinRequested(singleModel!!, canJoin)
    }

    private fun onMultiClick(view: View) {
        listener.onJoinRequested(singleModel!!, canJoin)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): LeagueInvitationViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val view = layoutInflater.inflate(R.layout.adapter_league_invitation_item, viewGroup, false)

        return LeagueInvitationViewHolder(view)
    }

    override fun getItemCount(): Int {
        // One row in single mode, whatever items holds.
        return singleModel?.let { 1 } ?: items.size
    }

    override fun onBindViewHolder(viewHolder: LeagueInvitationViewHolder, position: Int) {
        val model = getItemAt(position) ?: return
        val leagueInfo = model.leagueInfo ?: return

        // 社團大頭貼圖
        viewHolder.loadUrlWithPlaceholderOnly(
            viewHolder.avatarImage,
            Singleton.getInstance().getCdnUrl("THUMBNAIL_" + leagueInfo.picture),
            R.drawable.default_img
        )
        // 社團名稱
        viewHolder.leagueNameText.text = leagueInfo.name
        // 社長
        if (leagueInfo.owner != null) {
            viewHolder.ownerNameText.text = leagueInfo.owner.displayName
        }
        // 人數
        viewHolder.memberCountText.text = viewHolder.itemView.context.getString(
            R.string.play_userlist_numbers_format, leagueInfo.memberCount.toString(), maxMemberCount.toString()
        )

        if (listener != null) {
            // Every visibility and click handler is set in both branches because holders are
            // recycled between modes.
            if (singleModel == null) {
                viewHolder.acceptButton.setOnClickListener { view -> handleJoin(model, view) }
                viewHolder.declineButton.setOnClickListener { view -> handleReject(model, view) }
                viewHolder.acceptButton.visibility = View.VISIBLE

                // Lower-opacity background marks accept as unavailable while canJoin is false.
                if (canJoin) {
                    viewHolder.acceptButton.setBackgroundResource(R.drawable.bg_purple)
                } else {
                    viewHolder.acceptButton.setBackgroundResource(R.drawable.bg_purple55per)
                }

                viewHolder.declineButton.visibility = View.VISIBLE
                viewHolder.joinButton.visibility = View.GONE
                viewHolder.container.setOnClickListener { view -> handleDetail(model, view) }
            } else {
                viewHolder.acceptButton.visibility = View.GONE
                viewHolder.declineButton.visibility = View.GONE
                viewHolder.joinButton.setOnClickListener { view -> onSingleClick(view) }
                viewHolder.joinButton.visibility = View.VISIBLE
                viewHolder.container.setOnClickListener { view -> onMultiClick(view) }
            }
        }
    }

    interface InvitationListener {
        fun onJoinRequested(model: LeagueInvitationModel, canJoin: Boolean)

        fun onRejectRequested(model: LeagueInvitationModel)

        fun onAcceptRequested(model: LeagueInvitationModel)

        fun onListEmpty()
    }

    class LeagueInvitationViewHolder(
        itemView: View
    ) : AbstractViewHolder(itemView) {

        val container: View = itemView.findViewById(R.id.humanCandidateLayout)

        val avatarImage: ImageView = itemView.findViewById(R.id.userThumb)

        val leagueNameText: TextView = itemView.findViewById(R.id.userName)

        val ownerNameText: TextView = itemView.findViewById(R.id.leagueOwnerText)

        val memberCountText: TextView = itemView.findViewById(R.id.memberCountText)

        val acceptButton: Button = itemView.findViewById(R.id.acceptButton)

        val declineButton: Button = itemView.findViewById(R.id.declineButton)

        val joinButton: Button = itemView.findViewById(R.id.humanCandidateSingleJoinButton)

    }
}
