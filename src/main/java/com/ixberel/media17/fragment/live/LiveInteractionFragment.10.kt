package com.ixberel.media17.fragment.live

import android.os.CountDownTimer
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import java.util.HashMap

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var mEnterLiveModel: EnterLiveModel? = null

    protected var giftAnimationViewModel: GiftAnimationViewModel? = null

    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    /* 抽獎 */
    private var luckyDrawExtraPoint: Int = 0
    protected var giftTabFragment: GiftTabFragment? = null

    protected var myUserId: String? = null

    //     直播的多執行緒
    private var mLogicPool: Media17ThreadPool? = null
    private var mRenderPool: Media17ThreadPool? = null
    private var mAnimationPool: Media17ThreadPool? = null

    private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null
    private val personalEventMap = HashMap<String, CountDownTimer>()

}
