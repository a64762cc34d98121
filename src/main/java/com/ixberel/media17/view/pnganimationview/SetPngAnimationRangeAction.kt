/*
 * Builds frame paths filePath + i for every i from firstNo to lastNo inclusive, so 5..7 gives
 * filePath5, filePath6 and filePath7. If firstNo > lastNo the list is empty. The sources are set
 * on the view's manager, frameCount is stored and the view is put in STATE_INIT.
 */
package com.ixberel.media17.view.pnganimationview

internal class SetPngAnimationRangeAction(
        private val firstNo: Int,
        private val lastNo: Int,
        private val filePath: String,
        private val pngAnimationView: PngAnimationView
) : () -> Unit {

    override fun invoke() {
        val sourceList = mutableListOf<String>()
        for (i in firstNo..lastNo) {
            sourceList.add(filePath + i)
        }

        pngAnimationView.frameCount = pngAnimationView.bitmapSourceManager.setFileSources(sourceList)
        pngAnimationView.state = PngAnimationView.PlayerState.STATE_INIT
    }
}
