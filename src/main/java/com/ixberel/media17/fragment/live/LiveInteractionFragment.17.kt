package com.ixberel.media17.fragment.live

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.NonNull
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.PokeBackDialogFragment
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment
import com.ixberel.media17.fragment.dialog.VoiceMessageGiftDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.util.concurrent.LinkedBlockingQueue

abstract class LiveInteractionFragment() : LiveInteractionBaseFragment(), GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {
    protected var giftAniV2: LottiePngAnimationView? = null

    protected var giftTabFragment: GiftTabFragment? = null

    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null

    private var mCelebrateNewYearLayout: CelebrateNewYearLayout? = null

    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null

    private var mConfirmVideoChatDialog: BaseDialogFragment? = null

    protected var mEnterLiveModel: EnterLiveModel? = null

    protected var mGiftTabBoxDissListener: DialogInterface.OnDismissListener? = null

    protected var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener? = null

    protected var mLandscapeV: ViewGroup? = null

    private var mLiveNowViewersCount: Int = 0

    private var mNewBiePokeDialog: StreamerProfileNewBieDialogFragment? = null

    private var mNoteEditDialog: NoteEditDialogFragment? = null

    private var mNotePresenter: NotePresenterImpl? = null

    private var mNoteViewDialog: NoteViewDialogFragment? = null

    protected var mPIPModel: LiveModel? = null

    internal var mPokeDialog: PokeBackDialogFragment? = null

    protected var mPortraitV: ViewGroup? = null

    protected var mRootV: FrameLayout? = null

    protected var mStreamerUserModel: UserModel? = null

    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null

    private var mVideoChatListDialog: ViewerVideoChatListDialog? = null

    private var mVideoURL: String? = null

    private var mVoiceMessageGiftDialogFragment: VoiceMessageGiftDialogFragment? = null

    protected var mStreamUserID: String = ""

    protected var mStreamerRegion: String = "TW"

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread no matter which
     * thread posts it.
     */
    protected val mUiHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * This count is written to the user setting in release.
     */
    private var myBuyPointCount: Long = 0L

    /**
     * The queue has no capacity limit, so offer always succeeds.
     */
    private var mLiveEnterPubNubQueue: LinkedBlockingQueue<LiveEnterPubnub> = LinkedBlockingQueue()

    @NonNull
    private val mStreamingLogModel: StreamingLogModel = StreamingLogModel()

    protected var mEnterLiveAnimationListener: LiveCommentListContract.EnterLiveAnimationListener? = null

}
