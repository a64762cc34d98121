/*
 * Holds a note's show-info type, user ID and content; the defaults give type NONE with empty
 * strings.
 */
package com.ixberel.media17.modules.groupcall.model

import com.ixberel.media17.modules.groupcall.viewmodel.NoteViewModel

data class NoteDataModel (
    val showInfoType: NoteViewModel.ShowInfoType = NoteViewModel.ShowInfoType.NONE,
    val userId: String = "",
    val infoContent: String = ""
)
