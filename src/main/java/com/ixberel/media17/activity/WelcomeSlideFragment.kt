/*
 * Shows one welcome slide image and reports a page view each time it resumes. newInstance stores
 * the url and index in the arguments bundle, onAttach copies them into fields, onViewCreated loads
 * the url into the slide image, and onResume uses the index to name the page before sending the
 * page event.
 */
package com.ixberel.media17.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.WelcomeSlideBinding

class WelcomeSlideFragment : BaseBindingFragment<WelcomeSlideBinding>() {

    private var index = 0
    private var url: String? = null

    companion object {

        /**
         * Values go into the arguments bundle rather than fields, so they survive fragment
         * recreation and are read back in onAttach.
         */
        fun newInstance(url: String?, index: Int): WelcomeSlideFragment {
            return WelcomeSlideFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putInt("index", index)
                }
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> WelcomeSlideBinding
        get() = WelcomeSlideBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The keys must match those written in newInstance; if no index was given, index keeps its
        // default of 0.
        arguments?.getInt("index")?.let { index = it }
        arguments?.getString("url")?.let { url = it }
    }

    override fun onResume() {
        super.onResume()
        // For example, index 2 gives the page name "Value.prop2".
        setPage("Value.prop" + index)
        forceRefreshPageInfo()
        sendPageEventImmediate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The url can still be null here if none was supplied.
        binding?.slideImage?.let { it.load(url) }
    }

}
