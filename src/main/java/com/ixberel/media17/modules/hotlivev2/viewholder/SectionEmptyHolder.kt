/*
 * Shows the no-data message for an empty hot-page section and stretches its own item to fill the
 * RecyclerView height left over by the other visible rows. create remembers the parent as the
 * RecyclerView, and each bind sets the text and then recomputes the height from that
 * RecyclerView's currently measured children.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemEmptyMessageBinding
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.utils.view.RecyclerViewStateReporter
import org.koin.core.component.KoinComponent

class SectionEmptyHolder(private val binding: ItemEmptyMessageBinding)
    : SectionHolder(binding.root), KoinComponent {

    /**
     * Null when the parent given to create is not a RecyclerView, in which case the height is
     * never adjusted.
     */
    var recyclerView: RecyclerView? = null

    companion object {

        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): SectionEmptyHolder {
            val binding = ItemEmptyMessageBinding.inflate(inflater, parent, false)
            return SectionEmptyHolder(binding).apply {
                recyclerView = parent as? RecyclerView
            }
        }
    }

    override fun bind(sectionModel: SectionModel,
                      sectionItemPresenter: SectionItemContract.SectionItemPresenter,
                      stateReporter: RecyclerViewStateReporter?,
                      position: Int, countPerRow: Int) {
        val res = itemView.context.resources
        val text = res.getString(R.string.hotpage_sr_live_no_data)
        binding.messageText.text = text
        adjustItemHeight()
    }

    private fun adjustItemHeight() {
        val rv = recyclerView ?: return
        // Only linear layout managers are handled, because the visible range comes from
        // LinearLayoutManager.
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        // With no visible items both calls return NO_POSITION, so the loop checks only -1, finds
        // no holder and leaves sum at 0.
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        var sum = 0
        for (i in first..last) {
            val holder = rv.findViewHolderForAdapterPosition(i)
            if (holder != this) { // for empty message item
                sum += holder?.itemView?.measuredHeight ?: 0
            }
        }
        // When no other row has a measured height, the item height is left unchanged.
        if (sum > 0) {
            val rvHeight = rv.measuredHeight
            val params = itemView.layoutParams
            // Worked example: with the RecyclerView at 1600px, other rows totalling 1000px and
            // 300dp equal to 900px, the remaining 600 is below the minimum, so the height becomes
            // 900.
            val minHeight = 300.intDpToPixels()
            // fill the remaining height of the recycler view, but not less than the minimal height
            params.height = (rvHeight - sum).let {
                return@let if (it >= minHeight) {
                    it
                } else {
                    minHeight
                }
            }
        }
    }
}
