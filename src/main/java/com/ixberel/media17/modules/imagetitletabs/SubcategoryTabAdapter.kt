/*
 * Shows ImageTitleInfo items as tabs and tracks one selected position, which the holder draws with
 * a mask. setItems replaces the whole list and refreshes it. Every bind pushes the placeholder,
 * the shared click listener and the screen width into the holder before calling bind, so recycled
 * holders never keep stale settings. A click finds its holder through a view tag, moves the
 * selection if needed and then reports the item to the listener. After disableSelection, no item
 * is selected and clicks are only reported.
 */
package com.ixberel.media17.modules.imagetitletabs

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R

class SubcategoryTabAdapter(
    context: Context,
    private val placeholderId: Int? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ImageTitleInfo>()
    /**
     * Starts at 0, so the first item shows as selected until a click or disableSelection changes
     * it.
     */
    private var selectedPosition = 0

    private var listener: SubcategoryAdapterListener? = null

    //region Item
    private val itemClickListener =
        View.OnClickListener { v -> handleItemClick(this@SubcategoryTabAdapter, v) }

    private fun handleItemClick(adapter: SubcategoryTabAdapter, v: View) {
        // Clicks on views without a holder stored under this tag key are ignored.
        val holder = v.getTag(R.id.view_holder_click_view_tag_for_view_holder_key) as? RecyclerView.ViewHolder ?: return

        val position = holder.layoutPosition
        // Guards against stale or removed positions, which include NO_POSITION, before the list is
        // indexed.
        if (position !in items.indices) return
        if (selectable && position > RecyclerView.NO_POSITION && adapter.selectedPosition != position) {
            adapter.setSelectedPosition(position)
        }

        // The listener is called on every valid click, including a repeat click on the already
        // selected item.
        adapter.listener?.onItemClicked(items[position])
    }
    //endregion Item

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        return SubcategoryTabViewHolder.create(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as SubcategoryTabViewHolder) {
            setPlaceholder(placeholderId)
            setClickListener(itemClickListener)
            setItemWidth(screenWidth)
            bind(items[position], (selectedPosition == position))
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Must be initialized before screenWidth, whose initializer fills it; property initializers
     * run in declaration order.
     */
    private val displayMetrics = DisplayMetrics()
    /**
     * Read once at construction as the default display's width in pixels. Later rotation or
     * resizing does not update it.
     */
    private val screenWidth = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .run {
            defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }

    private var selectable = true
    fun disableSelection() {
        this.selectedPosition = RecyclerView.NO_POSITION
        this.selectable = false
    }

    /**
     * Passing null or an empty list leaves the adapter empty; either way every row is rebound.
     */
    fun setItems(items: List<ImageTitleInfo>?) {
        this.items.clear()
        if (!items.isNullOrEmpty()) this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Rebinding both the old and new rows hides the mask on the old row and shows it on the new
     * one. Here, previous is never NO_POSITION, because disableSelection also turns off
     * selectable, which is the only path to this call.
     */
    private fun setSelectedPosition(selectedPosition: Int) {
        val previous = this.selectedPosition
        this.selectedPosition = selectedPosition
        notifyItemChanged(previous)
        notifyItemChanged(this.selectedPosition)
    }

    fun setListener(listener: SubcategoryAdapterListener?) {
        this.listener = listener
    }

    interface SubcategoryAdapterListener {
        fun onItemClicked(item: ImageTitleInfo)
    }

}
