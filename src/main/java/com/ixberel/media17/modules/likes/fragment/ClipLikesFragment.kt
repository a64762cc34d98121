/*
 * Shows liked clips in a two-column grid. When a clip is tapped, it stores the loaded clips, the
 * tapped clip's index and the view model's next cursor in a shared cache under the likes entry,
 * then opens the clip player for that entry.
 */
package com.ixberel.media17.modules.likes.fragment

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.clip.activity.ClipActivityV2
import com.ixberel.media17.modules.clip.args.ClipEntry
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider
import com.ixberel.media17.modules.likes.adapter.ClipViewHolder
import com.ixberel.media17.modules.likes.viewmodel.ClipLikesViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

class ClipLikesFragment : BaseLikesFragment() {
    override val viewModel: ClipLikesViewModel by viewModel()
    override val spanCount: Int = 2
    /**
     * Resolved from Koin on first use, which is the first clip tap.
     */
    private val cacheProvider:ClipDataCacheProvider by lazy { getKoin().get() }
    init {
        adapter.setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
            override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                if (event is ClipViewHolder.NavToClipEvent) {
                    // Non-clip items are dropped; if no data has loaded yet, the tap does nothing.
                    val clips = viewModel.dataEvent.value?.filterIsInstance<ClipModel>() ?: return
                    // The index is taken in the filtered list, so it can differ from the adapter
                    // position, and is -1 if the clip is absent.
                    val curIdx = clips.indexOf(event.clip)
                    // The cache is filled before the activity starts, under the same
                    // ClipEntry.LIKES key the activity is given.
                    cacheProvider.putClipListWithCursor(ClipEntry.LIKES, curIdx, clips, viewModel.nextCursor, false)
                    ClipActivityV2.start(activity, ClipEntry.LIKES)
                }
            }
        })
    }
}
