/*
 * Portrait variant of the next-streamer tutorial: runs the base binding hook, then sets the
 * tutorial image to the portrait drawable.
 */
package com.ixberel.media17.modules.live.component.tutorial

import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLivestreamTutorialBinding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LivePortraitTutorialNextStreamer(fragment: LiveBaseModuleFragment<*>) : LiveTutorialNextStreamer(fragment) {

    override fun onBindingReady(binding: ViewerLivestreamTutorialBinding) {
        super.onBindingReady(binding)
        binding.tutorialImage.setImageResource(R.drawable.img_news17_tutorial)
    }
}
