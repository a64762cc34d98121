/*
 * Sets up a RecyclerView to show hashtags as a wrapping row. setup installs the Flexbox layout, a
 * spacing decoration and a HashtagAdapter. setData fills that adapter, and applyStyle pushes a
 * style to both the adapter and the decoration. Call setup first, because applyStyle only looks
 * for the decoration at index 0.
 */
package com.ixberel.media17.view.hashtag

import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.ixberel.media17.R

object FlexboxHashtag {

    fun setup(recyclerView: RecyclerView, style: HashtagStyle?) {
        val context = recyclerView.context

        val space = FlexboxItemDecoration(context)

        recyclerView.layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        recyclerView.addItemDecoration(space)

        recyclerView.adapter = HashtagAdapter()
        style?.let {
            applyStyle(recyclerView, style)
        }
    }

    fun setData(recyclerView: RecyclerView, data: List<String>) {
        // Reuses the installed HashtagAdapter so its style stays in place. A new adapter is
        // attached only when the view has none.
        val adapter = if (recyclerView.adapter is HashtagAdapter) {
            recyclerView.adapter  as HashtagAdapter
        } else {
            HashtagAdapter()
        }

        adapter.setItems(data)

        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        }
    }

    fun applyStyle(
        recyclerView: RecyclerView,
        style: HashtagStyle,
    ) {
        (recyclerView.adapter as? HashtagAdapter)?.let {
            it.setStyle(style)
            // Rebinds all rows. Holders read the style that HashtagViewHolder stores when the
            // adapter creates a holder.
            it.notifyDataSetChanged()
        }

        if (recyclerView.itemDecorationCount > 0) {
            (recyclerView.getItemDecorationAt(0) as? FlexboxItemDecoration)?.let { decoration ->
                val decorationResource = style.decoration ?: R.drawable.transparent_space
                decoration.setDrawable(recyclerView.context.getDrawable(decorationResource))
            }
        }
    }
}
