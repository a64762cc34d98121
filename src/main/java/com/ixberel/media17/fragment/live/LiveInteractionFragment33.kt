/*
 * Acts on the result of a user request made for a poke. If the fragment is still attached and a
 * user came back, the fragment's re-poke check may take over. Otherwise a poke-back dialog is
 * shown and stored in the fragment, and its actions go to the inner Listener. That listener sends
 * a gift, pokes back with pokeCount, or pokes and follows the streamer.
 */
package com.ixberel.media17.fragment.live

import androidx.annotation.Nullable
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.PokeBackDialogFragment
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.utils.LogEventUtil

internal class LiveInteractionFragment33(
    private val fragment: LiveInteractionFragment,
    private val giftsModel: LiveGiftsModel,
    private val pokeExtInfo: PokeInfo.PokeExtInfo,
    private val pokeCount: Int
) : ResponseCallback<UserModel?> {
    override fun onSuccess(@Nullable userModel: UserModel?) {
        // The response may arrive after the fragment has been detached; in that case nothing is
        // shown.
        if (!fragment.isAdded) {
            return
        }
        if (!(userModel == null)) {
            // When doRePokeCheck returns true it has handled the poke, and no dialog is shown.
            if (giftsModel.pokeInfo != null && fragment.doRePokeCheck(giftsModel.pokeInfo!!)) {
                return
            } else {
                // In a group call, a poke dialog that is still showing is dismissed before a new
                // one replaces it in mPokeDialog.
                if (giftsModel.pokeInfo != null && giftsModel.pokeInfo!!.getIsGroupCall() && (fragment.mPokeDialog != null) && fragment.mPokeDialog!!.isAdded) {
                    fragment.mPokeDialog!!.dismiss()
                }
                // With no pokeInfo the dialog is treated as a non-group-call poke.
                val isGCPoke = if (giftsModel.pokeInfo != null) giftsModel.pokeInfo!!.getIsGroupCall() else false
                fragment.mPokeDialog = DialogLogic.getInstance().showPokeBackDialog(fragment.activity, true, pokeExtInfo, userModel, isGCPoke,
                    Listener(userModel))
            }
        }
    }

    override fun onFailure(responseError: ResponseError?) {}
    internal inner class Listener(private val user: UserModel?) : PokeBackDialogFragment.PokeActionListener {
        override fun onSendGift(giftID: String) {
            if (!fragment.isAdded) return

            // May be null; it is passed to sendGiftByModel unchanged.
            val giftModel: GiftModel? = fragment.getGiftModel(giftID)

            fragment.sendGiftByModel(giftModel, null, user, pokeCount, false)
        }

        override fun onPokeOnly() {
            if (!fragment.isAdded) {
                return
            }
            val liveModel: LiveModel? = fragment.mLiveModel
            if (liveModel != null && user != null) {
                val id = if (liveModel.getGroupCallInfo() != null) fragment.mLiveModel!!.getGroupCallInfo().id else null
                // The count is sent as text, so a pokeCount of 3 becomes "3"; id is null outside a
                // group call.
                ApiManager.pokeUserAction(fragment.activity, true, "" + pokeCount, user.userID, false, id, Callback())
            }
        }

        override fun onFollowRequested() {
            if (!fragment.isAdded) {
                return
            }
            // The poke goes out before the follow request.
            onPokeOnly()
            var requesterRoomID = 0
            if (fragment.isGroupCall) {
                try {
                    // Parse failures and a null pokeInfo both end in the catch and fall back to
                    // room 0; for example "12" gives 12 and "abc" gives 0.
                    requesterRoomID = Integer.parseInt(giftsModel.pokeInfo!!.getSenderRoomID())
                } catch (e: Exception) {
                    LogDog.getInstance().logThrowable(e)
                    requesterRoomID = 0
                }
            }

            fragment.sendToFollowStreamer(user, true, requesterRoomID)

            // Requires user to be non-null at this point; the !! throws otherwise.
            LogEventUtil.logPokeAndFollow(user!!.userID)
            LogEventUtil.logFollowEvent("poke_and_follow", user.userID)
        }

        override fun onPokeCountChanged(count: Int) {}

        override fun onRelease() {}

        override fun onClose() {}

        internal inner class Callback : ApiManager.PokeUserActionCallback {
            /**
             * The poke result is not acted on.
             */
            override fun onPokeUserAction(success: Boolean, message: String?) {}

        }
    }

}
