package com.ixberel.media17.fragment.live

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.dialog.VoiceMessageGiftDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.profile.interfaces.ProfileContract

abstract class LiveInteractionFragment :
    LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {
    protected var isScreenLandscape: Boolean = false
    private var mVoiceMessageGiftDialogFragment: VoiceMessageGiftDialogFragment? = null
    private var mPurchaseDialog: PurchaseDialogFragment? = null
    protected var giftTabFragment: GiftTabFragment? = null
    protected var isTVShow: Boolean = false
    protected var mLiveStreamID: Int = 0
    protected var mStreamID: String = ""
    protected var mStreamUserID: String = ""
    protected var mStreamerRegion: String = "TW"
    protected var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener? = null
    protected var mIsCampaignClicked: Boolean = false
    protected var mRootV: FrameLayout? = null
    protected val mUiHandler: Handler = Handler(Looper.getMainLooper())
    protected var mGiftTabBoxDissListener: DialogInterface.OnDismissListener? = null
    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var mPmNotif: String? = null
    protected var mStreamerUserModel: UserModel? = null
    private var myBuyPointCount: Long = 0L
    protected var mGiftTabBoxHeight: Int = -1
    private var isPurchasing: Boolean = false
    private var sendGiftResultListener: SendGiftResultListener? = null

    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    private var isUserClickGiftBoxBeforeSyncGiftDone: Boolean = false

    private var mLoadingAnimationContainer: View? = null
    private var mLoadingAnimation: ImageView? = null

    private var mIsShowInvisibleStatusToast: Boolean = false
    private var mIsEnableInvisibleStatus: Boolean = false

}
