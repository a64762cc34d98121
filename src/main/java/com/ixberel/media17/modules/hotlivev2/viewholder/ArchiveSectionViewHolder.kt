/*
 * Holds one archive section row: a title, a horizontally scrolling inner list of items and a more
 * button. The inner adapter, layout manager and spacing are set up once when the holder is
 * created, and each bind only swaps the title, section id and items. A click on more is passed to
 * the listener with the section id and title. The inner RecyclerView is exposed so other code can
 * attach scroll listeners to it.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.databinding.LayoutSectionArchiveBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.hotlivev2.adapter.SubSectionArchiveAdapter
import com.ixberel.media17.modules.hotlivev2.interfaces.ArchiveSectionListener
import com.ixberel.media17.modules.hotlivev2.interfaces.IHorizonalScrollImpression
import com.ixberel.media17.modules.hotlivev2.model.ArchiveSection

class ArchiveSectionViewHolder(
        private val binding: LayoutSectionArchiveBinding,
        private val position: Int,
        private val listener: ArchiveSectionListener?
) : RecyclerView.ViewHolder(binding.root), IHorizonalScrollImpression {

    companion object {
        fun create(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                position: Int,
                listener: ArchiveSectionListener
        ): ArchiveSectionViewHolder {
            // Inflates without attaching to the parent, because the RecyclerView adds the row
            // itself.
            val binding: LayoutSectionArchiveBinding = LayoutSectionArchiveBinding.inflate(inflater, parent, false)
            return ArchiveSectionViewHolder(binding, position, listener)
        }
    }

    /**
     * Built with the position given at creation. That value stays fixed even if the holder is
     * later bound to a section at another place.
     */
    private val adapter: SubSectionArchiveAdapter by lazy { SubSectionArchiveAdapter(position, listener) }
    private val context: Context = binding.root.context


    init {
        // The 15 dp spacing is read in pixels. The decoration is added only here, so rebinding
        // does not stack extra spacing.
        val marginSize = context.resources.getDimensionPixelOffset(R.dimen.size_15_dp)
        val itemDecor = SimpleItemDecoration(marginSize, 0)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)



        binding.listRecyclerview.apply {
            this.adapter = this@ArchiveSectionViewHolder.adapter
            addItemDecoration(itemDecor)
            setLayoutManager(layoutManager)
        }
    }


    fun bind(data: ArchiveSection) {
        binding.titleText.setText(data.title)


        // The section id is set before the items are submitted, so the adapter already holds the
        // new section when it receives the list.
        adapter.section = data.id
        adapter.submitList(data.list)

        binding.more.clicks {
            getListener()?.onVideoClicked(data.id, data.title)
        }
    }


    fun getListener(): ArchiveSectionListener? = listener


    /**
     * Gives the impression interface the inner horizontal list rather than the outer one.
     */
    override val recyclerView: RecyclerView
        get() = binding.listRecyclerview

    override fun addScrollListener(listener: RecyclerView.OnScrollListener) {
        binding.listRecyclerview.addOnScrollListener(listener)
    }
}
