package com.ixberel.media17.fragment.live

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
        LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener,
        PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var isKeyboardVisible: Boolean = false
    protected var isGuestMode: Boolean = false
    protected var myOpenId: String? = null
    protected var myUserId: String? = null
    private var myPicture: String? = null
    protected var mRootV: FrameLayout? = null
    protected var mMainInteractionLayout: View? = null
    protected var mMainToolsLayout: View? = null
    private var mAnimationStub: ViewStub? = null
    protected var giftAniV2: LottiePngAnimationView? = null
    private var mCelebrateNewYearLayout : CelebrateNewYearLayout? = null
    private var mApplication: Story17Application? = null
    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null
    protected var mDisplayMetrics: DisplayMetrics? = null

    protected var mEnterLiveModel: EnterLiveModel? = null
    protected var mStreamerUserModel: UserModel? = null
    protected var mLiveStreamID: Int = 0
    private var mKeepFailCount: Int = 0

    private var mTrackingModel: GoToLiveStreamData? = null
    private var mWatchStreamStartTime: Long = 0
    private var mTrackingStartTime: Long = 0

    private var centerView: View? = null
    private var landScapeCenterView: View? = null

    protected var isTVShow: Boolean = false

    private var mBoardingTimer: HandlerTimer? = null

    protected var giftTabFragment: GiftTabFragment? = null

    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null

    protected var mIsVideoChatConnected: Boolean = false

    protected var giftAnimationViewModel: GiftAnimationViewModel? = null

}
