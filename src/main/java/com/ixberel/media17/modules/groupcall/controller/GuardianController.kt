/*
 * Bridges guardian events into the group-call UI. A user model from the guardian view model goes
 * to the name card view model, and each guardian display-user and info pair from the live message
 * events starts a guardian gift animation and is posted to the comment list. observe registers
 * both observers on a lifecycle owner, and cancel removes them. Because the observers are fields,
 * the same instances are removed. The three nullable view models are optional, and any step that
 * needs one is skipped when it is null.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub
import com.ixberel.media17.modules.groupcall.comment.viewmodel.CommentListViewModel
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.IGiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GuardianViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.util.AppAnimationUtils

class GuardianController(
    private val guardianViewModel: GuardianViewModel,
    private val userNameCardViewModel: UserNameCardViewModel,
    private val liveMessageEventViewModel: LiveMessageEventViewModel?,
    private val commentListViewModel: CommentListViewModel?,
    private val giftAnimationViewModel: IGiftAnimationViewModel?
) : BaseController() {

    private val userObserver = Observer<UserModel> { data ->
        userNameCardViewModel.postParams(ProfileContract.ParamType.MODEL, data)
    }

    /**
     * The animation is relayed before the pair goes to the comment list. A null display user falls
     * back to an empty display name.
     */
    private val guardianInfoObserver =
        Observer<Pair<DisplayUserPubnub?, GuardianInfoPubnub?>> { data ->
            giftAnimationViewModel?.relayLiveGift(
                AppAnimationUtils.createDefaultLiveGift(
                    AppAnimationUtils.AnimationType.GUARDIAN,
                    data.first?.displayName ?: ""
                )
            )
            // Generic types are erased, so this cast checks only that the value is a Pair and does
            // not reject null elements.
            @Suppress("UNCHECKED_CAST")
            commentListViewModel?.postUserPair(data as Pair<DisplayUserPubnub, GuardianInfoPubnub>)
        }

    override fun cancel() {
        guardianViewModel.userLiveData.removeObserver(userObserver)
        liveMessageEventViewModel?.guardianPairLiveData?.removeObserver(guardianInfoObserver)
        super.cancel()
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        guardianViewModel.userLiveData.observe(lifecycleOwner, userObserver)
        liveMessageEventViewModel?.guardianPairLiveData?.observe(lifecycleOwner, guardianInfoObserver)
    }
}
