/*
 * Shows the locked-room screen of a live stream and forwards unlock actions to a presenter, which
 * shares a fragment-scoped view model with this fragment. The fragment is built through create,
 * which sets the live model, the callback and the premium flag. On view creation it binds the
 * model, syncs the room and may open the unlock dialog, then wires the unlock button and
 * observers. Presenter LiveData drives the success callback, the failure dialogs and container
 * visibility. View-model LiveData (roomData, enabled, valid, count, progress) fills in the open or
 * locked layout.
 */
package com.ixberel.media17.modules.unlockroom.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentUnlockRoomBinding
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.IAPBlockedInfoModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.army.ViewerArmyOverview
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.unlockroom.UnLockRoomPresenterImpl
import com.ixberel.media17.modules.unlockroom.interfaces.UnLockRoomPresenter
import com.ixberel.media17.modules.unlockroom.model.ArmyInfoStatus
import com.ixberel.media17.modules.unlockroom.viewmodel.UnLockRoomViewModel
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.LiveStreamViewPager

class UnLockRoomFragment: BaseBindingFragment<FragmentUnlockRoomBinding>(), LiveStreamBaseInterface.LiveStreamActivityListener {
    interface UnLockCallback {
        fun onUnlocked()
    }

    companion object {

        /**
         * Premium is true only when the model has premiumContent and its previewURL is empty. For
         * example, previewURL "" gives premium, so init opens the unlock dialog. With no
         * premiumContent, premium stays false unless switchToPremium runs later.
         */
        fun create(liveModel: LiveModel,
                   unLockCallback: UnLockCallback): UnLockRoomFragment {
            val fragment = UnLockRoomFragment()
            // Both values are set as plain fields, not through fragment arguments, so they exist
            // only on this instance.
            fragment.callback = unLockCallback
            fragment.liveModel = liveModel
            liveModel.premiumContent?.let {
                fragment.setPremium(TextUtils.isEmpty(it.previewURL))
            }
            return fragment
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentUnlockRoomBinding =
        FragmentUnlockRoomBinding::inflate

    var liveModel: LiveModel? = null

    var callback: UnLockCallback? = null
    private var premium = false

    /**
     * Scoped to this fragment, so the presenter built below and the observers in initObserver
     * share one instance.
     */
    private val viewModel: UnLockRoomViewModel by lazy {
        ViewModelProviders.of(this).get(UnLockRoomViewModel::class.java)
    }

    /**
     * Built lazily on first access and captures the context at that moment. In the shown flow that
     * is init during onViewCreated, unless handleCloseActivity or a public method runs first.
     */
    private val presenter: UnLockRoomPresenter by lazy {
        UnLockRoomPresenterImpl(viewModel, context, ViewerArmyOverview(), apiClient)
    }

    /**
     * The same premiumType comparison also picks the log page name in onCreateGenericLogEventPage.
     */
    private fun isArmyOnly(): Boolean {
        return liveModel?.premiumContent?.premiumType == 2
    }

    /**
     * Turns on marquee scrolling for countFirst only when the text's measured pixel width exceeds
     * the dimension; a missing binding measures as 0 and never scrolls. Nothing here turns marquee
     * off again, so a later shorter name keeps these settings. Selection and focus are set because
     * a marquee TextView animates only while selected. A repeat limit of -1 scrolls without end.
     */
    private fun applyMarquee(text: String) {
        val totalMarqueeWidth =
            resources.getDimensionPixelSize(R.dimen.movement_command_banner_text_layer_marquee_width)
        if ((binding?.countFirst?.paint?.measureText(text) ?: 0F) > totalMarqueeWidth) {
            binding?.countFirst?.run {
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isSelected = true
                isFocusable = true
                isSingleLine = true
                marqueeRepeatLimit = -1
                isFocusableInTouchMode = true
            }
        }
    }

    /**
     * Returns without logging when no live model is set. The label follows the current premium
     * flag; from switchToPremium it is always the premium label.
     */
    private fun logViewEvent() {
        val live = liveModel ?: return

        LogEventUtil.logUiImpressionStream(
            live.liveStreamID.toString(),
            live.userID,
            if (premium) "unlock_room_premium" else "unlock_room_preview"
        )
    }

    override fun pagerScrollState(state: Int) {

    }

    override fun isPagerScrolling(isScrolling: Boolean) {

    }

    override fun onRoomChanged() {

    }

    override fun onActivityCallResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * Asks the presenter to confirm the unlock and reports true to the host. Of these listener
     * callbacks, this is the only one that calls into the presenter.
     */
    override fun handleCloseActivity(): Boolean {
        presenter.confirmUnlock()
        return true
    }

    override fun onClick(event: MotionEvent?) {

    }

    override fun onTopNotificationClicked(type: Constants.NotificationType?) {

    }

    override fun onKeyboardVisibilityEvent(visible: Boolean) {

    }

    override fun onClosePIPView() {

    }

    override fun onOpenPIPView() {

    }

    override fun onSwipe(
        gestureType: LiveStreamViewPager.GestureType?,
        eventStartPos: MotionEvent?,
        eventEndPos: MotionEvent?
    ) {

    }

    override fun skipTouchListener(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Runs the base setup first, then overrides the page name and marks this page as a root page.
     * The stream content is logged only when a live model is present.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        val isArmyOnly = liveModel?.premiumContent?.premiumType == 2
        page = when (isArmyOnly) {
            true -> {
                "Livestream_ArmyOnly"
            }
            else -> {
                "Livestream_PayPreview"
            }
        }
        isRootPage = true
        liveModel?.let {
            GenericLogEventUtils.logContent(ContentType.STREAM, it.liveStreamID.toString())
        }
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        GenericLogEventUtils.logType(ContentType.STREAM)
    }

    /**
     * The order matters: init creates the presenter and binds the model before the button and
     * observers reach the presenter's LiveData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initAction()
        initLayout()
        initObserver()
    }

    private fun init() {
        liveModel?.let {
            presenter.bindLiveModel(it)
        }
        // syncLiveStreamRoom runs on every view creation, after binding and before the optional unlock dialog,
        // so a premium view always opens the dialog from a cancelled state.
        presenter.syncLiveStreamRoom()
        if (premium) {
            presenter.showUnlockDialog()
        }
    }

    private fun initAction() {
        // Tapping the main overlay starts an unlock attempt. Its result comes back through the
        // unlocked and failure LiveData observed below.
        binding?.overlayFourth?.clicks {
            presenter.unlockRoom()
        }
    }

    private fun initLayout() {
        // This measures the host name present at view creation. A null host name is measured as
        // the text "null". Later roomData updates re-run this check after setting countFirst's
        // text.
        applyMarquee(viewModel.roomData.value?.hostName.toString())
    }

    private fun initObserver() {
        // Only a true value notifies the callback; false values are ignored.
        presenter.unlocked.observe(viewLifecycleOwner) {
            if (it) {
                callback?.onUnlocked()
            }
        }

        presenter.armyUnLockFailed.observe(viewLifecycleOwner) {
            if (it) {
                // Opens the army dialog with the presenter's current user and army data. Tapping a
                // member opens that member's profile, but only when the member's userID is not
                // empty.
                DialogLogic.getInstance()
                    .showArmyOrganizationDialog(
                        activity, object : RankMemberAdapter.OnItemClickListener { override fun onItemClick(it: ArmyInfoModel) {
                            if (!TextUtils.isEmpty(it.displayInfo.userID)) {
                                val profile = GoToUserProfileData(
                                    it.displayInfo.userID,
                                    GoToUserProfileData.IdType.USERID
                                )
                                AppLogic.getInstance().openUserProfile(activity, profile)
                            }
                        } },
                        presenter.user,
                        liveModel,
                        isArmyOnly(),
                        presenter.army
                    )
            }
        }

        // The container is shown exactly when hidden is false.
        presenter.hidden.observe(viewLifecycleOwner) {
            binding?.frameContainer?.setVisible(!it)
        }

        presenter.unLockFailed.observe(viewLifecycleOwner) {
            // On each true failure value this makes a fresh IAP status request, so repeated
            // failures each start another request.
            if (!it) return@observe

            apiClient?.getIAPBlockedInfo(object : ResponseCallback<IAPBlockedInfoModel> {
                override fun onSuccess(iapInfo: IAPBlockedInfoModel?) {
                    // A null body or a failed request ends the flow silently, with no dialog.
                    if (iapInfo == null) return

                    if (iapInfo.isIAPBlocked) {
                        DialogLogic.getInstance().showIapBlockedDialog(activity)
                    } else {
                        // The purchase dialog is shown only when a live model is set; otherwise
                        // nothing appears.
                        liveModel?.let { live ->
                            DialogLogic.getInstance().showPurchaseDialog(
                                activity,
                                true,
                                ContentType.STREAM,
                                live.liveStreamID.toString(),
                                null
                            )
                        }
                    }
                }

                override fun onFailure(error: ResponseError?) {

                }
            })
        }

        // enabled has a second observer further down. Together they toggle overlaySecond,
        // labelThird and nameFirst with the same value.
        viewModel.enabled.observe(viewLifecycleOwner) {
            binding?.overlaySecond?.setVisible(it)
        }

        // Skips the update while the fragment has no context. An open room gets the orange
        // enter-room styling and shows the avatar, online count and notice. A locked room gets
        // black styling, hides those views and shows unlock text chosen by army status.
        viewModel.roomData.observe(viewLifecycleOwner) {
            val context = context ?: return@observe

            val isOpen = it.isOpen
            if (isOpen) {
                binding?.overlayFourth?.background = ContextCompat.getDrawable(context, R.drawable.btn_line1)
                binding?.labelFifth?.text = context.getString(R.string.enter_room)
                binding?.labelFifth?.setTextColor(context.getColor(R.color.sunset_orange))
                binding?.overlayFifth?.setBackgroundColor(context.getColor(R.color.sunset_orange))
                binding?.overlayFifth?.setVisible(true)
                binding?.avatar?.setVisible(true)
                binding?.labelFourth?.setVisible(true)
                binding?.labelFourth?.setTextColor(context.getColor(R.color.sunset_orange))
                binding?.labelFirst?.setVisible(true)
                binding?.labelThird?.text = context.getString(R.string.room_was_unlocked)
            } else {
                val visible: Boolean
                val strUnlockBt: String
                val strUnlockTips: String
                // Both subscription statuses show iconFirst and put the room password into the tip
                // text. Any other status hides the icon and uses fixed strings without the
                // password.
                when (it.armyStatus) {
                    ArmyInfoStatus.NON_SUBSCRIBER -> {
                        visible = true
                        strUnlockBt = context.getString(2131886226)
                        strUnlockTips = StringCompact.format2(
                            context.getString(2131886225),
                            it.password
                        )
                    }
                    ArmyInfoStatus.NOT_MEET_REQUIRED_LEVEL -> {
                        visible = true
                        strUnlockBt = context.getString(2131886224)
                        strUnlockTips = StringCompact.format2(
                            context.getString(2131886223),
                            it.password
                        )
                    }
                    else -> {
                        strUnlockBt = context.getString(2131887413)
                        strUnlockTips =
                            context.getString(2131887415)
                        visible = false
                    }
                }
                binding?.iconFirst?.visibility = if(visible) View.VISIBLE else View.GONE
                binding?.overlayFourth?.background = ContextCompat.getDrawable(context, R.drawable.solid_white_7)
                binding?.labelFifth?.text = strUnlockBt
                binding?.labelFifth?.setTextColor(context.getColor(R.color.black))
                binding?.overlayFifth?.setBackgroundColor(context.getColor(R.color.black))
                binding?.overlayFifth?.setVisible(false)
                binding?.avatar?.setVisible(false)
                binding?.labelFourth?.setVisible(false)
                binding?.labelFourth?.setTextColor(context.getColor(R.color.black))
                binding?.labelFirst?.setVisible(false)
                binding?.labelThird?.text = strUnlockTips
            }

            // The fields from here on are set in both the open and locked cases.
            binding?.labelFourth?.text = it.onlineCount.toString()
            binding?.labelFirst?.text = StringCompact.format2(
                context.getString(2131893518),
                it.notice,
                it.ownerId
            )

            // The lock overlay, its icon and the capacity label all follow isLocked, independent
            // of isOpen.
            binding?.overlayThird?.setVisible(it.isLocked)
            binding?.iconSecond?.setVisible(it.isLocked)
            binding?.labelSixth?.text = it.capacity.toString()
            binding?.labelSixth?.setVisible(it.isLocked)
            // The text is set before applyMarquee so that measuring matches what countFirst
            // displays. A null hostName is measured as the text "null".
            binding?.countFirst?.text = it.hostName
            applyMarquee(it.hostName.toString())
            binding?.labelSecond?.text = it.coverUrl
            binding?.nameFirst?.text = it.description
            binding?.followButton?.setEntrancePage("in_stream")
            // The follow button gets a user id only when the live model carries user info;
            // otherwise it keeps any earlier id.
            liveModel?.userInfo?.userID?.let { id ->
                binding?.followButton?.setUserId(id)
            }
        }

        // count sets the bar's maximum and progress its position. If progress arrives before a
        // larger max, the bar clamps it to the current max.
        viewModel.count.observe(viewLifecycleOwner) {
            binding?.progressSecond?.max = it
        }

        viewModel.progress.observe(viewLifecycleOwner) {
            binding?.progressSecond?.progress = it
        }

        viewModel.enabled.observe(viewLifecycleOwner) {
            binding?.labelThird?.setVisible(it)
            binding?.nameFirst?.setVisible(it)
        }
        viewModel.valid.observe(viewLifecycleOwner) {
            binding?.labelSecond?.setVisible(it)
        }
    }

    /**
     * This changes only the flag; unlike switchToPremium it neither opens the dialog nor logs.
     */
    fun setPremium(boolean: Boolean) {
        premium = boolean
    }

    fun refresh() {
        presenter.dismissDialog()
    }

    /**
     * Passes the index straight to the presenter's unlock count; any range check is up to the
     * presenter.
     */
    fun updateIndex(index: Int) {
        presenter.setUnlockCount(index)
    }

    /**
     * Sets the flag before logging, so the impression is recorded with the premium label.
     */
    fun switchToPremium() {
        premium = true
        presenter.showUnlockDialog()
        logViewEvent()
    }

    /**
     * Forwards each tick's index to the presenter's count selection, which is separate from
     * updateIndex's setUnlockCount.
     */
    fun onTimeTick(index: Int) {
        presenter.selectCount(index)
    }
}
