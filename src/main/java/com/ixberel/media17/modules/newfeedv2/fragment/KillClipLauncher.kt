/*
 * Wraps a clip kill as a no-argument function, so it can be handed over as a callback that runs
 * the suspending kill on the fragment's lifecycle scope.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import androidx.lifecycle.lifecycleScope
import com.ixberel.media17.model.ClipModel
import kotlinx.coroutines.launch

class KillClipLauncher(
    private val fragment: FeedFragment,
    private val clip: ClipModel,
    private val reason: String
) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            KillClipAction(fragment, clip, reason).perform()
        }
    }
}
