package com.ixberel.media17.fragment.live

import android.app.Dialog
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {

    protected var mPrivateMsgDialogFragment: PrivateMessageDialogFragment? = null
    private var mVideoChatListDialog: ViewerVideoChatListDialog? = null

    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null
    private var mNotePresenter: NotePresenterImpl? = null
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null

    private var mApplication: Story17Application? = null

    protected var mStreamUserID: String = ""

    private var mTrackingModel: GoToLiveStreamData? = null

    protected var mStreamerUserModel: UserModel? = null
    protected var mEnterLiveModel: EnterLiveModel? = null
    protected var myUserId: String? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null

    // endregion LiveStreamActivityListener

    private var mTrackingStartTime: Long = 0

    internal var mCheckSendGiftDialog: Dialog? = null
}
