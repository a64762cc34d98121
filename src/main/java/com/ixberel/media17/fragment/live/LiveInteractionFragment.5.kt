package com.ixberel.media17.fragment.live

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog
import com.ixberel.media17.modules.videochatstream.customview.VideoChatSmallLayout
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

abstract class LiveInteractionFragment :
    LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {
    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null
    private var mStreamerAssistantGeneralDialog: BaseDialogFragment? = null
    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null
    protected var mPortraitV: ViewGroup? = null
    protected var mRootV: FrameLayout? = null

    protected var mStreamerUserModel: UserModel? = null

    protected var mEnterLiveModel: EnterLiveModel? = null
    private var mVideoChatSmallLayout: VideoChatSmallLayout? = null
    private var mVideoChatSmallLayoutViewStub: ViewStub? = null
    private var mVideoChatSmallLayoutRootView: View? = null
    private var mConfirmVideoChatDialog: BaseDialogFragment? = null
    protected var myUserId: String? = null

    private var mVideoChatListDialog: ViewerVideoChatListDialog? = null

    protected var mTopGiftCommentBg: View? = null
    protected var mTopGiftIconPic: ImageView? = null
    protected var mTopGiftUserName: TextView? = null
    protected var mTopGiftGiftName: TextView? = null
    protected var mTopGiftComment: FrameLayout? = null

    //region LoadingAnimation
    private var mLoadingAnimation: ImageView? = null
    private var mLoadingAnimationContainer: View? = null
    private var mAnimationStub: ViewStub? = null
    //endregion

    //region Threading
    private var mAnimationPool: Media17ThreadPool? = null
    private var mRenderPool: Media17ThreadPool? = null
    private var mBoardingTimer: HandlerTimer? = null
    //endregion

    protected val streamerFollowObserver: FollowObserver
}
