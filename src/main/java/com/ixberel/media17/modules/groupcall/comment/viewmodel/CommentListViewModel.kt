/*
 * Holds the comment list screen's state as LiveData. Callers push comments, a single live comment,
 * text, user pairs, mentions and outgoing comments in through the post and send methods, and
 * observers read them through the read-only properties. Every write uses postValue, so it may come
 * from any thread and reaches observers later on the main thread. If several posts to one stream
 * land before that, observers see only the last. The text fields and the thumbnail are plain
 * properties with no change notification.
 */
package com.ixberel.media17.modules.groupcall.comment.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.groupcall.comment.data.MentionUserData

class CommentListViewModel : ViewModel(), ICommentListViewModel {
    override val sendCommentEvent = SingleEventLiveData<String>()

    /**
     * Exposed only as commentsLiveData, so outside code must go through postComments to change it.
     */
    private val mutableComments = MutableLiveData<ArrayList<Any>>()
    val commentsLiveData: LiveData<ArrayList<Any>> = mutableComments

    private val mutableLiveComment = MutableLiveData<LiveCommentPubnub>()
    val liveCommentLiveData: LiveData<LiveCommentPubnub> = mutableLiveComment

    private val textEvent = SingleEventLiveData<String>()
    val textLiveData: LiveData<String> = textEvent

    private val userPairEvent = SingleEventLiveData<Pair<DisplayUserPubnub, GuardianInfoPubnub>>()
    val userPairLiveData: LiveData<Pair<DisplayUserPubnub, GuardianInfoPubnub>> = userPairEvent
    override var userName: String? = String()
    override var secondaryText: String? = String()
    override var tertiaryText: String? = String()

    private val mentionEvent = SingleEventLiveData<MentionUserData>()
    override val mentionLiveData: LiveData<MentionUserData> = mentionEvent

    override var thumbnail: Bitmap? = null

    override fun postText(text: String) {
        textEvent.postValue(text)
    }

    /**
     * Posts nothing when pubnub is null. A null text becomes an empty string, so observers always
     * get non-null text.
     */
    fun postMention(pubnub: LiveCommentPubnub?, text: String?) {
        pubnub?.let {
            val displayedText = text ?: ""
            mentionEvent.postValue(
                MentionUserData(it,displayedText)
            )
        }
    }

    fun postUserPair(data: Pair<DisplayUserPubnub, GuardianInfoPubnub>) {
        userPairEvent.postValue(data)
    }

    override fun postLiveComment(comment: LiveCommentPubnub) {
        mutableLiveComment.postValue(comment)
    }

    override fun postComments(commentsArray: ArrayList<Any>) {
        mutableComments.postValue(commentsArray)
    }

    fun sendComment(comment: String) {
        sendCommentEvent.postValue(comment)
    }
}
