package com.ixberel.media17.business

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.ClanDialogFragment
import com.ixberel.media17.fragment.dialog.ClipFuctionDialogFragment
import com.ixberel.media17.fragment.dialog.CouponDialogFragment
import com.ixberel.media17.fragment.dialog.CreateVoteDialogFragment
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.fragment.dialog.GuardianDialogFragment
import com.ixberel.media17.fragment.dialog.PokeBackDialogFragment
import com.ixberel.media17.fragment.dialog.PolicyAgreementDialog
import com.ixberel.media17.fragment.dialog.SignUpTutorialDialogFragment
import com.ixberel.media17.model.CheckInModel
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.VipGroupModel
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.modules.clips.adapter.CustomColorAdapter
import com.ixberel.media17.modules.clips.mainpage.fragment.CustomColorDialogFragment
import com.ixberel.media17.modules.comment.dialog.PinCommentUserListDialogFragment
import com.ixberel.media17.modules.common.fragment.PNReminderDialogFragment
import com.ixberel.media17.modules.dailycheckin.dialogfragment.ComebackUserFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.dialogfragment.GuestModeLoginDialogFragment
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.iappromotion.dialogfragment.IAPPromotionDialogFragment
import com.ixberel.media17.modules.iappromotion.interfaces.IAPPromotionDialogListener
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel
import com.ixberel.media17.modules.incentive.energyrank.ui.AboutEnergyRankDialog
import com.ixberel.media17.modules.incentive.energyrank.ui.EnergyRankDialogFragment
import com.ixberel.media17.modules.incentive.energyrank.ui.EnergyRankUpDialogFragment
import com.ixberel.media17.modules.incentive.spotlight.fragment.SpotlightBottomSheetDialog
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightArgs
import com.ixberel.media17.modules.incentive.superfan.fragment.AboutSnackFragment
import com.ixberel.media17.modules.incentive.superfan.fragment.FanLevelUpDialogFragment
import com.ixberel.media17.modules.live.component.rockarea.dialog.RockAreaFilterDialogFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastTutorialDialogFragmentV2
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.painter.fragment.PainterDialogFragment
import com.ixberel.media17.modules.pk.fragment.PkMatchInvitingDialogFragment
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageAboutDialogFragment
import com.ixberel.media17.modules.rockarea.fragment.RockAreaListDialogFragment
import com.ixberel.media17.modules.share.Share17DialogFragment
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerCreateEventDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventGiftListDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.modules.streamermenu.fragment.StreamerMenuInfoDialogFragment
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.garvaren.libstreaming.painter.PainterView

/**
 * Single-constant enum used as a process-wide singleton holding no state. Every method is a
 * stand-alone helper reached through INSTANCE.
 */
@Deprecated("")
enum class DialogLogic {
    INSTANCE;

