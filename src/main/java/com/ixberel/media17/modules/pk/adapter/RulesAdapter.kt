/*
 * Shows a list of PKRule entries in a RecyclerView, using one of three row layouts per rule and
 * filling each row with the rule's token turned into spanned text. getItemViewType hands each
 * rule's type to onCreateViewHolder, which picks the holder, and onBindViewHolder then sets the
 * text on whichever holder it is given.
 */
package com.ixberel.media17.modules.pk.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.pk.model.PKRule
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout
import com.ixberel.media17.utils.I18nTokenUtils

class RulesAdapter(
    private val data: List<PKRule>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = data.size
    /**
     * The rule's type is used directly as the view type, so it must match the mapping in
     * onCreateViewHolder; a type of 2, for example, falls through to content.
     */
    override fun getItemViewType(position: Int): Int = data[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = I18nTokenUtils.toSpanned(data[position].token)

        when (holder) {
            is TitleHolder -> {
                // Recycled holders keep their old padding, so the zero for the first row is
                // needed; every title after the first gets 14 pixels of top padding to separate
                // sections.
                holder.titleText.setPaddingRelative(0, if (position > 0) 14 else 0, 0, 0)
                holder.titleText.text = text
            }
            is ContentHolder -> holder.contentText.text = text
            is HintHolder -> holder.hintText.text = text
        }
    }

    // View type 1 is a title, 3 a hint, anything else plain content
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when(viewType) {
        1 -> TitleHolder(parent.inflateLayout(R.layout.item_pk_rules_category_title))
        3 -> HintHolder(parent.inflateLayout(R.layout.item_pk_rules_category_hint))
        else -> ContentHolder(parent.inflateLayout(R.layout.item_pk_rules_category_content))
    }

    class TitleHolder(view: View): RecyclerView.ViewHolder(view) {
        val titleText: TextView = itemView.findViewById(R.id.rule_title)
    }

    class ContentHolder(view: View): RecyclerView.ViewHolder(view) {
        val contentText: TextView = itemView.findViewById(R.id.rule_content)
    }

    class HintHolder(view: View): RecyclerView.ViewHolder(view) {
        val hintText: TextView = itemView.findViewById(R.id.rule_hint)
    }
}
