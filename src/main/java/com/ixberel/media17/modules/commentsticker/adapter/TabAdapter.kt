/*
 * Shows sticker categories as a row of tab icons and tracks which tab is selected. selectedIndex
 * starts at 0. The selected tab draws its icon fully opaque (alpha 255), and other tabs draw it at
 * alpha 48. A free category also shows a badge that dims the same way. Selection moves through
 * setSelectedPosition or a tap, and both re-bind only the old and new positions. A tap calls the
 * listener with the tapped position before moving the selection.
 */
package com.ixberel.media17.modules.commentsticker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.TabItemBinding
import com.ixberel.media17.modules.commentsticker.model.StickerModel

class TabAdapter(context: Context, private var tabs: ArrayList<StickerModel?>?, private val listener: TabClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    var selectedIndex: Int = 0

    interface TabClickListener {
        fun onTabSelected(position: Int)
    }

    override fun getItemCount(): Int {
        return if (this.tabs != null) tabs!!.size else 0
    }

    /**
     * Moves the selection from outside; e.g. going from 2 to 5 re-binds tabs 2 and 5 so both
     * redraw their alpha.
     */
    fun setSelectedPosition(position: Int) {
        val previousIndex: Int = selectedIndex
        selectedIndex = position
        notifyItemChanged(previousIndex)
        notifyItemChanged(selectedIndex)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val customHolder: TabHolder = holder as TabHolder
        val model: StickerModel? = tabs!![position]
        // A null entry skips all binding for that position, including setting a click listener.
        if (model != null) {
            customHolder.loadUrlWithPlaceholderOnly(
                customHolder.icon,
                model.categorySelectedIconURL,
                2131233250
            )
            if (model.isFree) {
                // The badge follows the icon's 48/255 split, so an unselected free tab shows both
                // icon and badge faded.
                customHolder.freeBadge.imageAlpha =
                    if (selectedIndex != position) 48 else 255
                customHolder.freeBadge.setVisibility(View.VISIBLE)
            } else {
                customHolder.freeBadge.setVisibility(View.GONE)
            }
            customHolder.icon.imageAlpha =
                if (selectedIndex == position) 255 else 48
            customHolder.container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener!!.onTabSelected(position)
                    val previousIndex: Int = selectedIndex
                    selectedIndex = position
                    notifyItemChanged(previousIndex)
                    notifyItemChanged(selectedIndex)
                }
            })
        }
    }

    /**
     * Inflates through view binding but passes only the root view to TabHolder, which looks up its
     * views by id itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: TabItemBinding =
            TabItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TabHolder((binding.root))
    }

    class TabHolder(view: View) : AbstractViewHolder(view) {
        @JvmField
        var container: FrameLayout = view.findViewById(2131301759)

        @JvmField
        var icon: ImageView = view.findViewById(R.id.image)

        @JvmField
        var freeBadge: ImageView = view.findViewById(R.id.tab_free)
    }
}