    /**
     * Shared pattern for the show helpers: a null or no-longer-alive activity yields null and
     * shows nothing. An exception while building or showing is logged and also yields null, so
     * callers must treat null as "not shown".
     */
    fun showPNReminderDialog(activity: FragmentActivity?, reminderType: Int, eventKey: String?): PNReminderDialogFragment? =
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    PNReminderDialogFragment().apply {
                        setReminderInfo(reminderType, eventKey)
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    fun showShare17Dialog(activity: FragmentActivity?, feedModel: FeedModel?, isMine: Boolean): Share17DialogFragment? =
        try {
            activity?.let { nonNullActivity ->
                if (ActivityExt.isActivityAlive(nonNullActivity)) {
                    Share17DialogFragment.newInstance(feedModel, isMine).apply {
                        isCancelable = true
                    }.also { fragment -> showDialog(nonNullActivity, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    fun showClanDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        type: ClanDialogFragment.TYPE,
        clanName: String?,
        listener: ClanDialogFragment.ClanDialogListener?
    ): ClanDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                ClanDialogFragment(type, clanName, listener).apply {
                    // this. is needed: inside apply, the plain name resolves to the function
                    // parameter, and assigning a parameter does not compile.
                    this.isCancelable = isCancelable
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    fun showGuardianDialog(
        activity: FragmentActivity?,
        userId: String?,
        isFullScreen: Boolean,
        isCancelable: Boolean,
        type: ContentType?,
        contentId: String?,
        listener: DialogPickerDialogListener?
    ): GuardianDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                GuardianDialogFragment().apply {
                    // The property is set through this. because the parameter of the same name
                    // shadows it inside apply.
                    this.isCancelable = isCancelable
                    setPickerListener(listener)
                    // These key strings are the only link between the values set here and whatever
                    // reads the fragment's arguments. Renaming a key on one side alone loses the
                    // value.
                    arguments = Bundle().apply {
                        putString("BUNDLE_GUARDIAN_USERID", userId)
                        putBoolean("BUNDLE_GUARDIAN_FULLSCREEN", isFullScreen)
                        putSerializable("BUNDLE_CONTENT_TYPE", type)
                        putString("BUNDLE_CONTENT_ID", contentId)
                    }
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    fun showPainterDialog(
        activity: FragmentActivity?,
        painterView: PainterView?,
        listener: PainterDialogFragment.PainterDialogListener?
    ): PainterDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                PainterDialogFragment(painterView, listener).also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Shown as non-cancelable, so back or outside taps do not close it. The fragment itself has to
     * dismiss.
     */
    fun showSignUpTutorialDialog(activity: FragmentActivity?): SignUpTutorialDialogFragment? =
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    SignUpTutorialDialogFragment.newInstance().apply {
                        isCancelable = false
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: RuntimeException) {
            LogDog.logThrowable(exception)
            null
        }

    fun showGuestModeLoginDialog(activity: FragmentActivity?): GuestModeLoginDialogFragment? =
        showGuestModeLogin(activity, false)

    fun showPinCommentUserListDialog(activity: FragmentActivity?, userList: List<String>?): PinCommentUserListDialogFragment? =
        try {
            activity?.let {
                // A null or empty user list shows nothing and returns null, the same as a dead
                // activity.
                if (ActivityExt.isActivityAlive(it) && !ArrayUtils.isCollectionEmpty(userList)) {
                    PinCommentUserListDialogFragment.newInstance(userList).also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            // Logged to both LogDog and Logs here, unlike most helpers, which use LogDog only.
            Logs.e(exception)
            null
        }

    fun showSpotlightDialog(parentFragment: Fragment?, giftAmount: Int, giftImageUrl: String?, isEffect: Boolean): SpotlightBottomSheetDialog? =
        try {
            parentFragment?.let {
                // Gated on the parent fragment being added rather than on the activity being
                // alive. The sheet goes into the parent's child fragment manager under the tag
                // that the dismiss helpers below look up.
                if (it.isAdded) {
                    SpotlightBottomSheetDialog.newInstance(SpotlightArgs(giftAmount, giftImageUrl, isEffect)).also { dialog ->
                        showInChildFragmentWithTag(it, dialog, SpotlightBottomSheetDialog.getTag())
                    }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    /**
     * Returns nothing, so callers cannot keep a handle on the fragment. A dead or null activity
     * and a caught failure both pass silently.
     */
    fun showClipFunctionDialog(activity: FragmentActivity?, listener: ClipFuctionDialogFragment.ClipFunctionDialogListener?) {
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    ClipFuctionDialogFragment().apply {
                        setListener(listener)
                    }.also { fragment -> showDialog(it, fragment) }
                }
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }

    /**
     * forced selects the full-screen form. showGuestModeLoginDialog always passes false.
     */
    fun showGuestModeLogin(activity: FragmentActivity?, forced: Boolean): GuestModeLoginDialogFragment? =
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    GuestModeLoginDialogFragment().apply {
                        setFullScreen(forced)
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    fun showPkMatchInvitingDialog(
        activity: FragmentActivity?,
        producer: UserModel?,
        matchType: Int,
        liveId: String?,
        invitingFriendsUserId: Set<String>?,
        matchTimeout: Int
    ): PkMatchInvitingDialogFragment? = try {
        activity?.let {
            // A missing producer returns null before the activity state is even checked.
            if (producer != null) {
                if (ActivityExt.isActivityAlive(it)) {
                    PkMatchInvitingDialogFragment.newInstance(
                        producer,
                        matchType,
                        liveId,
                        invitingFriendsUserId,
                        matchTimeout
                    ).also { fragment -> showDialog(it, fragment) }
                } else null
            } else null
        }
    } catch (exception: RuntimeException) {
        LogDog.logThrowable(exception)
        null
    }

    fun showStreamerCreateEventDialog(
        activity: FragmentActivity?,
        presenter: StreamerEventContract.StreamerEventPresenter?
    ): StreamerCreateEventDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                StreamerCreateEventDialogFragment.newInstance(presenter).apply {
                    isCancelable = true
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: RuntimeException) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Each call dismisses only fragments registered under that tag. A dialog shown under another
     * tag or through a child fragment manager may stay. The energy-rank, about-energy-rank and
     * spotlight tags are also covered by dismissIncentiveDialogs, so calling both is harmless for
     * them.
     */
    fun dismissLiveBroadcastDialogs(activity: FragmentActivity?) {
        dismissDialogsByTag(activity, RockAreaListDialogFragment.getTag())
        dismissDialogsByTag(activity, AboutEnergyRankDialog.getTag())
        dismissDialogsByTag(activity, SpotlightBottomSheetDialog.getTag())
        dismissDialogsByTag(activity, EnergyRankDialogFragment.getTag())
        dismissDialogsByTag(activity, EnergyRankUpDialogFragment.getTag())
        dismissDialogsByTag(activity, LiveBroadcastTutorialDialogFragmentV2.getTag())
    }

    fun showComebackUserDialog(activity: FragmentActivity?, data: CheckInModel.ComebackRetention?): ComebackUserFragment? =
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    ComebackUserFragment.newInstance(data).apply {
                        isCancelable = true
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    fun showHandDrawCreateGiftDialog(
        activity: FragmentActivity?,
        boardHeightDp: Int,
        decorationBitmap: Bitmap?,
        drawStrokePrice: Int,
        type: ContentType?,
        contentId: String?,
        listener: HandDrawCreateGiftDialogFragment.HandDrawnCreateBoardInterface?
    ): HandDrawCreateGiftDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                // All board settings are applied before showDialog so they exist when the fragment
                // is attached.
                HandDrawCreateGiftDialogFragment().apply {
                    isCancelable = true
                    setBoardHeight(boardHeightDp)
                    setDecorationBitmap(decorationBitmap)
                    setPricePerStep(drawStrokePrice)
                    setBoardListener(listener)
                    setContentInfo(type, contentId)
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        Logs.e(exception)
        null
    }

    fun showPokeBackDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        pokeExtInfo: PokeInfo.PokeExtInfo?,
        userModel: UserModel?,
        isGroupCall: Boolean,
        pokeActionListener: PokeBackDialogFragment.PokeActionListener?
    ): PokeBackDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                PokeBackDialogFragment().apply {
                    setUser(userModel)
                    // this. targets the fragment property. Without it the name would mean the
                    // isCancelable parameter.
                    this.isCancelable = isCancelable
                    setListener(pokeActionListener)
                    arguments = Bundle().apply {
                        // The extra info travels as a JSON string rather than a Parcelable. Gson
                        // turns a null pokeExtInfo into the text "null", so the key is always
                        // present.
                        putString("bundle_pokeextinfo", Gson().toJson(pokeExtInfo))
                        putBoolean("bundle_is_group_call", isGroupCall)
                    }
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Here the try sits inside let, so a null activity never enters it. Failures go to Crashlytics
     * and the stack trace instead of LogDog.
     */
    fun showStreamerEffectDialog(activity: FragmentActivity?): StreamerEffectDialogFragment? =
        activity?.let {
            try {
                if (ActivityExt.isActivityAlive(it)) {
                    StreamerEffectDialogFragment.newInstance().apply {
                        isCancelable = true
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            } catch (exception: RuntimeException) {
                Logs.logToCrashlytics(
                    Log.ERROR,
                    StreamerEffectDialogFragment::class.java.simpleName,
                    "failure to launch StreamerEffectDialogFragment !!!$exception"
                )
                exception.printStackTrace()
                null
            }
        }

    /**
     * Closes the incentive-related dialogs by tag. Order does not matter, since each tag is
     * handled on its own.
     */
    fun dismissIncentiveDialogs(activity: FragmentActivity?) {
        dismissDialogsByTag(activity, StreamerMenuInfoDialogFragment.getTag())
        dismissDialogsByTag(activity, AboutSnackFragment.getTag())
        dismissDialogsByTag(activity, AboutEnergyRankDialog.getTag())
        dismissDialogsByTag(activity, SpotlightBottomSheetDialog.getTag())
        dismissDialogsByTag(activity, EnergyRankDialogFragment.getTag())
        dismissDialogsByTag(activity, FanLevelUpDialogFragment.getTag())
        dismissDialogsByTag(activity, RockAreaFilterDialogFragment.getTag())
    }

    /**
     * This helper has no try/catch. An exception from showDialog reaches the caller instead of
     * turning into null.
     */
    fun showCouponDialog(
        activity: FragmentActivity?,
        couponType: CouponDialogFragment.CouponType,
        couponPoint: Int,
        retryCount: Int
    ): CouponDialogFragment? = activity?.let {
        if (ActivityExt.isActivityAlive(it)) {
            CouponDialogFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    // The coupon type is stored by its ordinal, not its name. Reordering or
                    // inserting CouponType constants changes which type a stored number means, so
                    // whatever reads this int must map it back with the same enum order.
                    putInt("bundle_coupon_type", couponType.ordinal)
                    putInt("bundle_coupon_point", couponPoint)
                    putInt("bundle_coupon_retry_count", retryCount)
                }
            }.also { fragment -> showDialog(it, fragment) }
        } else null
    }

    /**
     * No try/catch here either. An exception while inflating or showing propagates to the caller.
     */
    fun showVipJoinDialog(activity: FragmentActivity?): CustomContentDialogFragment? = activity?.let {
        if (ActivityExt.isActivityAlive(it)) {
            // A null group message means there is nothing to offer, so no dialog is built and null
            // is returned.
            val vipGroupMessage: VipGroupModel.GroupModel? = AppLogic.getInstance().getVipGroupMessage(-999, 99999999)
            if (vipGroupMessage != null) {
                // Inflated without a parent, so root layout params from the XML are not applied;
                // the dialog hosts the view.
                val inflate = it.layoutInflater.inflate(R.layout.dialog_vip_join, null as ViewGroup?)
                inflate.findViewById<TextView>(R.id.title).text = it.getString(R.string.Live_baby_v_i_p)
                inflate.findViewById<ImageView>(R.id.nickname).visibility = View.GONE
                inflate.findViewById<TextView>(R.id.genuine_name_status).visibility = View.GONE
                // The right button label is set only when the URL is valid. Otherwise null is
                // passed for it.
                val buttonRight = if (URLUtil.isValidUrl(vipGroupMessage.url)) {
                    it.getString(R.string.apply_baby_vip_url)
                } else {
                    null
                }
                LogEventUtil.logBabyVipInviteView()
                showCustomContentDialogWithButtons(
                    it,
                    false,
                    null,
                    it.getString(R.string.apply_baby_vip),
                    buttonRight,
                    inflate,
                    object : BaseNormalConfirmDialogFragment.NormalConfirmListener {

                        override fun onSingleClick() {
                        }

                        // In this dialog the positive callback is the left button. It is logged as
                        // a decline (false, "button_cancel"). The negative callback is the join
                        // action.
                        override fun onPositiveClick() {
                            LogEventUtil.logBabyVipAccept(false)
                            GenericLogEventUtils.sendTag(
                                GenericLogEventTag.TagBuilder("dialog_left_button").keyword("button_cancel").prefix("Livestream_IAPVIP.Dialog").build()
                            )
                        }

                        override fun onNegativeClick() {
                            LogEventUtil.logBabyVipAccept(true)
                            GenericLogEventUtils.sendTag(
                                GenericLogEventTag.TagBuilder("dialog_right_button").keyword("button_join.vip").prefix("Livestream_IAPVIP.Dialog").build()
                            )
                            vipGroupMessage.apply {
                                if (URLUtil.isValidUrl(url)) {
                                    try {
                                        it.startActivity(
                                            Intent(
                                                "android.intent.action.VIEW",
                                                Uri.parse(url)
                                            )
                                        )
                                        // This return leaves onNegativeClick, because apply is
                                        // inline. A valid URL therefore ends the handler whether
                                        // the view activity starts or throws, and the SMS fallback
                                        // below runs only when the URL is not valid.
                                        return
                                    } catch (e: Exception) {
                                        LogDog.logThrowable(e)
                                        // If starting the URL activity fails, the error is logged
                                        // and the handler still returns. It does not fall back to
                                        // the SMS intent.
                                        return
                                    }
                                }
                                // Without a valid URL and without a text message, the join button
                                // only logs and does nothing else.
                                if (textMessage != null) {
                                    Intent("android.intent.action.VIEW").apply {
                                        type = "vnd.android-dir/mms-sms"
                                        // The address and body extras are added only when
                                        // non-empty. A message with neither still opens the SMS
                                        // screen, just blank.
                                        if (!TextUtils.isEmpty(textMessage.number)) {
                                            putExtra("address", textMessage.number)
                                        }
                                        if (!TextUtils.isEmpty(textMessage.content)) {
                                            putExtra("sms_body", textMessage.content)
                                        }
                                        it.startActivity(this)
                                    }
                                }
                            }
                        }
                    }
                )?.apply {
                    setPage("Livestream_IAPVIP.Dialog")
                    forceRefreshPageInfo()
                }
            } else null
        } else null
    }

    /**
     * The activity is non-null here, so only liveness is checked. Failures show nothing, and
     * onAgree and onDecline are then never called from this path.
     */
    fun showPolicyAgreementDialog(activity: FragmentActivity, onAgree: () -> Unit, onDecline: () -> Unit) {
        try {
            if (!ActivityExt.isActivityAlive(activity)) {
                return
            }
            showDialog(activity, PolicyAgreementDialog.newInstance(onAgree, onDecline))
        } catch (exception: RuntimeException) {
            LogDog.logThrowable(exception)
        }
    }

    fun showStreamerEventGiftListDialog(
        activity: FragmentActivity?,
        presenter: StreamerEventContract.StreamerEventPresenter?,
        giftList: List<GiftModel>?
    ): StreamerEventGiftListDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                StreamerEventGiftListDialogFragment.newInstance(presenter, giftList).apply {
                    isCancelable = true
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: RuntimeException) {
        LogDog.logThrowable(exception)
        null
    }

    fun showCreateVoteDialog(
        activity: FragmentActivity?,
        liveStreamId: Int,
        listener: CreateVoteDialogFragment.CreateVoteListener?
    ) {
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    // The stream id and listener are set before showDialog, so they exist before
                    // the fragment is attached. Back and outside taps are disabled.
                    CreateVoteDialogFragment().apply {
                        setLiveStreamID(liveStreamId)
                        isCancelable = false
                        setCreateVoteListener(listener)
                    }.also { fragment -> showDialog(it, fragment) }
                }
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }

    /**
     * promoInfo and listener are non-null and are passed straight to newInstance.
     */
    fun showIAPPromotionDialog(
        activity: FragmentActivity?,
        promoInfo: PromotionIAPInfoModel,
        listener: IAPPromotionDialogListener
    ): IAPPromotionDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                IAPPromotionDialogFragment.newInstance(promoInfo, listener).also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * The activity is non-null, so there is no let, only the liveness check.
     */
    fun showPrivateMessageAboutDialog(
        activity: FragmentActivity,
        contentType: Int
    ): PrivateMessageAboutDialogFragment? = try {
        if (ActivityExt.isActivityAlive(activity)) {
            PrivateMessageAboutDialogFragment.newInstance(contentType).apply {
                isCancelable = true
            }.also { fragment -> showDialog(activity, fragment) }
        } else null
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    fun showStreamerEventStatusDialog(
        activity: FragmentActivity?,
        presenter: StreamerEventContract.StreamerEventPresenter?
    ): StreamerEventStatusDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                StreamerEventStatusDialogFragment.newInstance(presenter).apply {
                    isCancelable = true
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: RuntimeException) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Acts on every fragment in the activity's own manager, not just the tagged ones. Fragments
     * nested in child managers are reached only if hideOrDismissDialogs descends into them.
     */
    fun dismissFragmentDialogs(activity: FragmentActivity) {
        hideOrDismissDialogs(activity.supportFragmentManager.fragments)
    }

    fun showCustomColorDialog(
        activity: FragmentActivity?,
        itemData: ArrayList<CustomColorAdapter.TextItemData>?,
        onDialogItemClickListener: CustomColorDialogFragment.OnDialogItemClickListener?
    ) {
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    CustomColorDialogFragment.newInstance(itemData, onDialogItemClickListener).apply {
                        isCancelable = true
                    }.also { fragment -> showDialog(it, fragment) }
                }
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }
}
