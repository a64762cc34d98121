package com.ixberel.media17.fragment.live

import android.view.ViewGroup
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.PokeBackDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.celebratenewyear.fragment.CelebrateRuleDialogFragment
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var myUserId: String? = null
    protected var mLiveStreamID: Int = 0

    protected var mPortraitV: ViewGroup? = null
    protected var mLandscapeV: ViewGroup? = null

    protected var isScreenLandscape: Boolean = false
    protected var mGiftTabBoxWidth: Int = -1

    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    protected var mStreamerUserModel: UserModel? = null

    protected var giftTabFragment: GiftTabFragment? = null
    protected var isTVShow: Boolean = false

    //gift ani v2
    protected var giftAniV2: LottiePngAnimationView? = null
    internal var isLandscapeGiftAniV2Init: Boolean = false
    internal var isPortraitGiftAniV2Init: Boolean = false

    internal var mPokeDialog: PokeBackDialogFragment? = null

    private var mCelebrateRuleDialog: CelebrateRuleDialogFragment? = null

    //region Celebrate New Year module
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
    private var mCelebrateNewYearLayout: CelebrateNewYearLayout? = null

}
