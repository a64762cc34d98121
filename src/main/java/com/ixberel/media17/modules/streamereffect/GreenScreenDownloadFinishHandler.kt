/*
 * Flags a downloaded green screen in the list and reposts the list. On the main thread, it
 * reapplies the model when it equals the current selection.
 */
package com.ixberel.media17.modules.streamereffect

import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StreamerEffectViewModel.onGreenScreenItemDownloadFinish(
    greenScreenItems: List<GreenScreenModel>,
    model: GreenScreenModel
) {
    // indexOf relies on equals, so a model absent from the list changes no flags.
    val index = greenScreenItems.indexOf(model)
    if (index != -1) {
        greenScreenItems[index].isDownloaded = true
    }

    mTagGreenScreenList.postValue(greenScreenItems)

    withContext(Dispatchers.Main) {
        val selected = getSelectedGreenScreen()
        if (selected != null && model == selected) {
            assignSelectedGreenScreen(null)
            applyGreenScreenSelection(model)
        }
    }
}
