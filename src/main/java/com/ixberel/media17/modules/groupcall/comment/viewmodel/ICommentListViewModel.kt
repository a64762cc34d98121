/*
 * Declares the part of the comment list view model that controllers rely on: post methods that
 * feed in comments, a live comment and text, the mention and send-comment streams, and editable
 * display fields.
 */
package com.ixberel.media17.modules.groupcall.comment.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.groupcall.comment.data.MentionUserData

interface ICommentListViewModel {
    fun postText(text: String)

    fun postLiveComment(comment: LiveCommentPubnub)

    fun postComments(commentsArray: ArrayList<Any>)

    val mentionLiveData: LiveData<MentionUserData>

    var userName: String?

    var secondaryText: String?

    var tertiaryText: String?

    var thumbnail: Bitmap?

    val sendCommentEvent: SingleEventLiveData<String>
}
