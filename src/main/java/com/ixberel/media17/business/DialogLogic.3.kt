package com.ixberel.media17.business

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.GiftEventFragment
import com.ixberel.media17.fragment.RevenueDialogFragment
import com.ixberel.media17.fragment.RevenueLogDescFragment
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.NewE7HelpDialogFragment
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment
import com.ixberel.media17.fragment.dialog.VoiceMessageGiftDialogFragment
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxComingDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveFailDialogFragment
import com.ixberel.media17.modules.clip.args.ReportDialogArgs
import com.ixberel.media17.modules.clip.args.ReportItem
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.genrelive.fragment.GenreLiveFilterSettingDialogFragment
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.TutorialEntryType
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLiverIntroductionBottomSheetDialogFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLiverMotionsListDialogFragment
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.newuser.dialog.NewUserGiftDialogFragment
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import com.ixberel.media17.modules.streamernetworkstatus.fragment.NetworkStatusDialogFragment
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState
import com.ixberel.media17.modules.videochat.fragment.StreamerVideoChatListDialog
import com.ixberel.media17.modules.videochat.fragment.VideoChatConfigDialog
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.utils.Logs
import java.util.HashMap
import java.util.Locale

/**
 * Opens the app's dialogs and dialog fragments on a FragmentActivity or Fragment.
 */
@Deprecated("Deprecated")
enum class DialogLogic {
    /**
     * The single enum constant is the only instance of this class.
     */
    INSTANCE;

    fun showBirthdayUpdatedDialog(activity: FragmentActivity,
                                  purchaseQuotaUiState: PurchaseQuotaUiState?,
                                  listener: DialogInterface.OnDismissListener?) {
        // With no quota state nothing is shown, and the dismiss listener is never attached or
        // called.
        if (purchaseQuotaUiState == null) {
            return
        }

        // The price reads as the currency code, a space, a dollar sign and the grouped amount,
        // e.g. code "TWD" with amount 1234 gives "TWD $1,234" in an English locale. The grouping
        // separator follows the device locale, and a null amount shows as 0.
        val priceDisplay = String.format(Locale.getDefault(),
            "%s $%,d",
            purchaseQuotaUiState.currencyCode,
            purchaseQuotaUiState.amount ?: 0)

        // The helper may return null. The text size and dismiss listener below are applied only
        // when a dialog was actually created.
        val dialogFragment: NormalConfirmDialogFragment? = showNormalConfirmDialogFull(
            activity, false,
            activity.getString(2131888727),
            StringCompact.format2(activity.getString(2131888726), priceDisplay),
            activity.getString(2131888724),
            "",
            null, true, "BirthdayUpdatedDialog"
        )
        dialogFragment?.setTextSize(14F)
        // A null listener skips the call entirely instead of passing null through.
        if (listener != null) {
            dialogFragment?.setOnDismissListener(listener)
        }
    }

    fun showGameGiftDialog(activity: FragmentActivity?, gameModel: GiftMetaModel.GameMetaModel?,
                           viewerSize: Int): GameGiftDialogFragment? {
        try {
            // A null or finished activity returns null without showing anything. Any exception
            // while building or showing is logged and also yields null, so callers cannot tell the
            // two cases apart.
            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = GameGiftDialogFragment()
                dialog.bindLiveGame(gameModel)
                dialog.setResultCode(viewerSize)

                // The viewer game dialog is shown under this fixed tag, while the broadcast
                // variant below uses plain showDialog. Code that looks the dialog up by tag
                // depends on this string.
                showDialogWithTag(activity, dialog, "UIDialogFragmentSupportPip")

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showBroadcastGameGiftDialog(activity: FragmentActivity?, gameModel: GiftMetaModel.GameMetaModel?,
                                    viewerSize: Int,
                                    presenter: LiveBroadcastContract.LiveBroadcastPresenter?): GameGiftDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = GameGiftDialogFragment()
                dialog.bindBroadcastGame(presenter, gameModel)
                dialog.setResultCode(viewerSize)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showNetworkStatusDialog(activity: FragmentActivity?): NetworkStatusDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = NetworkStatusDialogFragment.newInstance()

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Nothing is returned, so the caller cannot keep a handle to dismiss this dialog later.
     */
    fun showNewE7HelpDialog(activity: FragmentActivity?, target: Any?, clickListener: NewE7HelpDialogFragment.MoreButtonClickListener?){
        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity))
                return

            // The dialog is cancelable, so back or an outside touch closes it without any button.
            val dialog: DialogFragment = NewE7HelpDialogFragment.newInstance(target, clickListener)
            dialog.setCancelable(true)

            showDialog(activity, dialog)

        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }


