/*
 * Shows one page of the V-Liver tutorial carousel. newInstance sets which of the three pages this
 * fragment represents, and onCreateView inflates the binding and then fills the image, title and
 * description for that page.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentVliveTutorialCarouselInfoBinding

class VLiveTutorialCarouselInfoFragment : BaseBindingFragment<FragmentVliveTutorialCarouselInfoBinding>() {
    companion object {
        /**
         * The page is kept in a plain field, not in the arguments Bundle. An instance created in
         * any other way has a null page and shows no page content.
         */
        fun newInstance(type: VLiverTutorialInfoPage): VLiveTutorialCarouselInfoFragment {
            return VLiveTutorialCarouselInfoFragment().apply {
                tutorialPage = type
            }
        }
    }

    enum class VLiverTutorialInfoPage {
        FIRST,
        SECOND,
        LAST
    }

    private var tutorialPage: VLiverTutorialInfoPage? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVliveTutorialCarouselInfoBinding =
        FragmentVliveTutorialCarouselInfoBinding::inflate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding must be assigned before updateTutorialContent runs, because that method reaches
        // the views only through binding's safe calls and would change nothing if binding were
        // still null.
        binding = bindingInflater.invoke(inflater, container, false)

        updateTutorialContent()

        return binding?.root
    }

    private fun updateTutorialContent() {
        // Each branch loads the page's drawable into carouselImage and sets the matching string
        // resources. A null page falls through to the empty branch and leaves the layout
        // unchanged.
        when(tutorialPage) {
            VLiverTutorialInfoPage.FIRST -> {
                binding?.carouselImage?.let { it.load(R.drawable.img_livemode_vliver_tutorial_profile) }
                binding?.descriptionText?.text = getString(R.string.vliver_broadcast_tutorial_like_share_profile_description)
                binding?.titleText?.text = getString(R.string.vliver_broadcast_tutorial_like_share_profile_title)
            }
            VLiverTutorialInfoPage.SECOND -> {
                binding?.carouselImage?.let { it.load(R.drawable.img_livemode_vliver_tutorial_share) }
                binding?.descriptionText?.text = getString(R.string.vliver_broadcast_tutorial_material_share_description)
                binding?.titleText?.text = getString(R.string.vliver_broadcast_tutorial_material_share_title)
            }
            VLiverTutorialInfoPage.LAST -> {
                binding?.carouselImage?.let { it.load(R.drawable.img_livemode_vliver_tutorial_motion) }
                binding?.descriptionText?.text = getString(R.string.vliver_broadcast_tutorial_motion_description)
                binding?.titleText?.text = getString(R.string.vliver_broadcast_tutorial_motion_title)
            }
            else -> {}
        }
    }

}
