/*
 * Shows the streamer menu as rows built from StreamerMenuItemModel. All binding happens in the
 * payload overload of onBindViewHolder. A full bind hides NONE rows and fills the rest through
 * bindItem, while a payload bind updates visibility and rebinds only for payload 2. bindItem reads
 * item-type rules from StreamerMenuUtils to choose which extras are shown: the progress bar, the
 * detail badge, the sub-number and the next arrow. Taps on the row or on its next arrow both reach
 * the listener as onItemClick with the item type and the position.
 */
package com.ixberel.media17.modules.streamermenu.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.floatDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterStreamerMenuItemBinding
import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType
import com.ixberel.media17.modules.streamermenu.model.StreamerMenuItemModel
import com.ixberel.media17.modules.streamermenu.util.StreamerMenuUtils
import com.ixberel.media17.utils.ArrayUtils

/**
 * items may be null; getItemCount and binding both go through that nullable list. The listener may
 * also be null, in which case taps do nothing.
 */
class StreamerMenuAdapter(
    private var items: ArrayList<StreamerMenuItemModel>?,
    private var listener: OnItemClickListener?
) : RecyclerView.Adapter<StreamerMenuAdapter.MenuItemHolder>() {

    companion object

    interface OnItemClickListener {
        fun onItemClick(
            type: StreamerMenuItemType,
            position: Int
        )
    }

    /**
     * Set in onCreateViewHolder and read in bindItem. RecyclerView creates a holder before binding
     * it, so the value is set before any bind reads it.
     */
    private lateinit var context: Context

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(items)
    }

    private fun bindModel(holder: MenuItemHolder, model: StreamerMenuItemModel?, position: Int) {
        model?.let {
            bindItem(holder, it, position)
        }
    }

    /**
     * Left empty because RecyclerView calls the payload overload below for every bind, and that
     * overload does all the work.
     */
    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {}

    override fun onBindViewHolder(
        holder: MenuItemHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A null list means there is nothing to bind, so the row is left untouched.
        val model = items?.get(position) ?: return

        // With a payload, visibility is refreshed first so that a row changed to or from NONE
        // hides or shows again. The first payload must be an Int, and only the value 2 rebinds the
        // content. Any other value just updates visibility.
        if (payloads.isNotEmpty()) {
            if (model.itemType == StreamerMenuItemType.NONE) {
                holder.itemView.visibility = GONE
                return
            } else {
                holder.itemView.visibility = VISIBLE
            }

            when (payloads[0] as Int) {
                2 -> {
                    bindItem(holder, model, position)
                }
            }

        } else {
            // Visibility is reset to VISIBLE first because a recycled holder may still be GONE
            // from an earlier NONE row.
            holder.itemView.visibility = VISIBLE
            if (model.itemType == StreamerMenuItemType.NONE) {
                holder.itemView.visibility = GONE
                return
            }

            bindModel(holder, model, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MenuItemHolder {
        val view = AdapterStreamerMenuItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).root
        // Keeps the context of the latest inflated view for the string and colour lookups in
        // bindItem.
        context = view.context
        return MenuItemHolder(view)
    }

    /**
     * Rebuilds the bar's drawables on each call. A dark grey rounded background sits under a
     * single-colour fill, with the same colour at both gradient stops, so the fill is flat.
     */
    private fun updateProgressBar(progress:Int, context: Context, progressLayerColor: Int, progressBarLayer: ProgressBar){
        val background =  GradientDrawable().apply {
            cornerRadius = 10.0f.floatDpToPixels()
            setColor(ContextCompat.getColor(context, R.color.dark_gray_two))
        }

        val progresspercent = intArrayOf(
            ContextCompat.getColor(context, progressLayerColor),
            ContextCompat.getColor(context, progressLayerColor)
        )

        val progressDrawable = GradientDrawable().apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            cornerRadius = 2.0f.floatDpToPixels()
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            colors = progresspercent
        }


        // Scale width 1 and height -1 let the ProgressBar level clip only the width, and the
        // height is left whole. With the default max of 100, a progress of 40 sets level 4000 and
        // fills 40% of the width from the start edge.
        val nightModeProgress = ScaleDrawable(progressDrawable, Gravity.START, 1f, -1f)
        val progressLayerDrawable = LayerDrawable(arrayOf<Drawable>(background, nightModeProgress))

        // ProgressBar finds its layers by these ids. Without them the fill would not follow
        // progress.
        progressLayerDrawable.setId(0, android.R.id.background)
        progressLayerDrawable.setId(1, android.R.id.progress)


        progressBarLayer.apply {
            this.progressDrawable = progressLayerDrawable
            this.progress = progress
        }

    }

    /**
     * Click listeners are set again on every bind and capture this model and position. The text
     * colour is the type's background colour resource.
     */
    private fun bindItem(holder: MenuItemHolder, model: StreamerMenuItemModel, position:Int) {
        holder.itemView.setOnClickListener { view ->
            notifyItemClicked(model, position, view)
        }
        holder.numberText.text = model.numberText
        holder.nameText.text = context.getString(
            StreamerMenuUtils.getDescriptionRes(
                model.itemType
            )
        )
        holder.nameText.setTextColor(ContextCompat.getColor(context, StreamerMenuUtils.getBackgroundColorRes(model.itemType)))
        holder.loadResourceCorner(holder.iconView, StreamerMenuUtils.getIconRes(model.itemType))

        // The next arrow is shown only for types where hasCounter is true, and tapping it reports
        // the same onItemClick as tapping the whole row.
        holder.nextView.visibility = if (StreamerMenuUtils.hasCounter(model.itemType)) VISIBLE else GONE

        holder.nextView.setOnClickListener { view ->
            notifyNextClicked(model, position, view)
        }

        // 任務進度條更新
        if (StreamerMenuUtils.isSnack(model.itemType)) {
           // The bar fill uses the type's background colour, so it matches the name text.
           holder.progressBar.visibility = VISIBLE

            val progress = model.progresvBarPercent
            updateProgressBar(progress, context, StreamerMenuUtils.getBackgroundColorRes(model.itemType), holder.progressBar)
        } else {
            holder.progressBar.visibility = GONE
        }

        // The detail badge text is shown only for types that shouldShowBadge accepts; for every
        // other type it is hidden.
        if (StreamerMenuUtils.shouldShowBadge(model.itemType)) {
            holder.detailText.visibility = VISIBLE
            holder.detailText.text = model.detail
        } else {
            holder.detailText.visibility = GONE
        }


        // The sub-number is shown only for types that isBobyCoin accepts; every other type hides
        // it.
        if (StreamerMenuUtils.isBobyCoin(model.itemType)) {
            holder.subNumberText.visibility = VISIBLE
            holder.subNumberText.text = model.subNumberText
        } else {
            holder.subNumberText.visibility = GONE
        }
    }

    private fun notifyItemClicked(
        model: StreamerMenuItemModel,
        position: Int,
        view: View
    ) {
        listener?.onItemClick(model.itemType, position)
    }

    private fun notifyNextClicked(
        model: StreamerMenuItemModel,
        position: Int,
        view: View
    ) {
        listener?.onItemClick(model.itemType, position)
    }


    /**
     * Finds every row view once per holder, so bindItem only sets values and visibility.
     */
    class MenuItemHolder(val view: View) : AbstractViewHolder(
        view
    ) {
        val nameText: TextView = view.findViewById(R.id.type_name)
        val iconView: ImageView = view.findViewById(R.id.type_icon)
        val nextView: ImageView = view.findViewById(R.id.type_next)
        val numberText: TextView = view.findViewById(R.id.number_text)
        val subNumberText: TextView = view.findViewById(R.id.number_sub_text)

        val progressBar: ProgressBar = view.findViewById(R.id.level_progressbar)
        val detailText: TextView = view.findViewById(R.id.detail_text)

    }

}
