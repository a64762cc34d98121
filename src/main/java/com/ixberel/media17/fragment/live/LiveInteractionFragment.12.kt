package com.ixberel.media17.fragment.live

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.videochatstream.customview.VideoChatSmallLayout
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {
    protected var mStreamUserID: String = ""
    /**
     * Region used to filter gifts. Region filtering is skipped only when this is empty.
     */
    protected var mStreamerRegion: String = "TW"
    protected var mLiveStreamID: Int = 0
    /**
     * Countdown timers for personal events, keyed by prize id.
     */
    private var personalEventMap = hashMapOf<String, CountDownTimer>()

    private var mAnimationPageUp: Animation? = null
    private var mAnimationPageDown: Animation? = null

    protected var myOpenId: String? = null
    protected var myUserId: String? = null
    protected var mPortraitV: ViewGroup? = null
    protected var mLandscapeV: ViewGroup? = null
    protected var giftAniV2: LottiePngAnimationView? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    private var mHandDrawnGiftView: HandDrawnGiftView? = null
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
    private var mVideoChatSmallLayout: VideoChatSmallLayout? = null
    private var mGameGiftDialog: GameGiftDialogFragment? = null
    protected var mTopGiftCommentBg: View? = null

    private var mBoardingTimer: HandlerTimer? = null
    private var mLiveInteractionOnBoardingViewModel: Lazy<LiveInteractionOnBoardingViewModel>? = null
    protected var giftTabFragment: GiftTabFragment? = null
    private var mLoadingAnimation: ImageView? = null

    private var cachedCommentList: ArrayList<Any> = arrayListOf()

    private var mLogicPool: Media17ThreadPool? = null

    /**
     * 渲染執行緒 Executor
     */
    private var mRenderPool: Media17ThreadPool? = null

    /**
     * 動畫執行緒 Executor
     */
    private var mAnimationPool: Media17ThreadPool? = null

}