    fun showActionConfirmDialog(activity: FragmentActivity){
        // Title is empty. The negative button opens notification settings, and the positive button
        // and dismissal do nothing beyond closing.
        showNormalConfirmDialogWithSecondaryText(activity,
                true,
                "",
                activity.getString(2131888068),
                activity.getString(2131892324),
                activity.getString(2131888066),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {

                    override fun onNegativeClick() {
                        AppLogic.getInstance().openNotificationSettings(null, activity);
                    }

                    override fun onPositiveClick() {}

                    override fun onDismissed() {}
                })
    }

    fun showSimpleConfirmDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener?){
        // All three buttons are no-ops, so the caller's dismiss listener is the only hook that
        // reacts to this dialog.
        val dialogFragment: NormalConfirmDialogFragment? = showNormalConfirmDialogWithListener(
                activity,
                false,
                null,
                activity.getString(2131888019),
                activity.getString(2131891064),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {}

                    override fun onDismissed() {}

                    override fun onNegativeClick() {}
                })
        if (dialogFragment != null) {
            dialogFragment.setGravity2(0)
            dialogFragment.setOnDismissListener(listener)
        }
    }

    fun showDefaultConfirmDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener?){
        // Same as the simple confirm dialog but with different text and a fixed 14 text size. The
        // caller's dismiss listener is the only reaction.
        val dialogFragment: NormalConfirmDialogFragment? = showNormalConfirmDialogWithListener(
                activity,
                false,
                null,
                activity.getString(2131888150),
                activity.getString(2131891064),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {}

                    override fun onDismissed() {}

                    override fun onNegativeClick() {}
                })
        if (dialogFragment != null) {
            dialogFragment.setGravity2(0)
            dialogFragment.setTextSize(14F);
            dialogFragment.setOnDismissListener(listener)
        }
    }

    fun showReportDialog(activity: FragmentActivity, reportItems: List<ReportItem>, pageName: String?, eventListener: ReportDialogFragment.OnReportDialogEventListener?, dismissListener: DialogInterface.OnDismissListener?): ReportDialogFragment? {
        try {
            // activity is non-null in this signature, so only the alive check is needed.
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }

            val dialog = ReportDialogFragment()

            // The report items reach the fragment through arguments built by ReportDialogArgs. The
            // listeners and page name are set directly on the instance.
            val args = ReportDialogArgs(reportItems)
            dialog.setArguments(args.toBundle())
            dialog.setListener(eventListener)
            dialog.setOnDismissListener(dismissListener)
            dialog.setPage(pageName)
            showDialog(activity, dialog)

            return dialog
        } catch (ex: Exception) {
            // Unlike the other helpers, failures here are printed to the stack trace rather than
            // sent to LogDog.
            ex.printStackTrace()
            return null
        }
    }

    fun showVLiverMotionsListDialog(fragment: Fragment?): VLiverMotionsListDialogFragment? {
        try {
            // The fragment's activity gates the call, but the dialog is shown through the
            // fragment, not the activity.
            if (fragment == null || !ActivityExt.isActivityAlive(fragment.activity)) return null

            var dialogFragment = VLiverMotionsListDialogFragment.newInstance()

            showInChildFragment(fragment, dialogFragment)

            return dialogFragment

        } catch (exp: RuntimeException) {
            // Only RuntimeException is caught here. The failure goes to both the crash log and
            // LogDog before null is returned.
            Logs.logToCrashlytics(6, VLiverMotionsListDialogFragment::class.java.simpleName, "failure to launch VLiverMotionsListingDialogFragment !!!" + exp.toString())
            LogDog.instance.logThrowable(exp)
        }
        return null
    }

    fun showVLiverIntroductionDialog(activity: FragmentActivity?, entryType: TutorialEntryType?): VLiverIntroductionBottomSheetDialogFragment? {
        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            var dialogFragment = VLiverIntroductionBottomSheetDialogFragment.newInstance(entryType)

            showDialog(activity, dialogFragment)


            return dialogFragment

        } catch (exp: RuntimeException) {
            LogDog.instance.logThrowable(exp)
        }
        return null
    }

    fun showRevenueDialog(activity: FragmentActivity?, cancelable: Boolean, balance: Int,
                          point: Int, type: RevenueDialogFragment.TYPE?,
                          listener: RevenueDialogFragment.ActionListener?): RevenueDialogFragment? {

        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            val dialog = RevenueDialogFragment()
            dialog.setCancelable(cancelable)
            dialog.setListener(listener)
            dialog.setType(type)
            val arguments = Bundle()
            // Balance and point travel in the fragment arguments, which Android restores when the
            // fragment is recreated. Listener and type are set through setters and are not part of
            // the Bundle.
            arguments.putInt("BUNDLE_MONEY", balance)
            arguments.putInt("BUNDLE_POINT", point)
            dialog.arguments = arguments

            showDialog(activity, dialog)

            return dialog
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showVoiceMessageGiftDialog(activity: FragmentActivity?, isFullscreen: Boolean, cancelable: Boolean,
                                   liveStreamId: Int, listener: VoiceMessageGiftDialogFragment.VoiceMessageGiftListener?):
            VoiceMessageGiftDialogFragment? {
        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            val dialog = VoiceMessageGiftDialogFragment()
            dialog.isCancelable = cancelable
            dialog.setListener(listener)
            val arguments = Bundle()
            // The fullscreen flag and stream id go into the arguments under these keys, and the
            // fragment reads them back by the same names.
            arguments.putBoolean("BUNDLE_IS_FULLSCREEN", isFullscreen)
            arguments.putInt("LIVE_STREAM_ID", liveStreamId)
            dialog.arguments = arguments

            showDialog(activity, dialog)

            return dialog
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * activity is only checked for liveness. The dialog is shown through parentFragment, which is
     * not checked here.
     */
    fun showBonusBoxComingDialog(activity: FragmentActivity?, parentFragment: Fragment, redEnvelopeInfoModel: RedEnvelopeInfoModel?): BonusBoxComingDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxComingDialogFragment.newInstance(redEnvelopeInfoModel)

                showInChildFragment(parentFragment, dialog)

                return dialog
            }
        } catch (exception: java.lang.Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * As with the coming dialog, the activity only gates the call and parentFragment hosts the
     * dialog. Both models are passed as given, even when null.
     */
    fun showBonusBoxReceiveFailDialog(activity: FragmentActivity?, parentFragment: Fragment,
                                      redEnvelopeInfoModel: RedEnvelopeInfoModel?,
                                      redEnvelopeResultModel: RedEnvelopeResultModel?): BonusBoxReceiveFailDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = BonusBoxReceiveFailDialogFragment.newInstance(redEnvelopeInfoModel, redEnvelopeResultModel)

                showInChildFragment(parentFragment, dialog)

                return dialog
            }
        } catch (exception: java.lang.Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showGiftEventDialog(activity: FragmentActivity?, cancelable: Boolean, liveId: String?, eventId: String?,
                            pageName: String?, listener: GiftEventFragment.OnListener?): GiftEventFragment? {
        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            val dialog = GiftEventFragment(liveId, eventId, pageName, listener)
            dialog.isCancelable = cancelable

            showDialog(activity, dialog)

            return dialog
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showRevenueLogDescDialog(activity: FragmentActivity?, cancelable: Boolean): RevenueLogDescFragment? {

        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            val dialog = RevenueLogDescFragment()
            dialog.setCancelable(cancelable)

            showDialog(activity, dialog)

            return dialog
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showViewerProfileDialog(activity: FragmentActivity?, ownerUserModel: ArmyInfoModel?, liveModel: LiveModel?,
                                cancelable: Boolean, clearStack: Boolean, viewType: String?,
                                paramType: ProfileContract.ParamType?, `object`: Any?, liveIdString: String?,
                                content: String?, listener: ProfileContract.UserProfileDialogListener?,
                                hideSendGiftTab: Boolean, isGroupCallMode: Boolean): UserProfileDialogFragment? {
        // The viewer variant fixes the type to "view_type_viewer", an empty title, plain text
        // instead of HTML, bottom actions shown and no group-call member. content is forwarded as
        // the page name.
        return showUserProfileDialogFull(activity, "view_type_viewer", "", ownerUserModel, liveModel,
                cancelable, clearStack, viewType, paramType, `object`, liveIdString, false, content, true, null,
                listener, hideSendGiftTab, isGroupCallMode)
    }

    fun showUserProfileDialog(activity: FragmentActivity?, @ProfileContract.ViewType type: String?, title: String?,
                              ownerUserModel: ArmyInfoModel?, liveModel: LiveModel?,
                              cancelable: Boolean, clearStack: Boolean, viewType: String?,
                              paramType: ProfileContract.ParamType?, `object`: Any?, liveIdString: String?,
                              memberInfo: GroupCallInfo?, listener: ProfileContract.UserProfileDialogListener?,
                              hideSendGiftTab: Boolean, isGroupCallMode: Boolean): UserProfileDialogFragment? {
        // This variant always passes an empty content string, so the page name set on the fragment
        // is empty. Bottom actions are always shown.
        return showUserProfileDialogFull(activity, type, title, ownerUserModel, liveModel, cancelable, clearStack,
                viewType, paramType, `object`, liveIdString, false, "", true, memberInfo, listener,
                hideSendGiftTab, isGroupCallMode)
    }

    fun showUserProfileDialogFull(activity: FragmentActivity?, @ProfileContract.ViewType type: String?, title: String?,
                                  ownerUserModel: ArmyInfoModel?, liveModel: LiveModel?,
                                  cancelable: Boolean, clearStack: Boolean,
                                  viewType: String?,
                                  paramType: ProfileContract.ParamType?, `object`: Any?, liveIdString: String?, showAsHtml: Boolean,
                                  content: String?, showBottomActions: Boolean, memberInfo: GroupCallInfo?,
                                  listener: ProfileContract.UserProfileDialogListener?,
                                  hideSendGiftTab: Boolean, isGroupCallMode: Boolean): UserProfileDialogFragment? {

        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            // Construction arguments go to newInstance, and the rest are applied through setters
            // before the dialog is shown.
            val dialogFragment = UserProfileDialogFragment.newInstance(type, title,
                ownerUserModel, liveModel, clearStack, showBottomActions, memberInfo)
            dialogFragment.isCancelable = cancelable
            // clearStack drives both the newInstance argument and setIsLive, so the two always
            // carry the same value.
            dialogFragment.setIsLive(clearStack)
            dialogFragment.setCloseButtonName("button_close")

            // paramType decides how `object` is cast: MODEL expects a UserModel, USER_ID and
            // OPENID expect a String. A mismatched type throws ClassCastException, which the catch
            // below logs before returning null. A null or other paramType binds no user at all.
            if (paramType == ProfileContract.ParamType.MODEL) {
                dialogFragment.bindUser(`object` as UserModel?, viewType, liveIdString)
            } else if (paramType == ProfileContract.ParamType.USER_ID) {
                dialogFragment.bindUserById(`object` as String?, viewType, liveIdString)
            } else if (paramType == ProfileContract.ParamType.OPENID) {
                dialogFragment.bindSource(`object` as String?, viewType, liveIdString)
            }

            dialogFragment.setShowAsHtml(showAsHtml)
            dialogFragment.setActionsHidden(hideSendGiftTab)
            dialogFragment.setGroupCallMode(isGroupCallMode)
            dialogFragment.setDialogListener(listener)
            dialogFragment.setPageName(content)

            showDialog(activity, dialogFragment)

            return dialogFragment
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showNewUserGiftDialog(activity: FragmentActivity?): NewUserGiftDialogFragment? {
        try {

            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = NewUserGiftDialogFragment()
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showResponseErrMsgDialog(activity: FragmentActivity?, message: String?, needFinishActivity: Boolean): ResponseErrMsgDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                // The factory receives the activity together with the flag that asks it to finish
                // the activity.
                val dialog = ResponseErrMsgDialogFragment.createNewInstance(activity, message, needFinishActivity)
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (exception: RuntimeException) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showResponseErrMsgDialogWithTitle(activity: FragmentActivity?, eventTitle: String?, message: String?, needFinishActivity: Boolean): ResponseErrMsgDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = ResponseErrMsgDialogFragment.createNewInstaceWithMessage(activity, eventTitle, message, needFinishActivity)
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (exception: RuntimeException) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }



    //videoChat
    fun showVideoChatConfigDialog(activity: FragmentActivity?, presenter: VideoChatContract.VideoChatPresenter?): VideoChatConfigDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = VideoChatConfigDialog.newInstance(presenter)
                dialog.setCancelable(true)
                showDialog(activity, dialog)

                return dialog
            }

        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showViewerVideoChatListDialog(activity: FragmentActivity?, streamId: Int, presenter: VideoChatContract.VideoChatPresenter?): ViewerVideoChatListDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = ViewerVideoChatListDialog.newInstance(presenter, streamId)
                dialog.setCancelable(true)
                showDialog(activity, dialog)

                return dialog
            }

        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showStreamerVideoChatListDialog(activity: FragmentActivity?, streamId: Int, presenter: VideoChatContract.VideoChatPresenter?): StreamerVideoChatListDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = StreamerVideoChatListDialog.newInstance(presenter, streamId)
                dialog.setCancelable(true)
                showDialog(activity, dialog)

                return dialog
            }

        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    fun showVirtualStreamRegulationDialog(fragment: Fragment?, listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?,
                                    singleBlockListener: View.OnClickListener?): CustomContentDialogFragment?{
        // This helper has no try/catch, so an inflation or show failure reaches the caller. Only
        // the null or dead-activity case returns null.
        if (fragment == null || !ActivityExt.isActivityAlive(fragment.activity)) return null

        // Inflating with a null root means the layout root's own layout params are not applied.
        // The dialog sizes the view instead.
        val customView = fragment.layoutInflater.inflate(2131493394, null).apply {
            // The image inside the custom view gets its own click listener, separate from the
            // dialog's confirm listener.
            this.findViewById<ImageView>(2131297088).setOnClickListener(singleBlockListener)
        }

        // A null result skips the page setup below. Otherwise the page name is set before the page
        // info is refreshed, so the refresh sees the new name.
        return getInstance().showCustomContentDialog(fragment.activity, false, null,
                fragment.getString(2131893856), customView, listener)
                ?.apply {
            setPage("Dialogue_VirtualStreamRegulation")
            forceRefreshPageInfo()
        }
    }

    fun showGiftTabDialog(fragment: Fragment?, tabModel: LiveGiftModelsTab?, dimBackgroundEnable: Boolean,
                          showLayoutOverlay: Boolean, viewWidth: Int, viewHeight: Int, viewGravity: Int,
                          listener: GiftTabFragment.GiftTabFragmentClickListener?,
                          showGiftMap: Boolean, gameGiftType: Int, giftMap: HashMap<String, GiftModel>?,
                          eventId: String?, viewerInfo: PrivateMessageViewerInfoModel?,
                          baggageModels: BaggageModels?, sourceKey: String?,
                          goodsModelImpl: LimitedGoodsGiftTabImpl?,
                          tabData: GiftTabFragmentData?,
                          concertMode: Boolean): GiftTabFragment? {

        try {
            // The host fragment must be added, not just have a live activity, because this dialog
            // is shown through the fragment itself.
            if (fragment != null && fragment.isAdded && ActivityExt.isActivityAlive(fragment.activity)) {
                val giftTabFragment = GiftTabFragment()
                // A custom size is applied only when both dimensions are positive. Otherwise the
                // fragment keeps its own size and viewGravity is ignored.
                if (viewWidth > 0 && viewHeight > 0) {
                    giftTabFragment.setViewSize(viewWidth, viewHeight, viewGravity)
                }
                // The dim-background flag doubles as the cancelable flag, so disabling dimming
                // also prevents dismissing by touch or back.
                giftTabFragment.setCancelable(dimBackgroundEnable)
                giftTabFragment.setLeaderboard(showGiftMap, gameGiftType)
                giftTabFragment.setShowOverlay(showLayoutOverlay)
                giftTabFragment.setClickListener(listener)
                giftTabFragment.setTabModel(tabModel)
                giftTabFragment.setGiftMap(giftMap)
                giftTabFragment.setEventId(eventId)
                giftTabFragment.setViewerInfo(viewerInfo)
                giftTabFragment.setBaggageModels(baggageModels)
                giftTabFragment.setSourceKey(sourceKey)
                giftTabFragment.setGoodsPresenter(goodsModelImpl)
                giftTabFragment.setTabData(tabData)
                // A fresh Bundle replaces any earlier arguments, so concert mode is the only
                // argument this fragment receives. Everything else arrives through the setters
                // above.
                val giftTabArguments = Bundle()
                giftTabArguments.putBoolean("arg_concert_mode", concertMode)
                giftTabFragment.arguments = giftTabArguments

                showInChildFragment(fragment, giftTabFragment)

                return giftTabFragment
            }
        }
        catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    fun showGenreLiveFilterSettingDialog(activity: FragmentActivity?): GenreLiveFilterSettingDialogFragment? {
        try {

            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = GenreLiveFilterSettingDialogFragment.newInstance()

                showDialog(activity, dialog)

                return dialog
            }

        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }
}
