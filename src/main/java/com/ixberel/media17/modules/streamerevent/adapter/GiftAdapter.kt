/*
 * Binds gift rows that the user can mark and unmark, and the adapter itself is the click listener
 * of every row. Selection state lives outside the adapter. Binding asks the GiftSelectListener
 * whether a gift is selected, and a click flips the row's tick icon and reports the change back,
 * asking canSelect before adding a selection. Each bound row stores its GiftModel in the view tag,
 * so the click handler finds the gift without a position lookup. An optional label is styled from
 * the gift's tagInfo colors unless the tab type suppresses labels.
 */
package com.ixberel.media17.modules.streamerevent.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.utils.Logs

class GiftAdapter(private val context: Context,
                  private val tabType: LiveGiftModelsTab.GiftModelsTabType?,
                  gifts: List<GiftModel>,
                  private val listener: GiftSelectListener): RecyclerView.Adapter<GiftAdapter.GiftViewHolder>(), View.OnClickListener {

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not change what it
     * shows.
     */
    private val gifts: MutableList<GiftModel> = ArrayList(gifts.size)

    init{
        this.gifts.addAll(gifts)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_gift_item, parent, false)
        // One listener, the adapter, serves all rows; it tells rows apart by the view tag set in
        // onBindViewHolder.
        itemView.setOnClickListener(this)
        return GiftViewHolder(itemView)
    }

    override fun getItemCount(): Int  = gifts.size

    fun getGift(position: Int)  = gifts[position]

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val gift = getGift(position)
        holder.loadUrlWithPlaceholderOnly(holder.image,Singleton.getInstance().getCdnUrl(gift.leaderboardIcon), R.drawable.ic_gift_placeholder)
        holder.nameText.text = gift.name
        holder.pointText.text = Singleton.formatLongWithCommas(gift.point.toLong())


        displayTagView(tabType, gift, holder.tagContainer, holder.tagText, holder.tagIcon)

        // The tick follows the listener's state on every bind, which also clears a stale tick left
        // on a recycled view.
        if(listener.isSelected(gift)) {
            holder.selectedIcon.visibility = View.VISIBLE
        }else{
            holder.selectedIcon.visibility = View.GONE
        }

        // toggleSelection reads this tag back as a GiftModel, so it must be set for every bound
        // row.
        holder.itemView.tag = gift
    }

    private fun displayTagView(type: LiveGiftModelsTab.GiftModelsTabType?, gift: GiftModel, tagContainer: View, tagText: TextView, tagIcon: ImageView) {
        try {
            val tagInfo = gift.tagInfo
            // NO_LABEL hides the label even when the gift carries tagInfo; a null tab type falls
            // through to the tagInfo check.
            if (type != null && type == LiveGiftModelsTab.GiftModelsTabType.NO_LABEL) {
                tagContainer.visibility = View.GONE
            } else if (tagInfo != null && tagInfo.tagToken != null) {
                val tagToken = tagInfo.tagToken
                val tagTextBackground = tagText.background
                if (tagTextBackground is GradientDrawable) {
                    // mutate gives this view its own drawable state, so recoloring one row does
                    // not change the shared background of other rows that use the same resource.
                    val backgroundGradient = tagTextBackground.mutate() as GradientDrawable
                    backgroundGradient.setColor(Color.parseColor(tagInfo.tagColor))
                }
                tagText.text = AppLogic.getInstance().getI18nString(tagToken.key, tagToken.params)
                tagText.setTextColor(Color.parseColor(tagInfo.fontColor))
                val anchor = context.resources.getDrawable(R.drawable.ic_gift_label_anchor)
                // A multiply of 0 zeroes the icon's own RGB and the add term supplies anchorColor,
                // so visible pixels become a flat anchorColor while alpha keeps the icon's shape;
                // mutate keeps the filter off other rows.
                val filter = LightingColorFilter(0x00000000, Color.parseColor(tagInfo.anchorColor))
                anchor.mutate().colorFilter = filter
                tagIcon.setImageDrawable(anchor)
                tagContainer.visibility = View.VISIBLE
            } else {
                tagContainer.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any failure, such as a color string Color.parseColor cannot read, hides the label
            // instead of leaving it half styled, then logs the gift name and tagColor for
            // diagnosis.
            tagContainer.visibility = View.GONE
            Logs.logToCrashlytics(Log.INFO, GiftAdapter::class.java.simpleName, "displayTagView) giftName :" + if (gift == null) "Gift is empty !!!" else gift.name)
            if (gift != null && gift.tagInfo != null){
                Logs.logToCrashlytics(Log.INFO, GiftAdapter::class.java.simpleName, "displayTagView) tagColor :" + if (gift.tagInfo.tagColor == null) "TagColor is null !!!" else gift.tagInfo.tagColor)
            }
            Logs.recordException(e)
        }
    }

    override fun onClick(view: View) {
        toggleSelection(view)
    }

    private fun toggleSelection(view: View) {
        val ivSelect = view.findViewById<View>(R.id.ivSelect)

        // The decision uses the tick's current visibility, not listener.isSelected. Deselecting is
        // always allowed, but selecting needs canSelect to return true, otherwise the click
        // changes nothing.
        if(ivSelect.visibility == View.VISIBLE){
            listener.onGiftDeselected(view.tag as GiftModel)
            ivSelect.visibility = View.GONE
        }else if(listener.canSelect()){
            listener.onGiftSelected(view.tag as GiftModel)
            ivSelect.visibility = View.VISIBLE
        }
    }

    class GiftViewHolder(itemView: View): AbstractViewHolder(itemView){
        var background = itemView.findViewById<View>(R.id.view2)
        var image = itemView.findViewById<ImageView>(R.id.image)
        var tagContainer = itemView.findViewById<View>(R.id.viewGiftLabelContainer)
        var tagText = itemView.findViewById<TextView>(R.id.textGiftLabelText)
        var nameText = itemView.findViewById<TextView>(R.id.name)
        var pointText = itemView.findViewById<TextView>(R.id.points)
        var tagIcon = itemView.findViewById<ImageView>(R.id.imageGiftLabelAnchor)
        var selectedIcon = itemView.findViewById<ImageView>(R.id.ivSelect)
    }

    /**
     * Hooks the owner implements to hold selection state; canSelect lets it refuse new selections.
     */
    interface GiftSelectListener{
        fun isSelected(gift: GiftModel): Boolean
        fun canSelect() : Boolean
        fun onGiftSelected(gift: GiftModel)
        fun onGiftDeselected(gift: GiftModel)
    }
}
