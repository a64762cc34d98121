/*
 * Ties the group call comment flow together by listening to the bottom bar, keyboard, interaction
 * and message event view models and turning their events into calls on the others. Comment,
 * mention and send events open or close the comment view and the keyboard together. The message
 * event streams are copied into the comment list view model. observe must run before any handler
 * fires, and cancel detaches all eight observers. Several handlers react to each other's results,
 * so hiding the keyboard or the comment view can set off further hide calls.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.groupcall.bottombar.IButtonBarListener
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.groupcall.comment.viewmodel.ICommentListViewModel
import com.ixberel.media17.modules.groupcall.interaction.viewmodel.IInteractionViewModel
import com.ixberel.media17.modules.groupcall.keyboard.viewmodel.IKeyboardViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel

class CommentController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val interactionViewModel: IInteractionViewModel,
    private val keyboardViewModel: IKeyboardViewModel,
    private val commentListViewModel: ICommentListViewModel,
    private val liveBroadcastViewModel: LiveBroadcastViewModel,
    private val liveMessageEventViewModel: LiveMessageEventViewModel,
    private val nameCardViewModel: UserNameCardViewModel,
    private val vLiverSettingViewModel: LiveBroadcastVLiverSettingViewModel,
    private val buttonBarListener: IButtonBarListener
) : BaseController() {

    private val featureObserver = Observer(::handleFeature)
    private val keyboardStateObserver = Observer(::handleKeyboardState)
    /**
     * Bound to the interaction view model's message event, so each message from there is sent as a
     * comment by handleSendComment.
     */
    private val mentionObserver = Observer(::handleSendComment)
    private val vLiverVisibleObserver = Observer(::handleVisibility)
    private val commentsObserver = Observer(::handleComments)
    private val liveCommentObserver = Observer(::handleLiveComment)
    private val commentTextObserver = Observer(::handleCommentText)
    /**
     * Bound to the comment list's send-comment event, so each text sent there reopens the keyboard
     * and the comment view through handleMention.
     */
    private val sendCommentObserver = Observer(::handleMention)

    /**
     * All observers are detached early here. Otherwise they stay attached until the
     * lifecycle owner passed to observe() ends.
     */
    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(featureObserver)
        keyboardViewModel.visibilityState.removeObserver(keyboardStateObserver)
        interactionViewModel.getMessageEvent().removeObserver(mentionObserver)
        interactionViewModel.getCommentVisible().removeObserver(vLiverVisibleObserver)
        liveMessageEventViewModel.commentList.removeObserver(commentsObserver)
        liveMessageEventViewModel.messageLiveData.removeObserver(commentTextObserver)
        liveMessageEventViewModel.liveCommentLiveData.removeObserver(liveCommentObserver)
        commentListViewModel.sendCommentEvent.removeObserver(sendCommentObserver)
        super.cancel()
    }

    /**
     * Each LiveData gets its own observer. The observer instances are reused, so calling this
     * again with another lifecycle owner throws.
     */
    fun observe(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, featureObserver)
        keyboardViewModel.visibilityState.observe(lifecycleOwner, keyboardStateObserver)
        interactionViewModel.getMessageEvent().observe(lifecycleOwner, mentionObserver)
        interactionViewModel.getCommentVisible().observe(lifecycleOwner, vLiverVisibleObserver)
        liveMessageEventViewModel.commentList.observe(lifecycleOwner, commentsObserver)
        liveMessageEventViewModel.messageLiveData.observe(lifecycleOwner, commentTextObserver)
        liveMessageEventViewModel.liveCommentLiveData.observe(lifecycleOwner, liveCommentObserver)
        commentListViewModel.sendCommentEvent.observe(lifecycleOwner, sendCommentObserver)
    }

    private fun handleFeature(feature: BottomBarContract.BottomBarFeature?) {
        when (feature) {
            // Shows the comment view first and then the keyboard. All other features, and null,
            // are ignored.
            BottomBarContract.BottomBarFeature.COMMENT -> {
                interactionViewModel.setCommentViewVisible(true)
                keyboardViewModel.setKeyboardVisible(true)
            }
            else -> return
        }
    }

    /**
     * Opens the keyboard before showing the comment view with the given text. A null text does
     * nothing.
     */
    private fun handleMention(text: String?) {
        if (text == null) return
        keyboardViewModel.setKeyboardVisible(true)
        interactionViewModel.setCommentViewVisible(true, text)
    }

    /**
     * When the comment view is hidden, the keyboard is hidden and onButtonClicked is called with
     * 0. Hotkeys are hidden exactly while the comment view is visible: true hides them and false
     * shows them.
     */
    private fun handleVisibility(isVisible: Boolean) {
        if (!isVisible) {
            keyboardViewModel.setKeyboardVisible(false)
            buttonBarListener.onButtonClicked(0)
        }

        vLiverSettingViewModel.setHotkeyHidden(isVisible)
    }

    /**
     * Only a false state acts. Closing the keyboard also hides the comment view, which then
     * reaches handleVisibility if the interaction view model reports the change.
     */
    private fun handleKeyboardState(state: Boolean?) {
        state ?: return

        if (!state) {
            interactionViewModel.setCommentViewVisible(false)
        }
    }

    /**
     * This relay and the two below drop null values and pass each non-null one unchanged to the
     * comment list view model.
     */
    private fun handleComments(comments: ArrayList<Any>?) {
        comments ?: return
        commentListViewModel.postComments(comments)
    }

    private fun handleLiveComment(comment: LiveCommentPubnub?) {
        comment ?: return
        commentListViewModel.postLiveComment(comment)
    }

    private fun handleCommentText(text: String?) {
        text ?: return
        commentListViewModel.postText(text)
    }

    /**
     * Logs the send tap and hands the text to the broadcast view model in group call comment mode.
     * It then closes the comment view and the keyboard, so the input is dismissed after every
     * send.
     */
    private fun handleSendComment(text: String?) {
        text ?: return
        GenericLogEventTag.TagBuilder("button_send_comment")
            .prefix("current")
            .keyword("button_send.comment")
            .build()
            .trackTag()
        liveBroadcastViewModel.setCommentMode(text, CommentLiveMode.GroupCallMode)
        interactionViewModel.setCommentViewVisible(false)
        keyboardViewModel.setKeyboardVisible(false)
    }
}
