package com.ixberel.media17.fragment.live

import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import java.util.concurrent.LinkedBlockingQueue
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Base for the viewer-side live room screen. It ties the gift, baggage, comment, follow and group
 * call view models to the hosting activity's listeners. Subclasses provide the views and the
 * abstract UI steps.
 */
abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {

    protected val liveInteractionViewModel by ViewModelCompat.viewModel(this, LiveInteractionModuleViewModel::class.java)
    private val groupCallRepo: IGroupCallRepository by KoinJavaComponent.inject<IGroupCallRepository>(IGroupCallRepository::class.java)
    protected val giftViewModel by ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)

    private var myPicture: String? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var giftTabFragment: GiftTabFragment? = null

    protected var mStreamerUserModel: UserModel? = null

    protected var myUserId: String? = null
    protected var myOpenId: String? = null
    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    private var mShowFollowingReminderRunnable: Runnable? = null
    private var mCelebrateNewYearLayout: CelebrateNewYearLayout? = null

    /**
     * Queue of entry notifications. Its head is the one being animated: it is shown with peek()
     * and removed only once its animation is dismissed, so entries play one at a time in arrival
     * order.
     */
    private val mLiveEnterPubNubQueue = LinkedBlockingQueue<LiveEnterPubnub>()
    private val cachedCommentList = arrayListOf<Any?>()
    private var mTrackingModel: GoToLiveStreamData? = null
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null

    protected val mLiveInteractionViewModel by ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    protected lateinit var streamerFollowObserver: FollowObserver

}
