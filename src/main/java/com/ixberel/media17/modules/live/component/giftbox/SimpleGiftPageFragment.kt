/*
 * Provides the plain gift page used for tabs without a dedicated page type; it reuses the base
 * page's setup and only swaps in a shared view pool.
 */
package com.ixberel.media17.modules.live.component.giftbox

import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs

class SimpleGiftPageFragment : BaseGiftPageFragment() {

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)

        // Runs after the base setup so the pool from the shared view model replaces the default
        // one, and every simple page then recycles gift views through that one pool.
        recyclerView.setRecycledViewPool(giftBoxViewModel.recycledViewPool)
    }

    companion object {

        fun newInstance(
            position: Int,
            name: String,
            pageGifts: LiveGiftModelsTab.Gifts,
            tabIndex: Int,
            style: GiftBoxStyle,
        ): SimpleGiftPageFragment {
            // The values go in as one args object rather than as constructor parameters, since
            // fragments are re-created through the no-argument constructor.
            return SimpleGiftPageFragment().apply {
                setArgs(GiftPageFragmentArgs(position, name, pageGifts, tabIndex, style))
            }
        }
    }
}
