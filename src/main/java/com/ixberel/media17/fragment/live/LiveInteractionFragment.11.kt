package com.ixberel.media17.fragment.live

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.LivePIPSearchDialogFragment
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.onboarding.fragment.LiveInteractionOnBoardingDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import org.koin.java.KoinJavaComponent

/**
 * Abstract base for the live-room interaction layer. It shows gift banners, onboarding tutorials,
 * the follow reminder, hand-drawn gift creation, PIP search and poke dialogs on top of
 * LiveInteractionBaseFragment.
 */
abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
        GuestModeOnClickListener,
        LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener,
        PermissionLogic.PermissionListener,
        LiveInteractionFragmentCallAction,
        LiveStreamBaseInterface.CommentListener {

  protected var mStreamerUserModel: UserModel? = null
  protected var mRootV: FrameLayout? = null
  protected var mTopGiftComment: FrameLayout? = null
  protected var mTopGiftCommentBg: View? = null
  protected var myOpenId: String? = null
  protected var myUserId: String? = null
  private var mNewBiePokeDialog: StreamerProfileNewBieDialogFragment? = null
  protected var mTopGiftUserName: TextView? = null
  protected var mTopGiftGiftName: TextView? = null
  protected var mTopGiftIconPic: ImageView? = null
  protected var mPIPModel: LiveModel? = null
  protected var mLivePIPSearchDialog: LivePIPSearchDialogFragment? = null
  private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null
  private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
  protected var giftAniV2: LottiePngAnimationView? = null
  private var liveInteractionOnBoardingDialogFragment: LiveInteractionOnBoardingDialogFragment? = null

  /**
   * This is set only after the follower-only chat toast has been shown, so callers can show it
   * once.
   */
  protected var isFollowerOnlyChatToastShown: Boolean = false
  private val followManager: FollowManager by KoinJavaComponent.e(FollowManager::class.java)

}
