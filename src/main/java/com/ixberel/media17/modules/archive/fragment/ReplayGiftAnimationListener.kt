/*
 * Animation listener that releases the gift presenter's resources when the animation ends,
 * skipping this when no presenter exists.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView

class ReplayGiftAnimationListener(private val fragment: ArchivePlayerFragment) : LottiePngAnimationView.AnimationListener {

    override fun onAnimationEnd() {
        fragment.getGiftPresenterOf()?.releaseResources()
    }

}
