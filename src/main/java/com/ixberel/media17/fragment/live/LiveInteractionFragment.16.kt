package com.ixberel.media17.fragment.live

import android.app.Dialog
import android.content.DialogInterface
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.utils.HandlerTimer

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var activityViewModel: Lazy<LiveIjkActivityViewModel>? = null
    private var commentUpdateTimer: HandlerTimer? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var isAdmin: Boolean = false
    protected var isTVShow: Boolean = false
    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    private var mAnimationPool: Media17ThreadPool? = null
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
    internal var mGiftStateDialog: Dialog? = null
    protected var mGiftTabBoxDissListener: DialogInterface.OnDismissListener? = null
    protected var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener? = null
    private var mLogicPool: Media17ThreadPool? = null
    private var mNotePresenter: NotePresenterImpl? = null
    private var mRenderPool: Media17ThreadPool? = null
    protected var mScreenHeight: Int = 0
    protected var mScreenWidth: Int = 0
    protected var mShouldShowPMHint: Boolean = false
    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null
    protected var mStreamerUserModel: UserModel? = null
    protected var myOpenId: String? = null
    protected var myUserId: String? = null

    companion object {
        /**
         * 200 ms, five comment ticks per second.
         */
        private const val UPDATE_COMMENT_LIST_MILLISECOND: Long = 200
    }
}
