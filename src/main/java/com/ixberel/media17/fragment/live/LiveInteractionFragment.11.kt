package com.ixberel.media17.fragment.live

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.ui.view.makeShortToast
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.ToastLimitGiftErrorBinding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.LivePIPSearchDialogFragment
import com.ixberel.media17.fragment.dialog.NormalCheckboxDialogFragment
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.handdrawngift.util.HandDrawnUtil
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.onboarding.fragment.LiveInteractionOnBoardingDialogFragment
import com.ixberel.media17.modules.onboarding.fragment.OnboardingRewardDialogFragment
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import org.koin.android.compat.ViewModelCompat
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
  protected var mLiveStreamID = 0
  protected var mRootV: FrameLayout? = null
  protected var mTopGiftComment: FrameLayout? = null
  protected var mTopGiftCommentBg: View? = null
  /**
   * This must be assigned before showOnBoardingRewardDialog reads it, or an
   * UninitializedPropertyAccessException is thrown.
   */
  private lateinit var mLiveInteractionOnBoardingViewModel: Lazy<LiveInteractionOnBoardingViewModel>
  protected var myOpenId: String? = null
  protected var myUserId: String? = null
  private var mNewBiePokeDialog: StreamerProfileNewBieDialogFragment? = null
  protected var mTopGiftUserName: TextView? = null
  protected var mTopGiftGiftName: TextView? = null
  protected var mTopGiftIconPic: ImageView? = null
  protected var mLiveModel: LiveModel? = null
  protected var mPIPModel: LiveModel? = null
  protected var mLivePIPSearchDialog: LivePIPSearchDialogFragment? = null
  private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null
  protected val armyViewModel: Lazy<LiveArmyViewModel> =
      ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)
  protected var isScreenLandscape = false
  protected var isTVShow = false
  protected var mStreamUserID = ""
  private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
  private val mGiftIcons = Constants.GIFT_ICONS
  protected var giftAniV2: LottiePngAnimationView? = null
  private var liveInteractionOnBoardingDialogFragment: LiveInteractionOnBoardingDialogFragment? = null

  /**
   * This is set only after the follower-only chat toast has been shown, so callers can show it
   * once.
   */
  protected var isFollowerOnlyChatToastShown: Boolean = false
  private val followManager: FollowManager by KoinJavaComponent.e(FollowManager::class.java)

  /**
   * Locks orientation while the tutorial is up. It auto-advances through onCommentTutorialTimeout
   * after 3000 ms.
   */
  private fun showCommentOnboardingTutorialDialog() {
    controlOrientationLock(true)
    // 先移除前一個onboarding tutorial
    clearLiveInteractionOnBoardingDialogFragment()
    liveInteractionOnBoardingDialogFragment =
        LiveInteractionOnBoardingDialogFragment.newInstance(1)
    liveInteractionOnBoardingDialogFragment!!
        .show(activity!!.supportFragmentManager, "LiveInteractionOnBoardingDialogFragment")

    runOnUiThread(
        { onCommentTutorialTimeout() }, 3_000)
  }

  /**
   * The reminder is shown only when the streamer is known and is not the current user.
   */
  private fun showFollowReminder() {
    if (mStreamerUserModel != null && !TextUtils.equals(mStreamerUserModel!!.userID, myUserId)) {
      if (isAdded) LogEventUtil.logFollowStreamerDialogView()
      val dialog =
          DialogLogic.getInstance()
              .showNormalCheckboxDialogDetailed(
                  activity,
                  false,
                  null,
                  getString(R.string.follow_reminder_dialog_title),
                  getString(R.string.follow_reminder_dialog_message),
                  getString(R.string.follow_reminder_dialog_approve),
                  getString(R.string.follow_reminder_dialog_cancel),
                  R.drawable.l17_dialog_icon_follow,
                  true,
                  object : NormalCheckboxDialogFragment.NormalCheckboxListener {
                    override fun onCheckChanged(includeApproves: Boolean) {}

                    // streamerID and followStatus are ignored. The outcome depends only on the
                    // checkbox, so closeLiveStream runs whatever the follow result was.
                    private fun handleFollowResult(
                        includeApproves: Boolean, streamerID: String, followStatus: FollowStatus
                    ) {
                      if (includeApproves) {
                        dismissFollowingReminder()
                      } else {
                        closeLiveStream()
                      }
                    }

                    // The follow request is sent first. Dismissing the reminder or closing the
                    // stream waits for its callback.
                    override fun onConfirm(includeApproves: Boolean) {
                      if (isAdded) {
                        LogEventUtil.logFollowDialogFollow(includeApproves)
                        LogEventUtil.logFollowEvent("in_stream", mStreamerUserModel!!.userID)
                      }
                      GenericLogEventUtils.sendTag(
                          GenericLogEventTag
                              .TagBuilder("follow_reminder_ok")
                              .prefix("current")
                              .traceApiName(AppLogic.getInstance().getFollowAction(mStreamerUserModel))
                              .build())
                      followManager.sendFollowUser(mStreamerUserModel!!.userID) {
                          streamerID,
                          followStatus ->
                        handleFollowResult(includeApproves, streamerID, followStatus)
                      }
                    }

                    // When cancelling, a ticked checkbox keeps the viewer in the stream and any
                    // other choice leaves it.
                    override fun onCancel(doNotShowCheckbox: Boolean) {
                      GenericLogEventUtils.sendTag(
                          GenericLogEventTag
                              .TagBuilder("follow_reminder_cancel")
                              .prefix("current")
                              .build())
                      if (isAdded) LogEventUtil.logFollowDialogLeave(doNotShowCheckbox)
                      if (doNotShowCheckbox) {
                        dismissFollowingReminder()
                      } else {
                        closeLiveStream()
                      }
                    }
                  })

      dialog?.apply {
        setPage("Livestream_FollowEncourage.Dialog")
        forceRefreshPageInfo()
      }
    }
  }

  private fun showFollowerOnlyChatToast() {
    makeShortToast(R.string.follower_only_chat_disabled, null, false, true)
    isFollowerOnlyChatToastShown = true
  }

  /**
   * A single top-banner gift comment is shown in portrait, non-TV rooms, and only for gifts that
   * have a name.
   */
  private fun showGiftComment(
      giftModel: GiftModel, fromName: String, thumbPath: String, useRamdomIcon: Boolean) {
    if (isScreenLandscape || isTVShow) return
    if (TextUtils.isEmpty(giftModel.name)) return
    // Stays 0 unless meta and meta.slot are both present.
    var targetPoint = 0
    if (giftModel.meta != null) {
      if (giftModel.meta!!.slot != null) {
        targetPoint = giftModel.meta!!.targetGiftPoint
      }
    }
    initTopGiftView()
    if (mTopGiftIconPic != null) {
      // The random icon is used only for cheap gifts. For example, point 300 with target 0 gets a
      // random icon, while point 600 or target 800 gets the CDN thumbnail. Math.random() is in
      // [0,1), so the index runs from 0 to size-1, and GIFT_ICONS must not be empty.
      if (useRamdomIcon && targetPoint < 500 && giftModel.point < 500) {
        mTopGiftIconPic!!.adjustViewBounds = false
        val random = Math.random()
        mTopGiftIconPic!!.setImageResource(mGiftIcons[(random * mGiftIcons.size).toInt()])
      } else {
        mTopGiftIconPic!!.adjustViewBounds = true
        val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + thumbPath)
        loadCircle(
            mTopGiftIconPic, url, R.drawable.l17_live_comment_bg, null, CustomScaleType.CenterInside)
      }
    }
    if (mTopGiftCommentBg != null) mTopGiftCommentBg!!.setBackgroundResource(
        R.drawable.l17_gift_comment_bg)
    if (mTopGiftUserName != null) mTopGiftUserName!!.text = fromName
    if (mTopGiftGiftName != null) mTopGiftGiftName!!.text = giftModel.name
    if (mTopGiftComment != null) {
      mTopGiftComment!!.visibility = View.VISIBLE
      val animation = AnimationUtils.loadAnimation(context, R.anim.l17_top_gift_slide_in_left)
      mTopGiftComment!!.animation = animation
    }
  }

  /**
   * Same flow as the comment tutorial, but with tutorial index 3 and onGiftTutorialTimeout after
   * 3000 ms.
   */
  private fun showGiftOnboardingTutorialDialog() {
    controlOrientationLock(true)
    // 先移除前一個onboarding tutorial
    clearLiveInteractionOnBoardingDialogFragment()
    liveInteractionOnBoardingDialogFragment =
        LiveInteractionOnBoardingDialogFragment.newInstance(3)
    liveInteractionOnBoardingDialogFragment!!
        .show(activity!!.supportFragmentManager, "LiveInteractionOnBoardingDialogFragment")

    runOnUiThread(
        { onGiftTutorialTimeout() }, 3_000)
  }

  /**
   * The board opens only when the gift's zip file is present and its first frame decodes.
   * Otherwise a download is started and a not-ready toast is shown, so the user has to try again
   * later.
   */
  private fun showHandDrawnCreateBoardFragment(gift: GiftModel, isAutoSend: Boolean) {
    val zipPNGFilename = gift.zipPNGFilename
    val bitmap = HandDrawnUtil.loadFirstFrame(zipPNGFilename)
    if (Singleton.getInstance().hasGiftFile(zipPNGFilename) && bitmap != null) {
      hideGiftBoxFragment()
      // The board runs in portrait. A landscape screen is switched before orientation is locked.
      if (isScreenLandscape) {
        setOrientation(Configuration.ORIENTATION_PORTRAIT)
      }
      controlOrientationLock(true)
      mHandDrawCreateGiftDialogFragment =
          DialogLogic.getInstance()
              .showHandDrawCreateGiftDialog(activity,
                  getTopLayoutHeight(),
                  bitmap,
                  gift.point,
                  if (isTVShow) ContentType.SHOW else ContentType.STREAM,
                  mLiveStreamID.toString(),
                  object :
                      HandDrawCreateGiftDialogFragment.HandDrawnCreateBoardInterface {
                    // Orientation is always unlocked on dismiss. The gift dialog comes back only
                    // after a sticker was made.
                    override fun onBoardDismissed(isStickerCreated: Boolean) {
                      controlOrientationLock(false)
                      if (!isStickerCreated) return
                      showGiftDialog()
                    }

                    override fun onStickerCreated(
                        stickerModel: HandDrawStickerModel?, bitmap: Bitmap?) {
                      // A null sticker sends nothing.
                      if (stickerModel == null) return
                      sendGiftByModel(gift, stickerModel, null, 0, isAutoSend)
                    }
                  })
    } else {
      AppLogic.getInstance().downloadGift(gift)
      ToastCompat.makeText(activity, getString(R.string.hand_draw_not_ready), 0, 0).show()
    }
  }

  private fun showInteractiveView() {
    if (mRootV != null) {
      refreshMainInteractionLayout(false)
      // initGiftAniV2 must assign giftAniV2, because the next line dereferences it.
      if (giftAniV2 == null) initGiftAniV2()
      giftAniV2!!.alpha = 1f
      if (mCelebratePresenter != null) {
        updateCelebrateView()
      }
      setIsShowVideoViewOnly(false)
      setEditCommentLayoutVisibility(View.VISIBLE)
      updateCommentTagView()
    }
  }

  private fun showInvisibleStatusExpireToast() {
    val text = getString(R.string.private_viewer_cd_finish)
    AppLogic.getInstance().showCustomToast(context, mRootV, text)
  }

  /**
   * Only the four limit-gift messages produce a toast. Any other resource returns before logging
   * or showing anything.
   */
  @SuppressLint
  private fun showLimitGiftErrorToast(@StringRes stringRes: Int) {
    when (stringRes) {
      R.string.purchase_fail_limit_gift_expired -> {
        GenericLogEventUtils.sendViewTag(
            GenericLogEventTag
                .TagBuilder("toast_view_limit.gift_expired")
                .prefix("none")
                .keyword("898bc929-7596-4ba7-bf08-97e1fcb9116e")
                .component(ComponentType.LIVESTREAM.getValue(), mLiveStreamID.toString())
                .build())
      }
      R.string.purchase_fail_limit_gift_sold_out -> {
        GenericLogEventUtils.sendViewTag(
            GenericLogEventTag
                .TagBuilder("toast_view_limit.gift_sold.out")
                .prefix("none")
                .keyword("ca0a4d67-4a85-41ef-b455-38e0b64a68c0")
                .component(ComponentType.LIVESTREAM.getValue(), mLiveStreamID.toString())
                .build())
      }
      R.string.purchase_fail_limit_gift_no_quota -> {
        GenericLogEventUtils.sendViewTag(
            GenericLogEventTag
                .TagBuilder("toast_view_limit.gift_no.quota")
                .prefix("none")
                .keyword("d92bbdd8-f2fe-4ed1-979e-c169ff97a9d7")
                .component(ComponentType.LIVESTREAM.getValue(), mLiveStreamID.toString())
                .build())
      }
      R.string.purchase_fail_limit_gift_group_call -> {
        GenericLogEventUtils.sendViewTag(
            GenericLogEventTag
                .TagBuilder("toast_view_limit.gift_group.call")
                .prefix("none")
                .keyword("e4d9e855-66e6-4466-910a-e869fd699bf8")
                .component(ComponentType.LIVESTREAM.getValue(), mLiveStreamID.toString())
                .build())
      }
      else -> return
    }

    // The toast uses a custom inflated view and fills the bottom edge horizontally.
    val binding = ToastLimitGiftErrorBinding.inflate(LayoutInflater.from(requireActivity()))
    binding.messageText.text = getString(stringRes)
    val toast = Toast(requireActivity())
    toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL or Gravity.CENTER_HORIZONTAL, 0, 0)
    toast.duration = Toast.LENGTH_SHORT
    toast.view = binding.root
    val compatToast = ToastCompat(null, toast, requireActivity())
    compatToast.show()
  }

  private fun showLivePIPSearch() {
    // Only one search dialog is kept open. The current stream, and the PIP stream if one exists,
    // are passed as already selected.
    if (!isAdded || mLiveModel == null) return
    if (mLivePIPSearchDialog != null) mLivePIPSearchDialog!!.dismiss()
    val selectedList = ArrayList<Int>()
    selectedList.add(mLiveModel!!.liveStreamID)
    if (mPIPModel != null) {
      selectedList.add(mPIPModel!!.liveStreamID)
    }
    mLivePIPSearchDialog =
        DialogLogic.getInstance()
            .showLivePipSearchDialog(
                activity, selectedList, false, object : LivePIPSearchDialogFragment.LivePIPSearchListener {
              override fun onLiveModelPicked(liveModel: LiveModel) {
                // The pick can arrive after the fragment is detached, so it is dropped then.
                if (!isAdded) return
                openPIPView(liveModel)
                mLivePIPSearchDialog!!.dismiss()
                dismissMoreDialog()
                apiClient.notifyPIPStarted()
              }
            })
  }

  private fun showLuckyDrawInsufficientPointDialog() {
    DialogLogic.getInstance()
        .showLuckyDrawPointInsufficientDialog(
            activity,
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
              override fun onSingleClick() {}
              override fun onPositiveClick() {}
              // The negative button is the one that continues to the gift purchase flow.
              override fun onNegativeClick() {
                checkBlacklistBeforeShowGiftPurchaseDialog()
              }
            })
  }

  /**
   * The lock covers only this synchronous part. The getUserInfo callback runs later, outside it.
   */
  @Synchronized
  private fun showNewBieStreamerInfoDialog(
      paramType: ProfileContract.ParamType, param: Any?, entryPoint: String?,
      liveGiftsModel: LiveGiftsModel) {
    try {
      // Only pokes whose receiver is the current user open the dialog.
      if (liveGiftsModel.pokeInfo == null
          || !liveGiftsModel.pokeInfo.receiver.userID.equals(myUserId)) {
        return
      }
      var armyInfo: ArmyInfoModel? = null
      var streamerUserID = ""
      // Each param type returns early when it refers to the current user. OPENID looks the army
      // member up by name instead of by user ID.
      if (paramType == ProfileContract.ParamType.MODEL) {
        val userModel = param as UserModel
        if (myUserId.equals(userModel.userID)) return
        streamerUserID = userModel.userID
        armyInfo = armyViewModel.value.findArmyMemberByUserId(streamerUserID)
      } else if (paramType == ProfileContract.ParamType.USER_ID) {
        streamerUserID = param as String
        if (myUserId.equals(streamerUserID)) return
        armyInfo = armyViewModel.value.findArmyMemberByUserId(streamerUserID)
      } else if (paramType == ProfileContract.ParamType.OPENID) {
        val streamerOpenId = param as String
        // A null myOpenId throws here. The outer catch then logs it and no dialog is shown.
        if (myOpenId!!.equals(streamerOpenId)) return
        armyInfo = armyViewModel.value.findArmyMemberByName(streamerOpenId)
      }
      // Any earlier poke dialog is dismissed before the sender lookup, so at most one is pending.
      if (mNewBiePokeDialog != null) mNewBiePokeDialog!!.dismiss()
      if (!TextUtils.isEmpty(myUserId) && !TextUtils.isEmpty(mStreamUserID)) {
        if (myUserId.equals(mStreamUserID)) {
        }
      }
      // Fixed copy of armyInfo for the asynchronous callback.
      val fromArmy = armyInfo
      // The dialog profiles the poke sender, not the streamer passed in as param. Exceptions
      // thrown inside this callback are not covered by the surrounding try.
      apiClient.getUserInfo(
          liveGiftsModel.pokeInfo.sender.userID,
          object : ResponseCallback<UserModel> {
            override fun onSuccess(userModel: UserModel?) {
              // The response may come back after the fragment is detached, or with no user, and is
              // ignored in both cases.
              if (!isAdded || userModel == null) return
              // When doRePokeCheck handles the poke, no dialog is shown.
              if (liveGiftsModel.pokeInfo != null
                  && doRePokeCheck(liveGiftsModel.pokeInfo)) {
                return
              }
              // In a group call, a dialog that is still attached is closed before it is replaced.
              if (liveGiftsModel.pokeInfo != null
                  && liveGiftsModel.pokeInfo.isGroupCall
                  && mNewBiePokeDialog != null
                  && mNewBiePokeDialog!!.isAdded) {
                mNewBiePokeDialog!!.dismiss()
              }
              mNewBiePokeDialog =
                  DialogLogic.getInstance()
                      .showStreamerProfileNewBieDialog(
                          activity, "view_type_viewer",
                          "",
                          fromArmy,
                          mLiveModel,
                          true,
                          true,
                          "" + userModel.liveStreamID,
                          StreamerProfileNewBieDialogFragment.ParamType.MODEL,
                          userModel,
                          userModel.bio, entryPoint,
                          object : StreamerProfileNewBieDialogFragment.PokeNewBieActionListener {
                            override fun onPokeAndFollow() {
                              if (!isAdded) return
                              LogEventUtil.logUserPokeButtonClick(context, "poke_and_follow")
                              // The poke result is ignored. Following goes ahead without waiting
                              // for it.
                              ApiManager.pokeUser(
                                  activity, true, mLiveStreamID.toString(), mLiveModel!!.userID,
                                  true, ApiManager.POKE_SOURCE,
                                  object : ApiManager.PokeUserActionCallback {
                                    override fun onResult(success: Boolean, message: String?) {}
                                  })
                              // A senderRoomID that does not parse is logged and becomes 0.
                              // Outside a group call the room is always 0.
                              val senderRoom = if (isGroupCall()) {
                                // in a group call, follow through the sender's room
                                try {
                                  liveGiftsModel.pokeInfo.senderRoomID.toInt()
                                } catch (e: Exception) {
                                  LogDog.logThrowable(e)
                                  0
                                }
                              } else 0
                              sendToFollowStreamer(userModel, true, senderRoom)
                            }

                            override fun onPoke() {
                              if (!isAdded) return
                              LogEventUtil.logUserPokeButtonClick(context, "poke")
                              ApiManager.pokeUser(
                                  activity, true, mLiveStreamID.toString(), mLiveModel!!.userID,
                                  true, ApiManager.POKE_SOURCE,
                                  object : ApiManager.PokeUserActionCallback {
                                    override fun onResult(success: Boolean, message: String?) {}
                                  })
                            }

                            override fun onClose() {}
                          })
            }

            override fun onFailure(error: ResponseError?) {}
          })
    } catch (e: Exception) {
      LogDog.logThrowable(e)
    }
  }

  /**
   * Nothing is shown without a stored reward gift ID.
   */
  private fun showOnBoardingRewardDialog() {
    val giftId = Setting.getUserSetting().getOnboardingRewardGiftId()
    if (TextUtils.isEmpty(giftId)) return
    val giftModel = getGiftModel(giftId, false)
    // The icon is set only when the gift is found locally. The dialog is shown either way.
    if (giftModel != null) {
      mLiveInteractionOnBoardingViewModel.value.setIconUrl(giftModel.icon)
    }
    val dialog = OnboardingRewardDialogFragment.newInstance()
    dialog.show(activity!!.supportFragmentManager, "OnboardingRewardDialogFragment")
  }
}
