/*
 * Lists sub-leaderboards in a RecyclerView as cards, each with an icon, a title and a stack of
 * leading-user avatars. Tapping a card passes its item to the optional listener. Avatars fill the
 * card's FrameLayout children from the last child backwards, and children beyond the number of
 * users are hidden. The adapter keeps the caller's list itself instead of copying it.
 */
package com.ixberel.media17.modules.leaderboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.leaderboard.model.SubLeaderboardModel
import com.ixberel.media17.utils.ArrayUtils

class LeaderBoardDiverseAdapter(
        private val leaderboards: ArrayList<SubLeaderboardModel.SubLeaderboard>,
        var listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: SubLeaderboardModel.SubLeaderboard)
    }

    override fun getItemCount(): Int =
            ArrayUtils.collectionSize(leaderboards)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is DiversifiedViewHolder)
            return

        val item = leaderboards[position]
        // The listener is read at click time, so one assigned later is used, and a null listener
        // does nothing.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onItemClick(item)
            }
        })
        holder.loadUrlOnly(holder.icon, item.iconURL)
        holder.title.text = item.title

        // The number of child views in the container caps how many avatars can show.
        val count = holder.usersContainer.childCount
        val users = item.leadingUsers
        var index = count - 1

        // The last child shows the first leading user
        for (i in index downTo 0) {
            val child = holder.usersContainer.getChildAt(i) as ImageView

            // With 3 children and 2 users: i=2 shows user 0, i=1 shows user 1, and i=0 gives 2,
            // which is not below 2, so that child is hidden.
            if (index - i < ArrayUtils.collectionSize(users)) {
                try {
                    val user = users[index - i]
                    holder.loadUrlDefault(child, Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.picture))
                    child.visibility = View.VISIBLE
                } catch (ex: Exception) {
                    LogDog.logThrowable(ex)
                    child.visibility = View.INVISIBLE
                }
            } else
                child.visibility = View.INVISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated against the parent but not attached, because RecyclerView adds the view itself.
        val view = inflater.inflate(2131493880, parent, false)
        return DiversifiedViewHolder(view)
    }

    /**
     * Child views are looked up once. Every child of usersContainer must be an ImageView, since
     * onBindViewHolder casts each one.
     */
    class DiversifiedViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(2131298610)
        val title: TextView = itemView.findViewById(2131300773)
        val usersContainer: FrameLayout = itemView.findViewById(2131300772)
    }
}
