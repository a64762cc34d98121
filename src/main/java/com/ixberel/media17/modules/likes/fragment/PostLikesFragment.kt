/*
 * Shows liked posts in a three-column grid, the same as the base default, and opens the post
 * screen from the tapped post's model when its view holder emits a navigation event.
 */
package com.ixberel.media17.modules.likes.fragment

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.modules.likes.adapter.PostViewHolder
import com.ixberel.media17.modules.likes.viewmodel.PostLikesViewModel
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PostLikesFragment : BaseLikesFragment() {
    override val viewModel: PostLikesViewModel by viewModel()
    override val spanCount: Int = 3

    init {
        // Only PostViewHolder.NavToPostEvent is handled; other events are ignored.
        adapter.setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
            override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                if (event is PostViewHolder.NavToPostEvent) {
                    val post = event.post
                    // requireActivity throws if the fragment is no longer attached when the event
                    // arrives.
                    PostActivity.startFromPostModel(requireActivity(), post)
                }
            }
        })
    }
}
