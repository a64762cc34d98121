/*
 * Lists recommended labels, one row per entry in labels, each with styled label text, a horizontal
 * nested list and a more button. The row at position i reads items[i], which must be a
 * LabelUserMoreModel when the label is featured and a RecommendLabelModel otherwise. The nested
 * adapter made for a row is kept in subAdapters and reused on later binds. clickListener is shared
 * by the nested adapters' callbacks and by LabelMoreClickListener. Failures in binding and in
 * updateItems are logged and recorded, not thrown.
 */
package com.ixberel.media17.modules.recommend.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.recommend.model.LabelUserMoreModel
import com.ixberel.media17.modules.recommend.model.RecommendLabelModel
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.Logs

class RecommendLabelAdapter(list: ArrayList<Any>, labels: ArrayList<LabelInfoModel>, context: Context, listener: LabelNameItemClickListener?) :
        RecyclerView.Adapter<RecommendLabelAdapter.RecommendLabelViewHolder>() {
    /**
     * Parallel to labels by index; a wrong type at an index makes the cast in onBindViewHolder
     * throw, which is caught and logged.
     */
    private var items = ArrayList<Any>()

    private var labels = ArrayList<LabelInfoModel>()

    /**
     * Nested adapters created on first bind and reused afterwards; updateItems refreshes them.
     */
    private var subAdapters = ArrayList<RecyclerView.Adapter<*>>()

    private var context: Context? = null

    /**
     * Internal so LabelMoreClickListener can call it; the nested callbacks use it with !!, so it
     * must be set before any tap.
     */
    internal var clickListener: RecommendLabelAdapter.LabelNameItemClickListener? = null

    /**
     * onUserClick receives type 1 for taps in a featured row and 0 for taps in an ordinary label
     * row.
     */
    interface LabelNameItemClickListener {
        fun onMoreClick(labelId: String)

        fun onUserClick(user: UserModel, type: Int)

        fun onLabelClick(labelId: String, name: String)

        fun onFeaturedItemClick(position: Int, parentPosition: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendLabelAdapter.RecommendLabelViewHolder {
        val layoutId = 2131494133
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return RecommendLabelViewHolder(view)
    }

    class RecommendLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rootView = view
        var labelText: TextView = view.findViewById(R.id.tv_label)
        var moreButton: FrameLayout = view.findViewById(R.id.fl_more)
        var fadeView: ImageView = view.findViewById(R.id.iv_fade)
        var userList: RecyclerView = view.findViewById(R.id.rv_users)
    }

    override fun getItemCount(): Int {
        // The row count comes from labels, not from items.
        return ArrayUtils.collectionSize(labels)
    }

    /**
     * An empty items argument is ignored. When positions is non-empty and its size differs from
     * items, only those indices are copied across and their nested adapters refreshed, without
     * notifying this adapter. Otherwise items is replaced wholesale and every row rebinds.
     * Example: with positions [2] and five items, only items[2] changes.
     */
    fun updateItems(items: ArrayList<Any>, positions: ArrayList<Int>) {
        try {
            if (!ArrayUtils.isCollectionNotEmpty(items)) return
            if (ArrayUtils.isCollectionNotEmpty(positions) && positions.size != items.size) {
                positions.forEach {
                    this.items.set(it, items.get(it))
                    if (ArrayUtils.isCollectionNotEmpty(subAdapters)) {
                        subAdapters.get(it).notifyDataSetChanged()
                    }
                }
            } else {
                this.items.clear()
                this.items.addAll(items)
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.recordException(e)
        }
    }

    override fun onBindViewHolder(viewHolder: RecommendLabelAdapter.RecommendLabelViewHolder, position: Int) {
        try {
            if (ArrayUtils.isCollectionEmpty(items) && items.size < position) return
            if (ArrayUtils.isCollectionEmpty(labels) && labels.size < position) return

            val labelInfo = labels.get(position)
            if (labelInfo == null) return

            when {
                (labelInfo.type == 2) -> viewHolder.labelText.setBackgroundResource(2131233768)
                (labelInfo.type == 3) -> viewHolder.labelText.setBackgroundResource(2131233767)
                else -> viewHolder.labelText.setBackgroundResource(2131233766)
            }
            viewHolder.labelText.text = if (!TextUtils.isEmpty(labelInfo.displaylabel)) labelInfo.displaylabel else I18nTokenUtils.toSpanned(labelInfo.label)
            // Rows start hidden and are shown only when a branch finds content. A featured label
            // with no details, or an ordinary label with fewer than four users, therefore takes no
            // space.
            viewHolder.rootView.visibility = View.GONE

            if (labelInfo.isFeatured) {
                viewHolder.fadeView.visibility = View.GONE
                val labelUsers = items.get(position) as LabelUserMoreModel?
                if (labelUsers != null && ArrayUtils.isCollectionNotEmpty(labelUsers.details)) {
                    val layout = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    // Holders are recycled, so the spacing decoration is added only once per
                    // nested RecyclerView; adding it on every bind would stack the spacing.
                    if (viewHolder.userList.getItemDecorationCount() == 0) {
                        val padding = context!!.resources.getDimensionPixelOffset(2131166146)
                        val decoration = SimpleItemDecoration(padding, padding)
                        viewHolder.userList.addItemDecoration(decoration)
                    }

                    // A new horizontal LinearLayoutManager is set on every bind.
                    viewHolder.userList.setLayoutManager(layout)
                    if (subAdapters.size <= position || subAdapters.get(position) == null) {
                        subAdapters.add(FeaturedClipAdapter(labelUsers.details, object : FeaturedClipAdapter.FeaturedItemClickListener {
                            override fun onUserClicked(user: UserModel) {
                                clickListener!!.onUserClick(user, 1)
                            }

                            override fun onClipClicked(index: Int) {
                                // Reports the clip index together with this row's position as
                                // captured at bind time.
                                clickListener!!.onFeaturedItemClick(index, position)
                            }
                        }))
                    }

                    viewHolder.userList.setAdapter(subAdapters.get(position))
                    viewHolder.rootView.visibility = View.VISIBLE
                }
            } else {
                val labels = items.get(position) as RecommendLabelModel?
                if (labels != null) {
                    val layout = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    if (viewHolder.userList.getItemDecorationCount() == 0) {
                        val padding = context!!.resources.getDimensionPixelOffset(2131166146)
                        val decoration = SimpleItemDecoration(padding, padding)
                        viewHolder.userList.addItemDecoration(decoration)
                    }

                    viewHolder.userList.setLayoutManager(layout)
                    // Four users is the minimum for the nested list. With three users the row
                    // stays hidden, even though the fade view and more button below are still set
                    // up.
                    if (labels.user != null && labels.user.size >= 4) {
                        if (subAdapters.size <= position || subAdapters.get(position) == null) {
                            subAdapters.add(LabelUserAdapter(labelInfo.id, labels.user, object : LabelUserAdapter.LabelUserItemClickListener {
                                override fun onLabelScrolledToEnd(labelId: String, position: Int) {
                                    // Scrolling the user list to its end is reported the same way
                                    // as tapping more for this label.
                                    clickListener!!.onMoreClick(labelId)
                                }

                                override fun onUserClicked(user: UserModel) {
                                    clickListener!!.onUserClick(user, 0)
                                }
                            }))
                        }
                        viewHolder.userList.setAdapter(subAdapters.get(position) as LabelUserAdapter)
                        viewHolder.rootView.visibility = View.VISIBLE
                    }

                    viewHolder.fadeView.visibility = View.VISIBLE
                    // The fade image is shown at 60 percent opacity on ordinary rows and hidden on
                    // featured ones.
                    viewHolder.fadeView.setAlpha(0.6f)
                    // A new LabelMoreClickListener holding this row's labelInfo replaces the
                    // previous one on each bind.
                    viewHolder.moreButton.setOnClickListener(LabelMoreClickListener(this@RecommendLabelAdapter, labelInfo))
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * The lists are copied into the adapter's own ArrayLists. context is stored for the layout
     * managers and for the spacing dimension, which is read with !!.
     */
    init {
        this.items.addAll(list)
        this.labels.addAll(labels)
        this.context = context
        this.clickListener = listener
    }
}
