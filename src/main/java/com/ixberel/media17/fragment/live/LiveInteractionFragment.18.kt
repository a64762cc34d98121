package com.ixberel.media17.fragment.live

import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.view.instruction.ArmyInstructionDialogFragment
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.onboarding.fragment.LiveInteractionOnBoardingDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
                                         GuestModeOnClickListener,
                                         LiveStreamBaseInterface.LiveStreamActivityListener,
                                         ProfileContract.UserProfileDialogListener,
                                         PermissionLogic.PermissionListener,
                                         LiveInteractionFragmentCallAction,
                                         LiveStreamBaseInterface.CommentListener {

    companion object {
        /**
         * Shared by every instance through the companion object, so the first-render start time
         * kept by one fragment stays in place for later ones.
         */
        private var mFirstWatchLiveStartTime: Int = 0
    }
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
    protected var myOpenId: String? = null
    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null

    private var liveInteractionOnBoardingDialogFragment: LiveInteractionOnBoardingDialogFragment? = null
    protected var mArmyInstructionDialogFragment: ArmyInstructionDialogFragment? = null

    protected var mInitVideoDuringTimeSec: Long = 0
    private var mVideoURL: String? = null
    protected var mStreamState: Int = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal
    protected var mRoomID: String? = null
    protected var mStreamUserID: String? = ""
    protected var mLiveStreamID: Int = 0

    protected var mKeepAliveIP: String? = null
    private var sendGiftResultListener: SendGiftResultListener? = null

    protected var mStreamType: Int = 0

    protected var isShowVideoViewOnly = false

    protected var mStreamerUserModel: UserModel? = null

    private var bufferingCount: Int = 0
}
