/*
 * Runs once after the top layer's first layout. It detaches itself, moves the fragment's tutorial
 * to its next step, and marks the tutorial as seen in the view model.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.ViewTreeObserver
import com.ixberel.media17.databinding.ViewArchivePlayerTopLayerBinding

class TutorialLayoutListener(
    val binding: ViewArchivePlayerTopLayerBinding,
    val fragment: ArchivePlayerFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        binding.run {
            // Inside run the receiver is the binding, so the listener must be named with this@;
            // removing it first keeps later layouts from repeating these steps.
            root.viewTreeObserver.removeOnGlobalLayoutListener(this@TutorialLayoutListener)
            fragment.onTutorialNext()
            fragment.archiveViewModel.seenTutorial()
        }
    }
}
