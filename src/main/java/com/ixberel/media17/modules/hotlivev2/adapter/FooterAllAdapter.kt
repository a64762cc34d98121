/*
 * Supplies exactly one footer row, inflated from item_section_follow_all, that calls onFooterClick
 * when tapped; by default the callback does nothing.
 */
package com.ixberel.media17.modules.hotlivev2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemSectionFollowAllBinding
import java.util.UUID

class FooterAllAdapter(
    private val onFooterClick: () -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Random for each adapter instance and fixed for its lifetime, so the single row keeps one id
    // across rebinds.
    private val stableId: Long = UUID.randomUUID().hashCode().toLong()

    override fun getItemId(position: Int): Long {
        return stableId
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_section_follow_all
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ItemSectionFollowAllBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).root.let {
            object : RecyclerView.ViewHolder(it) {}.apply {
                itemView.setOnClickListener {
                    onFooterClick()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each bind makes the row fully transparent, so it shows nothing but still takes up space
        // and still receives the tap that reaches onFooterClick.
        holder.itemView.alpha = 0f
    }
}
