/*
 * Shows followed live streams in a RecyclerView, where each entry is either a stream card or an
 * embedded recommendation section. The constructor copies the list and works out item width and
 * spacing from the screen size. getItemViewType and onCreateViewHolder pick the row kind from
 * whether an entry has a sectionModel, and onBindViewHolder fills the matching holder. updateItems
 * diffs the current list against a new one with DiffCallback, replaces the backing list, and
 * dispatches the changes. Binding a card near the end of the list calls the listener's onNearEnd,
 * and clicks on a card are passed to the listener.
 */
package com.ixberel.media17.modules.followinghot.adapter

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.hotlivev2.adapter.MainSectionAdapter
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * context must be non-null, because init dereferences it with !!. The incoming list is copied, so
 * later adds or removes on the caller's list do not change what the adapter shows.
 */
class FollowingStreamingAdapter(private val context: Context?, list: List<LiveModel?>, val listener: FollowingStreamingListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onNearEnd is not deduplicated. It fires on every bind of any of the last five positions,
     * including when the user scrolls back to them.
     */
    interface FollowingStreamingListener {
        fun onStreamClick(model: LiveModel?, position: Int)
        fun onUserClick(user: UserModel?)
        fun onNearEnd()
    }

    /**
     * Every entry that gets bound or typed must be non-null, because getItemViewType and
     * getLiveModel use !!.
     */
    private val liveModels: MutableList<LiveModel?>
    /**
     * itemWidth and itemSpacing stay 0 when no WindowManager is available, and card heights are
     * then computed from 0.
     */
    private var itemWidth: Int = 0
    private var itemSpacing: Int = 0

    /**
     * Fixed at 1. It is handed to MainSectionAdapter as a lambda, so every embedded section uses
     * one span.
     */
    private val spanCount: Int
        get() = 1

    init {
        liveModels = ArrayList<LiveModel?>(list.size).apply {
            addAll(list)
        }
        var itemWidth: Int
        var itemSpacing = 0
        val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (wm != null) {
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            // Worked example: for a 1080×2340 screen and itemSpacing 3, itemWidth = (1080 -
            // 3*10*3) / 2 = (1080 - 90) / 2 = 495.
            itemSpacing = context!!.resources.getDimensionPixelSize(R.dimen.item_spacing)
            // half of the shorter screen side, less the outer and inner padding
            itemWidth = (Math.min(metrics.widthPixels, metrics.heightPixels) - itemSpacing * 10 * 3) / 2
            // The locals are copied into the fields only in this branch, so a null WindowManager
            // leaves both fields at their default of 0.
            this.itemWidth = itemWidth
            this.itemSpacing = itemSpacing
        }
    }

    /**
     * Two entries count as the same item when they share a userID. Their contents count as
     * unchanged only when they are the same object, so a fresh LiveModel for the same user shows
     * up as a change and is rebound.
     */
    private class DiffCallback(private val oldList: List<LiveModel?>, private val newList: List<LiveModel?>) :
        DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] === newList[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // A null on either side never matches, so null entries always show up as a removal
            // plus an insertion.
            return if (oldList[oldItemPosition] != null && newList[newItemPosition] != null) {
                oldList[oldItemPosition]!!.userID.equals(newList[newItemPosition]!!.userID)
            } else {
                false
            }
        }
    }

    /**
     * Looks up each child view once per inflated stream card, so binds reuse these references
     * instead of searching the view tree.
     */
    class StreamingViewHolder(c: View) : AbstractViewHolder(c) {
        val rootView: View
        val coverImage: ImageView
        val titleView: TextView
        val animationView: LottieAnimationView
        val liveIndicator: View
        val viewerCountView: TextView
        val timeView: TextView
        val restreamerLayout: View
        val restreamerView: TextView
        val labelLayout: FrameLayout
        val labelView: TextView
        val labelIconView: ImageView
        val replayView: View

        init {
            rootView = c
            coverImage = itemView.findViewById(com.ixberel.media17.R.id.image)
            titleView = itemView.findViewById(R.id.title)
            animationView = itemView.findViewById(R.id.livestatus)
            liveIndicator = itemView.findViewById(R.id.live_status)
            viewerCountView = itemView.findViewById(R.id.live_user_count)
            timeView = itemView.findViewById(R.id.time)
            restreamerLayout = itemView.findViewById(R.id.restreamerLayout)
            restreamerView = itemView.findViewById(R.id.restreamerView)
            labelLayout = itemView.findViewById(R.id.labelLayout)
            labelView = itemView.findViewById(R.id.labelView)
            labelIconView = itemView.findViewById(R.id.labelIconView)
            replayView = itemView.findViewById(R.id.replay_text)
        }
    }

    /**
     * Holder for a section row. rootView is kept so that bindSectionHolder can set the row's top
     * padding.
     */
    class RecommendViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val recyclerView: RecyclerView
        val rootView: View

        init {
            recyclerView = rootView.findViewById(R.id.recyclerView)
            this.rootView = rootView
        }
    }

    /**
     * Every bind creates a new vertical LinearLayoutManager and a new MainSectionAdapter that
     * wraps only this one section. The section adapter's listener callbacks do nothing. The row
     * gets a top padding of 15 × itemSpacing, for example 45 px when itemSpacing is 3.
     */
    private fun bindSectionHolder(holder: RecommendViewHolder, model: SectionModel) {
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, LinearLayoutManager.VERTICAL, false)
        val sectionModels: ArrayList<SectionModel> = ArrayList()
        sectionModels.add(model)
        holder.rootView.setPaddingRelative(0, itemSpacing*15, 0, 0)
        val sectionAdapter = MainSectionAdapter(holder.recyclerView.context, sectionModels, null,
            { spanCount }, null, null, object : MainSectionAdapter.MainSectionAdapterListener {
                override fun onItemCountChanged(count: Int) {}
                override fun onTrackEvent(object1: Any?, type: Int) {}
                override fun onEventCode(code: Int) {}
            })
        holder.recyclerView.setHasFixedSize(true)
        holder.recyclerView.adapter = sectionAdapter
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(liveModels)
    }

    /**
     * An entry that carries a sectionModel becomes FOLLOW_SECTION_ITEM (2) and gets a
     * RecommendViewHolder. Any other entry becomes FOLLOW_HOT_ITEM (1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (liveModels[position]!!.sectionModel != null) {
            FOLLOW_SECTION_ITEM
        } else FOLLOW_HOT_ITEM
    }

    /**
     * A bounds-checked version of the section test. It returns false for an empty list, a negative
     * or too-large position, or a null entry, instead of throwing.
     */
    fun isSectionItem(position: Int): Boolean {
        return if (ArrayUtils.isCollectionEmpty(liveModels)) false else if (position >= liveModels.size || position < 0) false else liveModels[position] != null && liveModels[position]!!.sectionModel != null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val streaming: LiveModel = getLiveModel(position)
        val sectionModel: SectionModel? = streaming.sectionModel
        if (sectionModel != null) {
            bindSectionHolder(holder as RecommendViewHolder, sectionModel)
        } else {
            holder as StreamingViewHolder

            // Parity is taken from the absolute adapter position, so section rows count too. With
            // itemSpacing 3, even positions get a start padding of 30 and an end padding of 3, and
            // odd positions get the reverse.
            if (position % 2 == 0) {
                holder.rootView.setPaddingRelative(10 * itemSpacing, itemSpacing, itemSpacing, itemSpacing)
            } else {
                holder.rootView.setPaddingRelative(itemSpacing, itemSpacing, 10 * itemSpacing, itemSpacing)
            }

            // The card height is derived from itemWidth, which was computed once in init, so it
            // does not follow later screen rotations.
            holder.rootView.layoutParams.height = Singleton.getInstance().scaleEightyEightPercent(itemWidth)

            if (listener != null) {
                val count: Int = itemCount
                // Example: with 20 items, binding any of positions 15 to 19 calls onNearEnd.
                if (position >= count - 5) {
                    listener.onNearEnd()
                }
            }
            val user = streaming.userInfo
            if (user != null) {
                val program = user.programInfo
                // When programInfo is present, the program's name and picture are shown. Otherwise
                // the cover comes from the stream thumbnail, fetched from the CDN under a
                // "THUMBNAIL_" key with a different placeholder, and the title shows the user's
                // openID.
                if (program != null) {
                    holder.titleView.text = program.name
                    val thumbNail = program.profilePicture
                    holder.loadUrlSizedPlaceholder(
                        holder.coverImage,
                        thumbNail,
                        R.drawable.bg_streamlist_mask,
                        null,
                        CustomScaleType.CenterCrop,
                        10
                    )
                } else {
                    val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + streaming.thumbnail)
                    holder.loadUrlSizedPlaceholder(
                        holder.coverImage,
                        url,
                        R.drawable.bg_streamlist_mask_def,
                        null,
                        CustomScaleType.CenterCrop,
                        10
                    )
                    holder.titleView.text = user.openID
                }
            }

            // The pattern groups thousands with commas, for example 1234567 becomes "1,234,567". A
            // new formatter is created on each bind.
            val format: NumberFormat = DecimalFormat("###,###,###")
            holder.viewerCountView.text = format.format(streaming.achievementValue)
            holder.timeView.text = Singleton.getInstance().formatDurationSince(streaming.beginTime)

            val restreamerOpenID = streaming.restreamerOpenID
            // The restreamer row is shown only for a non-null, non-empty openID. It is hidden
            // otherwise, so a recycled holder does not keep a stale name.
            if (restreamerOpenID != null && restreamerOpenID.isNotEmpty()) {
                holder.restreamerLayout.visibility = View.VISIBLE
                holder.restreamerView.text = restreamerOpenID
            } else {
                holder.restreamerLayout.visibility = View.GONE
            }

            val labelInfo = streaming.labelInfo
            // Exactly one of the replay text, the label, or the live indicator is shown, and
            // replay takes priority over a label. Any exception thrown while setting these up is
            // logged, and the rest of the bind still runs.
            try {
                if (streaming.streamerType == LiveModel.StreamerType.REPLAY.ordinal) {
                    holder.replayView.visibility = View.VISIBLE
                    holder.labelLayout.visibility = View.GONE
                    holder.liveIndicator.visibility = View.GONE
                } else if (labelInfo != null) {
                    holder.labelLayout.visibility = View.VISIBLE
                    holder.liveIndicator.visibility = View.GONE
                    holder.replayView.visibility = View.GONE

                    // Clearing the icon when there is no URL stops a recycled holder from showing
                    // the previous stream's label icon.
                    if (!TextUtils.isEmpty(labelInfo.iconURL)) {
                        val iconURL = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + labelInfo.iconURL)
                        holder.loadUrlSized(holder.labelIconView, iconURL,
                            null, null)
                    } else {
                        holder.labelIconView.setImageDrawable(null)
                    }

                    // Label types 2 and 3 each get their own background. Every other value,
                    // including unknown ones, gets the normal background.
                    when (labelInfo.type) {
                        2 -> holder.labelView.setBackgroundResource(R.drawable.streamerlabel_bg_super)
                        3 -> holder.labelView.setBackgroundResource(R.drawable.streamerlabel_bg_master)
                        else -> holder.labelView.setBackgroundResource(R.drawable.streamerlabel_bg_normal)
                    }

                    // A non-empty displaylabel is preferred. Otherwise the raw label is converted
                    // to a Spanned through I18nTokenUtils.
                    holder.labelView.text = if (!TextUtils.isEmpty(labelInfo.displaylabel)) {
                        labelInfo.displaylabel
                    } else {
                        I18nTokenUtils.toSpanned(labelInfo.label)
                    }

                } else {
                    holder.labelLayout.visibility = View.GONE
                    holder.replayView.visibility = View.GONE
                    holder.liveIndicator.visibility = View.VISIBLE

                    // The animation is cancelled before it is reloaded, so a recycled holder
                    // restarts the light animation from the beginning and loops it indefinitely.
                    holder.animationView.cancelAnimation()
                    holder.animationView.repeatCount = LottieDrawable.INFINITE
                    holder.animationView.setAnimation(R.raw.light)
                    holder.animationView.playAnimation()
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }

            // The listeners capture the model of this bind and read the position at click time;
            // they are replaced on every rebind.
            holder.titleView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onUserClick(user)
                }
            })
            holder.coverImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // adapterPosition is read when the click happens, so it reflects moves made
                    // after the bind. RecyclerView returns NO_POSITION (-1) for a holder whose
                    // position is not currently known.
                    listener?.onStreamClick(streaming, holder.adapterPosition)
                }
            })
        }
    }

    /**
     * The view type returned by getItemViewType picks the layout. Inflating without attaching lets
     * RecyclerView add the view itself.
     */
    override fun onCreateViewHolder(parentType: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == FOLLOW_SECTION_ITEM) {
            val mainSectionGroupItem = LayoutInflater.from(parentType.context)
                .inflate(R.layout.main_section_group_item, parentType, false)
            RecommendViewHolder(mainSectionGroupItem)
        } else {
            val streamItem = LayoutInflater.from(parentType.context)
                .inflate(R.layout.main_streams_list_item, parentType, false)
            StreamingViewHolder(streamItem)
        }
    }

    private fun getLiveModel(position: Int): LiveModel {
        return liveModels[position]!!
    }

    /**
     * The diff has to be calculated before clear(), because DiffCallback reads liveModels
     * directly. Updates are dispatched only after the backing list has been replaced, so the
     * resulting notifications match the new contents and size.
     */
    fun updateItems(list: List<LiveModel?>) {
        val result = DiffUtil.calculateDiff(DiffCallback(liveModels, list))
        liveModels.clear()
        liveModels.addAll(list)
        result.dispatchUpdatesTo(this)
    }

    /**
     * View type ids returned by getItemViewType and checked again in onCreateViewHolder.
     */
    companion object {
        private const val FOLLOW_SECTION_ITEM = 2
        private const val FOLLOW_HOT_ITEM = 1
    }
}
