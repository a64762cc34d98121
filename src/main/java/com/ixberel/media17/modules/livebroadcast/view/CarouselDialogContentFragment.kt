/*
 * Supplies one carousel page by handing its layout binding's inflate function to the base binding
 * fragment; the carousel adapter calls the companion factory for each position.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentCarouselDialogContentBinding

class CarouselDialogContentFragment : BaseBindingFragment<FragmentCarouselDialogContentBinding>() {

    /**
     * The base class calls this with the inflater, container and attach flag to create the page
     * view.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentCarouselDialogContentBinding =
        FragmentCarouselDialogContentBinding::inflate

    companion object {

        fun newInstance(content: DialogContent): CarouselDialogContentFragment {
            return CarouselDialogContentFragment()
        }
    }
}
