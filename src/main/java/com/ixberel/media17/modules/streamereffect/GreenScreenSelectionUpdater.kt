/*
 * Makes currentSelectedItem, matched by equality, the only selected green screen, then posts the
 * selected index, the list and the item.
 */
package com.ixberel.media17.modules.streamereffect

import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel

internal suspend fun StreamerEffectViewModel.updateSelectedGreenScreenItem(
    greenScreenItems: List<GreenScreenModel>,
    currentSelectedItem: GreenScreenModel
) {
    greenScreenItems.forEach {
        it.isSelected = it == currentSelectedItem
    }

    // Posts null when no item equals currentSelectedItem.
    mTagSelectModel.postValue(
        greenScreenItems.withIndex()
            .firstOrNull { (_, greenScreen) -> greenScreen.isSelected }
            ?.index
    )

    mTagGreenScreenList.postValue(greenScreenItems)
    mTagGreenScreen.postValue(currentSelectedItem)
}
