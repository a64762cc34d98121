/*
 * Observer that shows or hides the title text and badge image together from a Boolean. When they
 * are shown, tapping the badge dismisses the tab hint through the fragment's ViewModel.
 */
package com.ixberel.media17.fragment.main

import android.view.View
import com.ixberel.media17.databinding.FragmentHomeV2Binding

private class SearchBarTutorialBinder(
    private val binding: FragmentHomeV2Binding,
    private val fragment: HomeFragmentV2
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (!p1) {
            binding.titleText.visibility = View.GONE
            binding.badgeImage.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.VISIBLE
            binding.badgeImage.visibility = View.VISIBLE
            // A listener is set again on each true emission; on false the badge is gone, so it
            // cannot be tapped.
            binding.badgeImage.setOnClickListener {
                fragment.accessHomeFragmentViewModel().dismissTabHint()
            }
        }
    }
}
