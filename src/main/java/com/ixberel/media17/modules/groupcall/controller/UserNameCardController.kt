/*
 * Connects name-card and comment events in a group call to the view models that act on them.
 * observe registers eight observers with one lifecycle owner, and cancel removes the same eight
 * before BaseController's own cancel. Card actions posted on UserNameCardViewModel (poke, note,
 * assistant, reply, user) go to the live broadcast, note, assistant and interaction view models,
 * each skipped when that nullable view model is null. Rock-area user ids and comment mention
 * clicks go back into the card as postParams calls. The latest LiveModel is cached in
 * currentLiveModel for the assistant and block calls.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.comment.data.MentionUserData
import com.ixberel.media17.modules.groupcall.comment.viewmodel.ICommentListViewModel
import com.ixberel.media17.modules.groupcall.interaction.viewmodel.IInteractionViewModel
import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.IRockAreaViewModel
import com.ixberel.media17.modules.groupcall.streamerassistant.viewmodel.StreamerAssistantViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.NoteViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserNameCardController(
    private val userNameCardViewModel: UserNameCardViewModel,
    private val liveBroadcastViewModel: LiveBroadcastViewModel?,
    private val interactionViewModel: IInteractionViewModel?,
    private val noteViewModel: NoteViewModel?,
    private val streamerAssistantViewModel: StreamerAssistantViewModel?,
    private val commentListViewModel: ICommentListViewModel,
    private val rockAreaViewModel: IRockAreaViewModel
) : BaseController() {

    /**
     * Written only by liveModelListener, so it stays null until liveModelLiveData emits, and stays
     * null for good when liveBroadcastViewModel is null; the assistant and block calls then
     * receive null for the live model and for the owner's userID.
     */
    private var currentLiveModel: LiveModel? = null

    /**
     * Each observer is a field, so the exact instances registered in observe can be removed here
     * one for one; an observer left out of this list would keep receiving values until its
     * lifecycle owner is destroyed.
     */
    override fun cancel() {
        liveBroadcastViewModel?.liveModelLiveData?.removeObserver(liveModelObserver)
        rockAreaViewModel.userIdSignalData.removeObserver(userIdObserver)
        userNameCardViewModel.poke.removeObserver(liveBroadcastObserver)
        userNameCardViewModel.note.removeObserver(noteObserver)
        userNameCardViewModel.assistant.removeObserver(streamerAssistantObserver)
        userNameCardViewModel.reply.removeObserver(mentionObserver)
        userNameCardViewModel.user.removeObserver(blockObserver)
        commentListViewModel.mentionLiveData.removeObserver(commentListItemClickObserver)
        super.cancel()
    }

    /**
     * Since each observer is a single instance, calling this again with a different owner without
     * cancel in between makes LiveData throw for an observer already attached to another owner.
     */
    fun observe(lifecycleOwner: LifecycleOwner) {
        liveBroadcastViewModel?.liveModelLiveData?.observe(lifecycleOwner, liveModelObserver)
        rockAreaViewModel.userIdSignalData.observe(lifecycleOwner, userIdObserver)
        userNameCardViewModel.poke.observe(lifecycleOwner, liveBroadcastObserver)
        userNameCardViewModel.note.observe(lifecycleOwner, noteObserver)
        userNameCardViewModel.assistant.observe(lifecycleOwner, streamerAssistantObserver)
        userNameCardViewModel.reply.observe(lifecycleOwner, mentionObserver)
        userNameCardViewModel.user.observe(lifecycleOwner, blockObserver)
        commentListViewModel.mentionLiveData.observe(lifecycleOwner, commentListItemClickObserver)
    }

    private val mentionObserver: Observer<UserModel> = Observer { viewModel ->
        liveEventListener(viewModel)
    }

    private val streamerAssistantObserver: Observer<UserModel> = Observer { viewModel ->
        liveStreamerAssistantListener(viewModel)
    }

    private val blockObserver: Observer<UserModel> = Observer { viewModel ->
        liveBlockListener(viewModel)
    }

    private val noteObserver: Observer<UserModel> = Observer { viewModel ->
        liveNoteListener(viewModel)
    }

    private val liveBroadcastObserver: Observer<UserModel> = Observer { viewModel ->
        liveBroadcastListener(viewModel)
    }

    private val userIdObserver: Observer<String> = Observer { viewModel ->
        userIdEventListener(viewModel)
    }

    private val commentListItemClickObserver: Observer<MentionUserData> = Observer { viewModel ->
        commentListItemListener(viewModel)
    }

    private val liveModelObserver: Observer<LiveModel?> = Observer {
        liveModelListener(it)
    }

    private fun liveStreamerAssistantListener(viewModel: UserModel) {
       streamerAssistantViewModel?.addAssistant(viewModel, currentLiveModel)
    }

    private fun liveBlockListener(viewModel: UserModel) {
        // As the room's card does: a blocked user (isBlocked 1) is unblocked, any other blocked.
        streamerAssistantViewModel?.blockUser(viewModel.getIsBlocked(), currentLiveModel?.userID, viewModel.userID)
    }

    private fun liveEventListener(viewModel: UserModel) {
        // Opens the comment input prefilled with a mention and a trailing space, e.g. openID "abc"
        // gives "@abc ".
        interactionViewModel?.setCommentViewVisible(true, "@${viewModel.openID} ")
    }

    private fun liveNoteListener(viewModel: UserModel) {
        noteViewModel?.loadNote(viewModel.userID, viewModel)
    }

    private fun liveBroadcastListener(viewModel: UserModel) {
        // The poked user's userID and openID become the live parameters, with false as the third
        // argument.
        liveBroadcastViewModel?.setLiveParams(viewModel.userID, viewModel.openID, false)
    }

    private fun userIdEventListener(viewModel: String?) {
        // A null id from the rock-area signal is dropped; a non-null one opens the card by USER_ID
        // with an empty third argument.
        viewModel ?: return
        userNameCardViewModel.postParams(ProfileContract.ParamType.USER_ID, viewModel, "")
    }

    /**
     * Runs on the IO dispatcher in BaseController's scope; each return@launch ends only the
     * coroutine, and the function itself returns the launched Job at once.
     */
    private fun commentListItemListener(mentionUserData: MentionUserData) = scope.launch(Dispatchers.IO) {
        when {
            // Comments sent to the ALL or NEWBIE receiver groups open no name card.
            mentionUserData.model.displayUser?.receiverGroup == RockAreaContract.RockAreaType.ALL.value -> return@launch
            // A null displayUser makes both receiver-group checks false, so such comments reach
            // the else branch and open a card.
            mentionUserData.model.displayUser?.receiverGroup == RockAreaContract.RockAreaType.NEWBIE.value -> return@launch
            else -> {
                // E.g. openId "a" with author openID "a" passes ""; openId "a" with author "b" and
                // content "hi" passes "hi"; null content passes "".
                val openID = if (mentionUserData.openId == mentionUserData.model.openID) {
                    ""
                } else {
                    mentionUserData.model.content ?: ""
                }
                userNameCardViewModel.postParams(ProfileContract.ParamType.OPENID, mentionUserData.openId, openID)
                // Logged only after postParams, on the IO thread, and never for the ALL or NEWBIE
                // groups.
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("button_user_open_id")
                        .prefix("GroupStream_GroupScreen")
                        .keyword("button_user_open_id")
                        .build()
                )
            }
        }
    }

    private fun liveModelListener(it: LiveModel?) {
        currentLiveModel = it
    }
}
