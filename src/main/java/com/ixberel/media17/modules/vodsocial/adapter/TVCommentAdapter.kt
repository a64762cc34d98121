/*
 * Shows a list of comments in a RecyclerView, newest inserted at the top and older pages appended
 * at the end. The host passes in the list and a TVCommentListener. Binding a row sets its text,
 * relative time and author avatar, and wires long-press, name and avatar taps back to that
 * listener. Binding the row five from the end asks the listener for the next page, which the host
 * supplies through addComments.
 */
package com.ixberel.media17.modules.vodsocial.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.comment2.model.CommentModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.utils.ArrayUtils

class TVCommentAdapter(private var comments: ArrayList<CommentModel>?, var listener: TVCommentListener?) :
    RecyclerView.Adapter<TVCommentAdapter.TVCommentViewHolder>() {

    /**
     * Callbacks from row gestures and paging; the name and avatar taps both go to onUserClick.
     */
    interface TVCommentListener {

        fun onCommentLongClick(position: Int, commentModel: CommentModel)
        fun onUserClick(user: UserModel)
        fun onLoadMore()
    }

    override fun getItemCount(): Int = ArrayUtils.collectionSize(comments)

    /**
     * Puts the comment at index 0 so it shows first. The list is created if it was null, so this
     * works before any page has loaded.
     */
    fun addComment(comment: CommentModel?) {
        if (comment == null) return

        if (comments == null) comments = ArrayList()
        comments?.add(0, comment)
    }

    /**
     * Appends at the end, after the rows already shown. The list must already be non-null, unlike
     * addComment, because of the !! assertion.
     */
    fun addComments(newComments: ArrayList<CommentModel>?) {
        if (ArrayUtils.isCollectionEmpty(newComments)) return

        comments!!.addAll(newComments!!)
    }

    /**
     * ArrayList.remove drops only the first element equal to the argument.
     */
    fun removeComment(commentModel: CommentModel?) {
        if (commentModel == null) return

        comments?.remove(commentModel)
    }

    class TVCommentViewHolder(val rootView: View) : AbstractViewHolder(rootView) {

        val avatarView: ImageView = rootView.findViewById(R.id.avatar_iv)
        val userNameView: TextView = rootView.findViewById(R.id.username_tv)
        val timeView: TextView = rootView.findViewById(R.id.time_tv)
        val commentView: TextView = rootView.findViewById(R.id.comment_tv)
        val context: Context = rootView.context
    }

    override fun onBindViewHolder(holder: TVCommentViewHolder, position: Int) {
        if (ArrayUtils.isCollectionEmpty(comments)) return

        val comment = comments?.get(position)

        comment?.let {
            // The position is captured at bind time and passed to onCommentLongClick unchanged.
            holder.rootView.setOnLongClickListener { _ ->
                listener!!.onCommentLongClick(position, it)
                true
            }

            holder.commentView.text = "${it.comment}"

            holder.timeView.text = Singleton.getInstance().getTimeAgo(it.timestamp)

            val userInfo = it.userInfo
            if (userInfo != null) {
                holder.userNameView.text = userInfo.openID
                holder.userNameView.setOnClickListener(UserNameClickListener(user = userInfo))

                // The thumbnail URL is built from the user's picture; the avatar is loaded only
                // when that URL is non-empty.
                val thumb = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userInfo.picture)
                if (!TextUtils.isEmpty(thumb))
                    holder.loadUrlWithPlaceholderOnly(holder.avatarView, thumb, R.drawable.ic_default)

                holder.avatarView.setOnClickListener(AvatarClickListener(user = userInfo))
            }
        }

        // Ask for the next page once the fifth-to-last item is bound.
        if (position == itemCount - 5) {
            listener?.onLoadMore()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TVCommentViewHolder {
        return TVCommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false))
    }

    /**
     * Holds the row's user so a tap reports that user, not the user at the current position.
     */
    private inner class UserNameClickListener(private val user: UserModel) : View.OnClickListener {

        override fun onClick(v: View?) {
            listener!!.onUserClick(user)
        }

    }

    private inner class AvatarClickListener(private val user: UserModel) : View.OnClickListener {

        override fun onClick(v: View?) {
            listener!!.onUserClick(user)
        }

    }
}
