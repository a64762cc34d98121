/*
 * Selects a ViewPager page from a string index. The string is parsed and -1 is ignored; any other
 * value goes through findTabIndex, and the result becomes the current item, or a toast is shown
 * when there is no match.
 */
package com.ixberel.media17.fragment.main

import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentHomeV2Binding

private class ViewPagerIndexSelector(
    private val binding: FragmentHomeV2Binding,
    private val fragment: HomeFragmentV2
) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Posted to the pager, so the change runs later on the UI thread.
        binding.viewPager.post {
            try {
                when (val index = p1.toInt()) {
                    -1 -> {
                        // Do nothing
                    }
                    else -> {
                        fragment.findTabIndex(index)
                            ?.let {
                                binding.viewPager.currentItem = it
                            } ?: run {
                            ToastCompat.makeFromResource(
                                fragment.activity,
                                R.string.media_selected_1_tab,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } catch (e: NumberFormatException) {
                // Non-numeric input, such as "abc", is only logged, and the page stays unchanged.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
