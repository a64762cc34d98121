/*
 * Shows a list of DetailsModel entries as rows, each with a user's avatar, live badge, name,
 * follow control and a three-column grid of tab cells built from the entry's cells. The adapter
 * keeps its own copy of the entries, and appendItems grows that copy. Each bind reads the entry at
 * its position and passes taps back through the listener, tagged with a PressType. Binding the
 * final row also calls onReachEnd, which lets the caller load and append the next page.
 */
package com.ixberel.media17.modules.recommend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.recommend.model.DetailsModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs

/**
 * The listener may be null, and every callback is made through a safe call. With a null listener,
 * taps and reaching the end are ignored.
 */
class RecommendLabelUserAdapter(
    private val context: Context,
    items: ArrayList<DetailsModel>,
    private var listener: LabelUserAdapterListener?
) : RecyclerView.Adapter<RecommendLabelUserAdapter.UserViewHolder>() {

    /**
     * Holds the adapter's own list, filled in init from the constructor list. Later changes to the
     * caller's list therefore do not reach the adapter.
     */
    private val items = ArrayList<DetailsModel>()

    private val SETTING_KEY = Setting.getUserSetting().getSettingKey()

    interface LabelUserAdapterListener {
        fun onReachEnd(position: Int)
        // For USER presses only userModel is passed and tabModel is null. For IMAGE presses only
        // tabModel is passed and userModel is null.
        fun onItemPressed(position: Int, pressType: PressType, tabModel: TabModel?,
                          userModel: UserModel?)
    }

    enum class PressType {
        USER, IMAGE
    }

    init {
        this.items.addAll(items)
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(items)
    }

    /**
     * An empty batch adds nothing and skips the refresh. A non-empty batch goes on the end and
     * rebinds the whole list, not just the new rows.
     */
    fun appendItems(newItems: ArrayList<DetailsModel>) {
        if (ArrayUtils.isCollectionNotEmpty(newItems)) {
            this.items.addAll(newItems)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        try {
            // Guards against a position past the adapter's own list. Such a position binds nothing
            // and does not trigger onReachEnd.
            if (position >= items.size) {
                return
            } else {
                var model = items.get(position)
                model?.let {
                    it.user?.let { userModel ->

                        if (userModel.onliveInfo != null && "" != userModel.onliveInfo!!.liveStreamID) {
                            holder.liveBadge.visibility = View.VISIBLE
                        } else {
                            holder.liveBadge.visibility = View.GONE
                        }

                        val iconUrl = Singleton.getInstance().getThumbnailUrl(userModel.picture)
                        holder.loadUrlWithPlaceholderOnly(holder.avatar, iconUrl, R.drawable.placeholder_gray)
                        holder.avatar.setOnClickListener {
                            // The click lambda captures the position as it was at bind time.
                            listener?.onItemPressed(position, PressType.USER, null, userModel)
                        }

                        userModel.openID?.let { name ->
                            holder.nameText.text = name
                        }

                        // A new three-column layout manager and a new grid adapter are set on
                        // every bind. This way a recycled row always shows the cells of the entry
                        // now bound to it.
                        val layoutManager = GridLayoutManager(context, 3)
                        holder.labelGrid.layoutManager = layoutManager
                        holder.labelGrid.setHasFixedSize(true)
                        holder.labelGrid.adapter = LabelGridAdapter(context, model.cells,
                            object : LabelGridAdapter.LabelGridAdapterListener {
                                override fun onTabClick(tabModel: TabModel) {
                                    listener?.onItemPressed(position, PressType.IMAGE, tabModel, null)
                                }
                            })
                        holder.followView.setUserId(userModel.userID)
                    }

                    // The last item was bound
                    if (listener != null && position >= itemCount - 1) {
                        listener?.onReachEnd(position)
                    }
                }
            }

        } catch (ex: Exception) {
            LogDog.instance.logThrowable(ex)
            Logs.recordException(ex)
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UserViewHolder {
        var view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_recommend_label_user, viewGroup, false)
        return UserViewHolder(view)
    }

    class UserViewHolder(itemView: View) : AbstractViewHolder(itemView) {

        val liveBadge: ImageView
        val avatar: ImageView
        val nameText: TextView
        val followView: FollowView
        val labelGrid: RecyclerView

        init {
            liveBadge = itemView.findViewById(R.id.iv_live_badge)
            avatar = itemView.findViewById(R.id.iv_avatar)
            nameText = itemView.findViewById(R.id.tv_name)
            followView = itemView.findViewById(R.id.follow_view)
            labelGrid = itemView.findViewById(R.id.rv_label_grid)
        }
    }
}
