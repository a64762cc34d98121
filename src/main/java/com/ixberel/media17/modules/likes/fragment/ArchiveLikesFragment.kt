/*
 * Shows liked archives in a two-column grid, using BaseLikesFragment for loading and paging, and
 * opens the archive player when an item asks to navigate.
 */
package com.ixberel.media17.modules.likes.fragment

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.modules.archive.activity.ArchivePlayerActivity
import com.ixberel.media17.modules.likes.adapter.ArchiveViewHolder
import com.ixberel.media17.modules.likes.viewmodel.ArchiveLikesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArchiveLikesFragment : BaseLikesFragment() {
    override val viewModel: ArchiveLikesViewModel by viewModel()
    override val spanCount: Int = 2

    init {
        // Registered at construction, before any view exists; this works because the adapter is
        // created in the base class's field initializer.
        adapter.setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
            override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                if (event is ArchiveViewHolder.NavToArchiveEvent) {
                    // Events of other types are ignored, and requireActivity throws if the
                    // fragment is detached.
                    ArchivePlayerActivity.start(requireActivity(), event.archiveId)
                }
            }
        })
    }
}
