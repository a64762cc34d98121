package com.ixberel.media17.fragment.live

import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract

/**
 * This base fragment routes live-room message events to its own handlers. Many event types are
 * accepted and ignored here.
 */
abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {
    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null
    protected var mPIPModel: LiveModel? = null
    protected var myUserId: String? = null

    /**
     * This flag is set while a toast is visible; reminder toasts are queued instead of shown while
     * it is true.
     */
    protected var mIsShowingOtherToast: Boolean = false
    protected var giftTabFragment: GiftTabFragment? = null

}
