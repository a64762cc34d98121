/*
 * Contract for setting the comment input's visibility and text, and for exposing visibility state
 * and one-off message events.
 */
package com.ixberel.media17.modules.groupcall.interaction.viewmodel

import androidx.lifecycle.LiveData

interface IInteractionViewModel {
    fun setCommentViewVisible(visible: Boolean, message: String = "")

    fun getCommentVisible(): LiveData<Boolean>

    fun getMessageEvent(): LiveData<String>
}
