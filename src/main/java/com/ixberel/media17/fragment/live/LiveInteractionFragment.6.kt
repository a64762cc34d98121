package com.ixberel.media17.fragment.live

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
    GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var giftAniV2: LottiePngAnimationView? = null

    protected var mRootV: FrameLayout? = null
    protected var mLandscapeV: ViewGroup? = null
    protected var mPortraitV: ViewGroup? = null
    private var centerView: View? = null
    private var mHandDrawnGiftView: HandDrawnGiftView? = null

    protected var myUserId: String? = null

    private var mGameGiftDialog: GameGiftDialogFragment? = null
    protected var mStreamerUserModel: UserModel? = null
    protected var mStreamUserID: String = ""

    private var mAnimationPageUp: Animation? = null
    private var mAnimationPageDown: Animation? = null
    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var giftTabFragment: GiftTabFragment? = null

    protected var mEnterLiveModel: EnterLiveModel? = null
}
