/*
 * Two display row kinds: a level (title, icon) or a prize (name, image URL).
 */
package com.ixberel.media17.modules.streamerinfotask.ui

sealed class UiModel {
    class LevelUiModel(val levelTitle: String, val levelIcon: String) : UiModel()
    class PrizeUiModel(val itemName: String, val itemImageURL: String) : UiModel()
}
