/*
 * Animation listener that sets the top layer's animation view to GONE when the animation ends, so
 * the view stops drawing and no longer takes layout space; start and repeat do nothing.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.View
import android.view.animation.Animation
import com.ixberel.media17.databinding.FragmentArchivePlayerBinding

class ArchivePlayerFragmentInitAnimation1(private val binding: FragmentArchivePlayerBinding) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        binding.topLayerBinding.animationView.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
