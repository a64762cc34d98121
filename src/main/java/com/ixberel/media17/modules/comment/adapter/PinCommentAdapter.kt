/*
 * Shows a RecyclerView list of users using the pin_comment_user row layout. The adapter keeps its
 * own copy of the given users. onCreateViewHolder inflates a row whose holder finds the avatar,
 * id, name, badge and optional follow views. onBindViewHolder fills them and passes the tapped
 * row's UserModel to the AdapterListener.
 */
package com.ixberel.media17.modules.comment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.followcore.ui.FollowView

class PinCommentAdapter(list: List<UserModel>, val listener: AdapterListener) : RecyclerView.Adapter<PinCommentAdapter.UserViewHolder>() {

    private val users: MutableList<UserModel>

    /**
     * The users are copied into a new list sized to the input, so adding to or removing from the
     * caller's list later does not change the rows.
     */
    init {
        users = ArrayList(list.size)
        users.addAll(list)
    }

    interface AdapterListener {
        fun onUserSelected(user: UserModel)
    }

    class UserViewHolder(view: View) : AbstractViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.imageview)
        val openIdText: TextView = view.findViewById(R.id.open_id_textview)
        val nameText: TextView = view.findViewById(R.id.name_textview) as TextView
        private val followView: FollowView? = view.findViewById(R.id.follow_view)
        val badgeView: View = view.findViewById(R.id.badge)

        fun getFollowView(): FollowView? = followView
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val u = users[position] as? UserModel ?: return

        // The CDN lookup gets the picture name with a THUMBNAIL_ prefix, and the default profile
        // avatar is passed in both fallback drawable slots.
        val avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + u.picture)
        holder.loadUrlSized(holder.avatar, avatarUrl, R.drawable.avatar_profile_default1, R.drawable.avatar_profile_default1)

        holder.openIdText.text = u.openID
        holder.nameText.text = u.name
        holder.itemView.setOnClickListener { listener.onUserSelected(u) }
        // The badge is hidden on every row, whatever the user.
        holder.badgeView.visibility = View.GONE
        // The follow view is nullable because the layout may lack that id. When it is present, it
        // is set to this row's user id.
        if (holder.getFollowView() != null) {
            holder.getFollowView()!!.userId = u.userID
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pin_comment_user, parent, false)
        return UserViewHolder(itemView)
    }
}
