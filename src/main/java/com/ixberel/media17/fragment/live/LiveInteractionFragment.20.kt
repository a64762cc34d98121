package com.ixberel.media17.fragment.live

import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), LiveStreamBaseInterface.LiveStreamActivityListener, GuestModeOnClickListener,
    PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener, ProfileContract.UserProfileDialogListener {

    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var giftTabFragment: GiftTabFragment? = null
    private var sendGiftResultListener: SendGiftResultListener? = null
    private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null

    protected var isScreenLandscape: Boolean = false

    protected var isTVShow: Boolean = false

    /**
     * An empty value means the streamer is not known yet, and profile dialogs then open in viewer
     * mode.
     */
    protected var mStreamUserID: String = ""

}
