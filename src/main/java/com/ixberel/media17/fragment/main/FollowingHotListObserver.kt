/*
 * Observer that forwards each emitted pair of thumbnail URLs and list type to followingHotView in
 * the binding.
 */
package com.ixberel.media17.fragment.main

import com.ixberel.media17.databinding.FragmentHomeV2Binding
import com.ixberel.media17.modules.followinghot.customview.FollowingHotView
import kotlin.Pair

private class FollowingHotListObserver(
    private val binding: FragmentHomeV2Binding
) : (Pair<List<String>, FollowingHotView.ListType>) -> Unit {
    override fun invoke(p1: Pair<List<String>, FollowingHotView.ListType>) {
        // Destructuring the pair lets both values reach setThumbnails together in one call.
        val (thumbnailUrls, listType) = p1
        binding.followingHotView.setThumbnails(thumbnailUrls, listType)
    }
}
