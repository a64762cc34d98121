package com.ixberel.media17.modules.livebroadcast.fragment

internal suspend fun LiveBroadcastSettingFragment.loadVLiverCharacter() {
    // The current character is always fetched; the default one takes precedence when set
    val currentCharacter = vLiverSettingViewModel.currentCharacter
    val character =
        vLiverSettingViewModel.getDefaultCharacterModel() ?: currentCharacter
    // With neither character set, nothing is selected and the presenter is left untouched.
    if (character != null) {
        vLiverSettingViewModel.selectVLiverCharacter(character.model)
        // Selection still happens when the presenter is null; only this update is skipped.
        liveBroadcastViewModel.getPresenter()?.updateVLiverModel(character.toVLiverModel())
    }
}
