/*
 * Shows a list of categories, each with a rounded cover image, a translated title and a check
 * icon, and lets the user toggle selection by tapping. setItems replaces the whole backing list
 * and redraws it. A tap flips isSelected on the model object itself, updates the icon in place and
 * plays an animation. It then reports the new state and the item id to the constructor's listener,
 * so the caller can keep its own selection record in step.
 */
package com.ixberel.media17.modules.streamerpicker.ui.category

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout
import com.ixberel.media17.modules.streamerpicker.model.CategoriesUiModel
import com.ixberel.media17.utils.I18nTokenUtils

class StreamerPickerSetupAdapter(
    private val listener: (isSelected: Boolean, itemId: String) -> Unit,
) : RecyclerView.Adapter<StreamerPickerSetupAdapter.LabelSelectionHolder>() {

    /**
     * Holds the same model objects that were passed to setItems, so selection toggles are written
     * into them directly.
     */
    private val items = ArrayList<CategoriesUiModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LabelSelectionHolder, position: Int) {
        val uiData = items[position]
        // An empty url falls back to loading the placeholder drawable as a resource. Both paths
        // use corner radius 18.
        if (uiData.url.isNotEmpty()) {
            with(LoadImageExt) {
                holder.cover.loadUrlWithCorners(uiData.url, R.drawable.defaul, cornerRadius = 18)
            }
        } else {
            with(LoadImageExt) {
                holder.cover.loadResourceWithCorners(R.drawable.defaul, cornerRadius = 18)
            }
        }

        holder.title.text = I18nTokenUtils.toSpanned(uiData.key)
        // This is set on every bind because holders are recycled, and a holder reused from a
        // selected row would otherwise keep its icon.
        holder.selectedIcon.visibility = if (uiData.isSelected) View.VISIBLE else View.GONE
        // The click listener is rebound on each bind, so a tap acts on the item this holder
        // currently shows.
        holder.itemView.setOnClickListener { view ->
            onItemClicked(uiData, holder, this, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelSelectionHolder {
        val itemView = parent.inflateLayout(R.layout.item_streamer_picker_category)
        return LabelSelectionHolder(itemView)
    }

    fun setItems(newData: List<CategoriesUiModel>) {
        items.clear()
        items.addAll(newData)
        // A full refresh, because the whole list may have changed.
        notifyDataSetChanged()
    }

    private fun onItemClicked(
        uiData: CategoriesUiModel,
        holder: LabelSelectionHolder,
        adapter: StreamerPickerSetupAdapter,
        view: View,
    ) {
        // The flag changes first, then the icon, the animation and the listener, so the listener
        // receives the new value. For example, tapping an unselected item calls listener(true,
        // id).
        uiData.isSelected = !uiData.isSelected
        holder.selectedIcon.visibility = if (uiData.isSelected) View.VISIBLE else View.GONE
        adapter.startItemAnimation(holder.itemView)
        adapter.listener(uiData.isSelected, uiData.id)
    }

    private fun startItemAnimation(view: View) {
        val context = view.context
        val animation = AnimationUtils.loadAnimation(context, R.anim.animation)
        view.startAnimation(animation)
    }

    inner class LabelSelectionHolder(view: View) : AbstractViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.label_selection_cover)
        val title: TextView = view.findViewById(R.id.label_selection_title)
        val selectedIcon: ImageView = view.findViewById(R.id.label_selection_selected_icon)
    }
}
