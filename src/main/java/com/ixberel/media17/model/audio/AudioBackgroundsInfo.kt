/*
 * Pairs the selected audio background string with the list of available audio background models,
 * both empty by default.
 */
package com.ixberel.media17.model.audio

import com.ixberel.media17.modules.audio.model.AudioBackgroundModel

data class AudioBackgroundsInfo(
    var currentAudioBackground: String = "",
    var audioBackgrounds: List<AudioBackgroundModel> = emptyList()
)
