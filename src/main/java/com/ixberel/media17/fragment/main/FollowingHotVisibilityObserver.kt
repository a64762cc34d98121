/*
 * Applies each emitted Int as followingHotView visibility, so values must be View visibility
 * constants.
 */
package com.ixberel.media17.fragment.main

import com.ixberel.media17.databinding.FragmentHomeV2Binding

private class FollowingHotVisibilityObserver(
    private val binding: FragmentHomeV2Binding
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        binding.followingHotView.visibility = p1
    }
}
