package com.ixberel.media17.fragment.live;
import com.ixberel.media17.activity.base.LiveStreamBaseInterface;
import com.ixberel.media17.business.PermissionLogic;
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment;
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.modules.common.utils.Media17ThreadPool;
import com.ixberel.media17.modules.followcore.util.FollowObserver;
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener;
import com.ixberel.media17.modules.profile.interfaces.ProfileContract;
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract;
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel;

import kotlin.Lazy;

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
        ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener{

    protected var isTVShow: Boolean = false

    protected var mStreamerUserModel: UserModel? = null

    private var mTime = 0L
    private var mRenderPool: Media17ThreadPool? =  null

    private var mStreamLogViewModel: Lazy<ViewerStreamLogViewModel>? = null

    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null

    private  var mTrackingModel: GoToLiveStreamData? =  null

    protected val streamerFollowObserver: FollowObserver

    protected var myUserId: String? = null

    protected var mPIPModel: LiveModel? = null

    protected var isKeyboardVisible: Boolean = false

}
