/*
 * Fills a live entrance cell for a SearchedLive result. bind2 writes the streamer name, loads the
 * thumbnail and shows or hides the hashtag row. It also gives the top-left label a fixed
 * background color and the text LIVE. The hashtag row lives in a ViewStub that is inflated on the
 * first bind with tags, and its binding is kept in hashTagBinding for later binds of the same
 * holder.
 */
package com.ixberel.media17.modules.search.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemCellHashTagBinding
import com.ixberel.media17.databinding.ItemCellLeftTopLabelBinding
import com.ixberel.media17.databinding.ItemLiveEntranceCellBinding
import com.ixberel.media17.modules.search.model.SearchedLive

class SearchLiveViewHolder(val binding: ItemLiveEntranceCellBinding) :
    AbstractViewHolder(binding.root) {

    /**
     * The label views are looked up inside the cell's root rather than in a separately inflated
     * layout.
     */
    private var labelBinding = ItemCellLeftTopLabelBinding.bind(binding.root)
    private val labelLayout: LinearLayout = labelBinding.labelRoot
    private val topLeftText: TextView = labelBinding.topLeftText
    private val topLeftIcon: ImageView = labelBinding.topLeftIcon

    // 標籤
    private val hashTagStub: ViewStub? = binding.root.findViewById(R.id.stub_hashtag)
    /**
     * Stays null until the stub is inflated; later binds reuse it.
     */
    private var hashTagBinding: ItemCellHashTagBinding? = null

    companion object {

        fun create(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemLiveEntranceCellBinding.inflate(inflater, parent, false).run {
                SearchLiveViewHolder(this)
            }
    }


    private fun showHashTags(tags: List<String>?) {
        if (tags.isNullOrEmpty()) {
            hashTagStub?.visibility = View.GONE
        } else {
            // A ViewStub leaves its parent once inflated, so this branch runs only on the first
            // bind that has tags.
            if (hashTagStub?.parent != null) {
                // Trigger stub onInflate
                val root = hashTagStub?.inflate()
                if (root != null) {
                    hashTagBinding = ItemCellHashTagBinding.bind(root)
                }
            }

            // After inflation, setting the stub's visibility applies to the inflated view, which
            // is how the GONE branch hides tags again on a recycled holder.
            hashTagStub?.visibility = View.VISIBLE
            hashTagBinding?.hashTagView?.setTopics(tags)
        }
    }

    fun bind2(item: SearchedLive) {
        binding.titleText.text = item.userName

        loadUrlSized(binding.streamerImage, item.thumbnail, 2131234724, 2131234724)
        showHashTags(item.hashtags)

        labelLayout.setBackgroundColor(binding.root.context.getColor(2131099724))

        // The label text and hidden icon are the same for every item.
        topLeftText.text = "LIVE"
        topLeftIcon.visibility = View.GONE
    }
}
