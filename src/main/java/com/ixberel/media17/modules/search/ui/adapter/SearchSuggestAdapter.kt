/*
 * Lists search suggestions and highlights the typed keyword inside each one. setItems replaces the
 * whole list and redraws every row. setKeyword only stores the keyword, which takes effect at the
 * next bind, so it should come before setItems. Each holder's click listener is attached once when
 * the holder is created, and it finds its item from the holder's current position at tap time.
 */
package com.ixberel.media17.modules.search.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.modules.search.model.SearchSuggestion
import com.ixberel.media17.modules.search.ui.viewholder.SuggestViewHolder

/**
 * 搜尋建議關鍵字 RecyclerView Adapter
 */
class SearchSuggestAdapter :
    RecyclerView.Adapter<SuggestViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: SearchSuggestion)
    }

    private val items = mutableListOf<SearchSuggestion>()

    /**
     * Stays empty until setKeyword is called, and is used for highlighting on every bind.
     */
    private var keyword: String = ""

    var onItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: SuggestViewHolder, position: Int) {
        holder.highlightKeyword(keyword, items[position].keyword)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestViewHolder =
        SuggestViewHolder.create(
            LayoutInflater.from(parent.context), parent
        ).also { holder ->
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(v: View?) {
                    // A holder that has been removed reports NO_POSITION (-1), so getOrNull
                    // returns null and the tap is ignored.
                    items.getOrNull(holder.bindingAdapterPosition)
                        ?.let { onItemClickListener?.onItemClick(it) }
                }
            })
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = R.layout.item_search_suggest

    fun setItems(list: List<SearchSuggestion>) {
        // The elements are copied into this adapter's own list, so later changes to the caller's
        // list do not affect it.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

}
