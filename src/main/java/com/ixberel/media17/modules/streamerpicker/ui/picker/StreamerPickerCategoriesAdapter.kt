/*
 * Shows each CategoriesUiModel as a cover, a title and a tick, and setCategories replaces the
 * whole list. The click handler changes the model object itself, so the flipped state stays with
 * the item the adapter holds and shows again when the item is rebound.
 */
package com.ixberel.media17.modules.streamerpicker.ui.picker

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout
import com.ixberel.media17.modules.streamerpicker.model.CategoriesUiModel
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * The category filter under the card stack. A tap flips the category and hands its new state and
 * id to the listener.
 */
class StreamerPickerCategoriesAdapter(
    private val listener: (isSelected: Boolean, labelId: String) -> Unit,
) : RecyclerView.Adapter<StreamerPickerCategoriesAdapter.CategoryHolder>() {

    private val items = ArrayList<CategoriesUiModel>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder =
        CategoryHolder(parent.inflateLayout(R.layout.item_streamer_picker_category))

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val category = items[position]
        with(LoadImageExt) {
            holder.cover.loadUrl(category.url, R.drawable.defaul)
        }
        // The key is rendered through I18nTokenUtils rather than shown as it is.
        holder.title.text = I18nTokenUtils.toSpanned(category.key)
        // Set on every bind because recycled holders keep the previous item's tick state.
        holder.selectedIcon.visibility = if (category.isSelected) View.VISIBLE else View.GONE
        // The listener is set again on each bind and captures this position's model, so a recycled
        // holder always acts on its current item.
        holder.itemView.setOnClickListener {
            category.isSelected = !category.isSelected
            // Updates only this tick, without notifying the adapter, so nothing is rebound.
            holder.selectedIcon.visibility = if (category.isSelected) View.VISIBLE else View.GONE
            // For example, tapping a selected category with id "x" unticks it and calls
            // listener(false, "x").
            listener(category.isSelected, category.id)
        }
    }

    /**
     * The list is copied, but the model objects are shared, so later taps also change the caller's
     * models.
     */
    fun setCategories(list: List<CategoriesUiModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class CategoryHolder(view: View) : AbstractViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.label_selection_cover)
        val title: TextView = view.findViewById(R.id.label_selection_title)
        val selectedIcon: ImageView = view.findViewById(R.id.label_selection_selected_icon)
    }
}
