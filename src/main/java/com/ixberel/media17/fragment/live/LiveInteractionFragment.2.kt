package com.ixberel.media17.fragment.live

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.onboarding.fragment.LiveInteractionOnBoardingDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import java.util.HashMap

abstract class LiveInteractionFragment :
    LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {
    protected var marqueeBelowTopLayout: View? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var mStreamerUserModel: UserModel? = null
    protected var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener? = null
    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    protected var mTopGiftComment: FrameLayout? = null
    protected var mLiveStreamID: Int = 0
    protected var giftTabFragment: GiftTabFragment? = null
    private var liveInteractionOnBoardingDialogFragment: LiveInteractionOnBoardingDialogFragment? = null
    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    /**
     * Nullable, but addCountDownEvent writes to it with !!, so it must stay non-null while timers
     * are added.
     */
    private var personalEventMap: HashMap<String, CountDownTimer>? = HashMap()
    protected val streamerFollowObserver: FollowObserver
}
