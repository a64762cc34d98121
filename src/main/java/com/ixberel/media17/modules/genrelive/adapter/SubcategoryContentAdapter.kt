/*
 * Feeds a subcategory screen whose row 0 is always a header and whose remaining rows mirror
 * entranceItems shifted by one. Entrances arrive through appendEntrances or replaceEntrances, and
 * an empty result is shown as a single EmptyModel placeholder row. Taps on a cell or its avatar
 * become a stream id or a profile target posted to LiveData that the host observes through the
 * getter methods. VIP frame animations are loaded once per animation id and kept in
 * animationBitmaps for the adapter's lifetime.
 */
package com.ixberel.media17.modules.genrelive.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.viewholder.EmptyStatusViewHolder
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.genrelive.model.EmptyModel
import com.ixberel.media17.modules.genrelive.model.EntranceInfo
import com.ixberel.media17.modules.genrelive.model.FrameInfo
import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel
import com.ixberel.media17.modules.genrelive.viewholder.SimpleEntranceCellViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.SubcategoryContentHeaderViewHolder
import com.ixberel.media17.view.hashtag.HashtagStyle

/**
 * subcategoryModel is what the header row at position 0 is bound with.
 */
class SubcategoryContentAdapter(private val subcategoryModel: SubcategoryModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Passed to every bindEntrance call; changing it triggers no notify, so only rows bound
     * afterwards see the new value.
     */
    var animated = false

    /**
     * Typed as EntranceInfo so live entrances and the EmptyModel placeholder share one list;
     * element i is shown at adapter position i + 1.
     */
    private val entranceItems: MutableList<EntranceInfo> = mutableListOf()

    /**
     * One style instance shared by header holders; it is configured each time a header holder is
     * created.
     */
    private val hashtagStyle = HashtagStyle()

    /**
     * Cache of decoded animation frames keyed by animation id, filled by createFrameDrawable and
     * never cleared here.
     */
    private val animationBitmaps: MutableMap<String, List<Bitmap>> = mutableMapOf()

    /**
     * Private mutable sources paired with read-only views so only this adapter can post clicks and
     * events.
     */
    private val streamIdData = MutableLiveData<String>()

    private val streamIdLiveData: LiveData<String> = streamIdData

    private val profileData = MutableLiveData<GoToUserProfileData>()

    private val profileLiveData: LiveData<GoToUserProfileData> = profileData

    private val refreshEvent = SingleEventLiveData<Unit>()

    private val refreshLiveData: LiveData<Unit> = refreshEvent

    /**
     * Example: with 3 items, appending 2 notifies an insert of 2 rows starting at position 4. An
     * EmptyModel placeholder already in the list is not removed, so appended rows follow it.
     */
    fun appendEntrances(list: List<SimpleLiveEntranceInfo>) {
        val size = entranceItems.size

        entranceItems += list

        // position 0 is the header
        notifyItemRangeInserted(size + 1, list.size)
    }

    /**
     * A non-empty list replaces everything, while an empty one leaves the current items in place;
     * the placeholder is added only if the list is still empty, then every row is redrawn.
     */
    fun replaceEntrances(list: List<SimpleLiveEntranceInfo>) {
        if (!list.isNullOrEmpty()) {
            entranceItems.clear()
            entranceItems += list
        }

        if (entranceItems.isEmpty()) {
            entranceItems += EmptyModel(null)
        }

        notifyDataSetChanged()
    }

    fun getStreamIdLiveData(): LiveData<String> {
        return streamIdLiveData
    }

    fun getProfileData(): LiveData<GoToUserProfileData> {
        return profileLiveData
    }

    fun getRefreshLiveData(): LiveData<Unit> {
        return refreshLiveData
    }

    /**
     * True for the header and the placeholder row, false for live entrance cells.
     */
    fun isNotEntrance(position: Int): Boolean {
        return getItemViewType(position) != R.layout.entrance_cell_layout
    }

    /**
     * The position must be in 1..size, which excludes the header and -1 for a detached holder; the
     * item index is position minus one. Only positive stream ids are posted, as strings.
     */
    private fun onEntranceClick(viewHolder: RecyclerView.ViewHolder, v: View) {
        val size = entranceItems.size
        val positionOfEntrance = (viewHolder as SimpleEntranceCellViewHolder).bindingAdapterPosition

        if (positionOfEntrance in 1..size) {
            val item = entranceItems[(viewHolder as SimpleEntranceCellViewHolder).bindingAdapterPosition - 1] as SimpleLiveEntranceInfo
            if (item.liveStreamID > 0) streamIdData.postValue(item.liveStreamID.toString())
        }
    }

    /**
     * Prefers the streamer's user id as a USERID target and falls back to the stream id as a
     * ROOMID target; nothing is posted when liveStreamID is not positive.
     */
    private fun onProfileClick(viewHolder: RecyclerView.ViewHolder, v: View) {
        val size = entranceItems.size
        val positionOfEntrance = (viewHolder as SimpleEntranceCellViewHolder).bindingAdapterPosition

        if (positionOfEntrance in 1..size) {
            val item = entranceItems[(viewHolder as SimpleEntranceCellViewHolder).bindingAdapterPosition - 1] as SimpleLiveEntranceInfo
            if (item.liveStreamID > 0) {
                val streamerUserId = item.streamerUserId
                if (streamerUserId != null) {
                    profileData.postValue(GoToUserProfileData(streamerUserId, GoToUserProfileData.IdType.USERID))
                } else {
                    profileData.postValue(GoToUserProfileData(item.liveStreamID.toString(), GoToUserProfileData.IdType.ROOMID))
                }
            }
        }
    }

    /**
     * Returns null when context or frame info is missing, the animation id is empty, or Singleton
     * reports no animation file for it. A failed frame load caches nothing, so the next bind
     * retries; each call builds a fresh AnimationDrawable from the cached bitmaps.
     */
    private fun createFrameDrawable(context: Context?, frameInfo: FrameInfo?): AnimationDrawable? {
        if (context == null || frameInfo == null) return null

        val aid = frameInfo.animationId?.takeIf { it.isNotEmpty() && Singleton.getInstance().hasAnimationFile(it)}

        if (aid != null) {
            if (animationBitmaps[aid] == null) {
                BitmapHelper.loadAnimationFrames(context, aid)?.let { animationBitmaps[aid] = it }
            }

            return animationBitmaps[aid]?.let { BitmapHelper.createAnimationDrawable(context, it) }
        }

        return null
    }

    /**
     * The extra row is the header, so the list has one row even before any entrances arrive.
     */
    override fun getItemCount(): Int = entranceItems.size + 1

    override fun getItemViewType(position: Int): Int {
        // any item that is not a live entrance (the empty placeholder) gets type 1
        var viewType = 1

        // Position 0 is checked first so that entranceItems is indexed only with position - 1 >=
        // 0.
        when {
            (position == 0) -> viewType = R.layout.subcategory_content_header
            (entranceItems[position -1] is SimpleLiveEntranceInfo) -> viewType = R.layout.entrance_cell_layout
        }

        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder

        // Header and entrance types are layout ids; any other value, in practice 1, gets the
        // empty-status holder.
        when(viewType) {
            R.layout.subcategory_content_header -> {
                // The shared style is filled in before the holder receives it.
                hashtagStyle.apply {
                    this.textColor = inflater.context.getColor(R.color.white)
                    this.background = R.drawable.hashtag_gradiant_bg
                }
                viewHolder = SubcategoryContentHeaderViewHolder.createViewHolder(inflater, parent, hashtagStyle)
            }
            R.layout.entrance_cell_layout -> {
                viewHolder = SimpleEntranceCellViewHolder.createViewHolder(inflater, parent)
            }
            else -> {
                viewHolder = EmptyStatusViewHolder.create(inflater, parent)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            (holder is SimpleEntranceCellViewHolder) -> {
                // Skips binding when the shifted index falls outside entranceItems.
                val inPosition = position - 1
                if (inPosition >= entranceItems.size || inPosition <= -1) {
                    return
                }
                val item = entranceItems[inPosition] as SimpleLiveEntranceInfo

                val drawable = createFrameDrawable(holder.itemView.context, item.vipFrameInfo)

                holder.bindEntrance(
                    item, drawable, animated
                )

                // Listeners are reattached on every bind, replacing the previous ones, and read
                // the holder's position only when tapped.
                holder.itemView.setOnClickListener {
                    onEntranceClick(
                        holder, it
                    )
                }
                holder.binding.userProfile.setOnClickListener {
                    onProfileClick(
                        holder, it
                    )
                }
            }
            (holder is SubcategoryContentHeaderViewHolder) -> {
                holder.bindSubcategory(subcategoryModel)
            }
            (holder is EmptyStatusViewHolder) -> {
                // The hint text is set only when the root view has a context.
                holder.getRootView().context?.getString(R.string.empty_hints_message)?.also {
                    holder.setEmptyMessage(it)
                }
            }
        }

        // Example: with itemCount 20, binding any of positions 15 to 19 clears the pending refresh
        // event.
        if (position >= itemCount - 5) {
            refreshEvent.clearValue()
        }
    }
}
