/*
 * Shows a list of category items and reports taps through a LiveData instead of a callback. Each
 * tap publishes the item with its position and sends a category log event. Redrawing the old and
 * new selected rows is left to the caller through notifySelectionChanged, which takes positions
 * computed elsewhere.
 */
package com.ixberel.media17.modules.genrelive.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.model.CategoryItemModel
import com.ixberel.media17.modules.genrelive.model.SelectedCateItemModel
import com.ixberel.media17.modules.genrelive.viewholder.GenreLiveFilterCategoryViewHolder
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

class GenreLiveFilterCategoryAdapter : RecyclerView.Adapter<GenreLiveFilterCategoryViewHolder>() {

    /**
     * Only the adapter writes the selection, and observers read it through the read-only view
     * below.
     */
    private val mutableSelection = MutableLiveData<Pair<CategoryItemModel, Int>>()
    val selection: LiveData<Pair<CategoryItemModel, Int>> = mutableSelection
    private val items = mutableListOf<CategoryItemModel>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GenreLiveFilterCategoryViewHolder, position: Int) {
        holder.bind(items[position])

        // The click aspect skips its generic logging for this listener; the event is logged explicitly below.
        holder.itemView.setOnClickListener @DeprecatedGenericLogEvent {
            // Read at click time rather than captured at bind, so the index still matches items
            // after rows move without a rebind.
            val position = holder.layoutPosition
            mutableSelection.value = items[position] to position

            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("category_option").prefix("current").keyword("button_categories")
                    .component(ComponentType.CATEGORY.componentName(), items[position].categoryId)
                    .build()
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreLiveFilterCategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return GenreLiveFilterCategoryViewHolder.create(inflater, parent)
    }

    fun updateItems(list: List<CategoryItemModel>) {
        // An empty list keeps the current items, yet the whole list is still rebound.
        if (list.isNotEmpty()) {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun notifySelectionChanged(selectedModel: SelectedCateItemModel) {
        // A negative position means there is nothing to redraw. The old position is also checked
        // against the current size, since updateItems may have shrunk the list after that position
        // was recorded.
        if (selectedModel.newPosition >= 0) {
            notifyItemChanged(selectedModel.newPosition)
        }
        if (selectedModel.oldPosition >= 0 && items.size > selectedModel.oldPosition) {
            notifyItemChanged(selectedModel.oldPosition)
        }
    }
}
