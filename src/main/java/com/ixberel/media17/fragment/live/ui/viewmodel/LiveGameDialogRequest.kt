/*
 * Pairs a string id with the game item a dialog shows.
 */
package com.ixberel.media17.fragment.live.ui.viewmodel

import com.ixberel.media17.model.GameItemModel

data class LiveGameDialogRequest(
    val id: String,
    val gameItemModel: GameItemModel
)
