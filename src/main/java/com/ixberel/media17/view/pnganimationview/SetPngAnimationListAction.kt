/*
 * Builds frame paths by appending each name to filePath, in list order. It hands the paths to the
 * view's BitmapSourceManager, stores the returned value as frameCount and puts the view in
 * STATE_INIT. Being a () -> Unit, it can be passed wherever a deferred action lambda is expected.
 */
package com.ixberel.media17.view.pnganimationview

internal class SetPngAnimationListAction(
        private val fileNames: MutableList<String>,
        private val pngAnimationView: PngAnimationView,
        private val filePath: String
) : () -> Unit {

    override fun invoke() {
        val sourceList = mutableListOf<String>()
        for (i in fileNames) {
            sourceList.add(filePath + i)
        }

        pngAnimationView.frameCount = pngAnimationView.bitmapSourceManager.setFileSources(sourceList)
        pngAnimationView.state = PngAnimationView.PlayerState.STATE_INIT
    }
}
