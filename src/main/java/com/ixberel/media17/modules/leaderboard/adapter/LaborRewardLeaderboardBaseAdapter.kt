/*
 * Shows a ranked list of score entries in a ListView-style adapter. Each row gets an avatar, the
 * user's openID, a 1-based rank and an HTML-styled score, and tapping the avatar passes that row's
 * user to the listener. The constructor copies the given list into its own array, so later changes
 * to the caller's list do not show. getView reuses rows through a holder stored in the view tag,
 * so every visual property is set on each bind. Rows whose anonymous info is invisible get a self
 * mark and a different background when the user check passes.
 */
package com.ixberel.media17.modules.leaderboard.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils

class LaborRewardLeaderboardBaseAdapter(
        private val context: Context,
        list: List<ScoreRankModel.ScoreRank>,
        var listener: LeaderboardListener,
        private val currentUserId: String
) : BaseAdapter() {

    interface LeaderboardListener {
        fun onUserClicked(user: UserModel)
    }

    /**
     * Private copy of the entries. getCount, getItem and getView all index into it, and nothing
     * here changes it after init.
     */
    private val ranks = ArrayList<ScoreRankModel.ScoreRank>()

    private val inflater: LayoutInflater

    init {
        ranks.addAll(list)
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return ranks.size
    }

    override fun getItem(position: Int): Any {
        return ranks[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: LiveGiftViewHolder
        val view: View
        val rank = ranks[position]
        // A new row is inflated and its child views are cached in a holder. A recycled row takes
        // its holder back from the tag.
        if (convertView == null) {
            holder = LiveGiftViewHolder()
            view = inflater.inflate(2131494384, null)
            holder.layout = view.findViewById<LinearLayout>(R.id.layout)
            holder.avatar = view.findViewById<ImageView>(2131300418)
            holder.userName = view.findViewById<TextView>(2131300288)
            holder.scoreText = view.findViewById<TextView>(2131300563)
            holder.hintView = view.findViewById<TextView>(2131299630)
            holder.rankText = view.findViewById<TextView>(2131300244)
            holder.selfMarkView = view.findViewById<TextView>(2131302376)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as LiveGiftViewHolder
        }

        if (position > ranks.size) {
            return view
        }

        // The hint is hidden and the score shown on every bind, so a recycled row never keeps an
        // earlier state.
        holder.hintView.visibility = View.GONE
        holder.scoreText.visibility = View.VISIBLE
        val score = rank.score
        val anonymousInfo = rank.anonymousInfo
        // The label text and the number formatted by DevUtils are each wrapped in their own font
        // color, so one TextView shows two colors.
        val scoreHTMLText = "<font color='#a9a4b0'>" + context.getString(2131892095) + "</font> <font color='#ff376a'> " + DevUtils.formatNumericString(score.toString()) + " </font>"

        holder.layout.visibility = View.VISIBLE
        // The avatar address is the picture name with a THUMBNAIL_ prefix, resolved through the
        // singleton's CDN lookup.
        val image = "THUMBNAIL_" + rank.userInfo.picture
        val url = Singleton.getInstance().getCdnUrl(image)
        LoadImageExt.loadUrlWithPlaceholder(holder.avatar, url, 2131234723)

        // A new listener replaces the old one on each bind and captures this row's rank, so a
        // recycled view reports the user it now shows.
        holder.avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onUserClicked(rank.userInfo)
            }
        })

        holder.userName.text = rank.userInfo.openID
        // Rank comes from list order rather than a field: position 0 shows 1.
        holder.rankText.text = (position + 1).toString()
        holder.scoreText.text = Html.fromHtml(scoreHTMLText, Html.FROM_HTML_MODE_LEGACY)
        // Both branches set the mark visibility and the background, so a recycled row cannot keep
        // the other row's highlight.
        if (anonymousInfo == null || !anonymousInfo.isInvisible) {
            holder.selfMarkView.visibility = View.GONE
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, 2131101122))
        } else {
            // Invisible entries are only marked for the matching user
            val user = rank.userInfo
            val currentUserId = Setting.getUserSetting().getUserId()
            // Because && binds tighter than ||, the mark shows when the stored user id matches the
            // row's userID, or when the constructor's id equals the stored id.
            if (user != null && currentUserId == user.userID || this.currentUserId == currentUserId) {
                holder.selfMarkView.visibility = View.VISIBLE
                holder.layout.setBackgroundColor(ContextCompat.getColor(context, 2131100967))
            } else {
                holder.selfMarkView.visibility = View.GONE
                holder.layout.setBackgroundColor(ContextCompat.getColor(context, 2131101122))
            }
        }

        return view
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is inflated.
     */
    private inner class LiveGiftViewHolder {
        lateinit var layout: LinearLayout
        lateinit var avatar: ImageView
        lateinit var userName: TextView
        lateinit var scoreText: TextView
        lateinit var hintView: TextView
        lateinit var rankText: TextView
        lateinit var selfMarkView: TextView
    }
}
