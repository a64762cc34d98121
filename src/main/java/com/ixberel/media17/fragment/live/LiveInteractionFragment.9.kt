package com.ixberel.media17.fragment.live

import android.os.Handler
import android.os.Looper
import android.view.View
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.utils.HandlerTimer

/**
 * Shared viewer-side interaction layer for a live stream. It handles likes, leaving the room,
 * gifts, toasts and click logging. Subclasses supply the UI pieces it calls, such as showing
 * toasts and animations.
 */
abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var mLiveStreamID: Int = 0

    protected var myUserId: String? = null

    private var hasClickedLikeStreamer: Boolean = false

    // visitor can't press like to Streamer
    protected var isGuestMode: Boolean = false

    protected var mStreamerUserModel: UserModel? = null

    protected var isShowVideoViewOnly = false

    // livestream
    private var mWatchStreamStartTime: Long = 0

    private var mNotePresenter: NotePresenterImpl? = null

    private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null

    private var mHandDrawnGiftView: HandDrawnGiftView? = null

    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null

    protected var mMainInteractionLayout: View? = null

    protected var giftAnimationViewModel: GiftAnimationViewModel? = null

    private var mShowFollowingReminderRunnable: Runnable? = null

    private var commentUpdateTimer: HandlerTimer? = null

    protected val mUiHandler: Handler = Handler(Looper.getMainLooper())

    private var mApplication: Story17Application? = null

}
