/*
 * RecyclerView adapter that lists ranked users, showing each one's name, formatted score, avatar
 * and an action label, and passes taps on that label to a listener. Entries live in one mutable
 * list. Every add, insert or remove calls notifyDataSetChanged, so the whole list rebinds. The
 * constructor's adapterType is fixed for the adapter's life and decides which label text the
 * action view shows.
 */
package com.ixberel.media17.modules.leaderboard.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.ScoreRankModel.ScoreRank
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.DevUtils

class LeaderBoardInvisibleAdapter(
    @param:AdapterType private val adapterType: Int,
    private var itemClickListener: LeaderBoardInvisibleAdapter.OnItemClickListener?
) : RecyclerView.Adapter<LeaderBoardInvisibleAdapter.InvisibleItemViewHolder>() {

    /**
     * Elements may be null. Null entries count toward getItemCount but are skipped when binding.
     */
    private val items = ArrayList<ScoreRank?>()

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(items)
    }


    fun addItems(scoreRanks: List<ScoreRank>) {
        this.items.addAll(scoreRanks)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range index throws IndexOutOfBoundsException. It is caught and logged, and the
     * list stays unchanged. For example, index 5 on a list of size 3 does nothing.
     */
    fun insertItem(index: Int, newRank: ScoreRank?) {
        try {
            items.add(index, newRank)
            notifyDataSetChanged()
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

    }

    fun appendItem(newRank: ScoreRank?) {
        try {
            items.add(newRank)
            notifyDataSetChanged()
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

    }

    /**
     * remove matches by equals and drops only the first match. When nothing matches, the list
     * still gets notified.
     */
    fun removeItem(removeIt: ScoreRank?) {
        try {
            if (ArrayUtils.isCollectionEmpty(items)) {
                return
            }

            items.remove(removeIt)
            notifyDataSetChanged()
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

    }


    override fun onBindViewHolder(invisibleItemViewHolder: InvisibleItemViewHolder, position: Int) {
        if (ArrayUtils.isCollectionEmpty(items)) {
            return
        }

        // Returns early for a null entry or one without userInfo, so that row gets no new text,
        // image or click listener.
        val rank = items[position] ?: return
        val userInfo = rank.userInfo ?: return

        // A null or empty display name is written as an empty string so that a recycled row never
        // keeps a previous user's name.
        if (!TextUtils.isEmpty(userInfo.getDisplayName())) {
            invisibleItemViewHolder.nameView.text = userInfo.getDisplayName()
        } else {
            invisibleItemViewHolder.nameView.text = ""
        }


        // The score string goes through DevUtils.formatNumericString, and the spannable result is
        // set as the score text.
        val price = rank.scoreToString
        val spannableString = DevUtils.formatNumericString(price)

        invisibleItemViewHolder.scoreView.text = spannableString


        if (!TextUtils.isEmpty(userInfo.getPicture())) {
            // The CDN key is "THUMBNAIL_" followed by the picture value. following1 is the
            // placeholder while loading and the image used when there is no picture.
            val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userInfo.getPicture())
            invisibleItemViewHolder.loadUrlWithPlaceholderDefault(
                invisibleItemViewHolder.avatarView,
                url,
                R.drawable.following1
            )
        } else {
            invisibleItemViewHolder.avatarView.setImageResource(R.drawable.following1)
        }

        // The action label depends on the list type
        if (1 == adapterType) {
            invisibleItemViewHolder.actionView.text = invisibleItemViewHolder.itemContext.getString(R.string.effect_score_number_setting)
        } else if (adapterType == 0) {
            invisibleItemViewHolder.actionView.text = invisibleItemViewHolder.itemContext.getString(R.string.invisible_user_set)
        }


        // The click reports the rank captured at bind time. Nothing is sent while
        // itemClickListener is null.
        invisibleItemViewHolder.actionView.setOnClickListener(object : View.OnClickListener {

            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {

                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(rank)
                }
            }
        })

    }



    /**
     * viewType is ignored, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvisibleItemViewHolder {
        return InvisibleItemViewHolder(parent)
    }


    annotation class AdapterType

    fun interface OnItemClickListener {
        fun onItemClick(rank: ScoreRank)
    }


    /**
     * Looks up the four child views once per inflated row so that binding doesn't call
     * findViewById again.
     */
    class InvisibleItemViewHolder : AbstractViewHolder {
        var itemContext: Context
            internal set
        var avatarView: ImageView
            internal set
        var nameView: TextView
            internal set
        var scoreView: TextView
            internal set
        var actionView: TextView
            internal set

        constructor(itemView: View) : super(itemView) {
            itemContext = itemView.context
            avatarView = this.itemView.findViewById<View>(R.id.leader_board_avatar) as ImageView
            nameView = this.itemView.findViewById<View>(R.id.leader_board_name) as TextView
            scoreView = this.itemView.findViewById<View>(R.id.leader_board_score) as TextView
            actionView = this.itemView.findViewById<View>(R.id.txt_action) as TextView
        }

        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row itself.
         */
        constructor(parent: ViewGroup) : this(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_leader_board_invisible, parent, false)
        ) {
        }
    }
}
