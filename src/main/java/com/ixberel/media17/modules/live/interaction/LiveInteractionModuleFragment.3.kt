package com.ixberel.media17.modules.live.interaction

import android.view.MotionEvent
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveBottomType
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.live.component.campaign.viewmodel.CampaignViewModel
import com.ixberel.media17.modules.live.module.bottom.BottomViewModel
import com.ixberel.media17.modules.live.module.bottom.LiveBottomModuleFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.media17.view.LinearSlideLayout
import org.json.JSONArray

abstract class LiveInteractionModuleFragment : LiveInteractionBaseModuleFragment() {

    companion object

    protected val energyRankViewModel : EnergyRankViewModel by viewModels()
    protected val campaignViewModel : CampaignViewModel by viewModels()
    protected val bottomViewModel : BottomViewModel by viewModels()

    override fun checkIsShowBaggageMissionComment() {
        messageViewModel.checkIsShowBaggageMissionComment()
    }
    override fun checkIsShowGuardianPromotionComment(isGuardian:Boolean) {
        messageViewModel.checkIsShowGuardianPromotionComment(isGuardian)
    }
    override fun clearEnterAnimation() {
        messageViewModel.clearEnterAnimation()
    }

    override fun getFollowCountOverThisEntry() : Int {
        return liveInteractionViewModel.value.getFollowCountOverThisEntry()
    }


    private var tutorialDialog: UserGuideMaskDialog? = null

    fun getCommentsLayout() : LinearSlideLayout? {
        return (childFragmentManager.findFragmentById(R.id.fragment_bottom_module) as? LiveBottomModuleFragment<*>)?.mCommentsLayout;
    }

    override fun checkBottomNeedShowInteractionFragment(event: MotionEvent, i :Int): Boolean {
        // Without a bottom module, no touch is claimed.
        if (bottomModule == null) return false
        val count = LiveBottomType.values().size
        // True only when the current page, wrapped by the number of LiveBottomType values, is not
        // page i and the touch lies inside the bottom content pager. With 3 types, page 4 maps to
        // 4 % 3 = 1, so i = 1 gives false.
        if (bottomModule!!.currentPage() % count != i && bottomModule!!.isInBottomContentPager(event)) { //在互動區裡面
            return true
        }
        return false
    }

    private fun subscribeGiftBoxLimitedGoods(){
        // Null emissions are ignored.
        limitedGoodsGiftViewModel.goodsItemAnimationLiveData().observe(viewLifecycleOwner){ it ?: return@observe
            addLogicPool {
                handleGiftResponse(it.giftModel,it.giftIds,(it.giftMetaMap),it.isFree,"")
            }
        } // handleGiftResponse
        limitedGoodsGiftViewModel.giftDownloadLiveData().observe(viewLifecycleOwner){
            // The toast appears only if downloadGift returns without throwing. Failures are logged
            // and not surfaced to the user.
            try {
                AppLogic.getInstance().downloadGift(it)
                runOnUiThread{ ToastCompat.makeFromText(activity, getString(R.string.download_gift_wait), Toast.LENGTH_SHORT).show() }
            } catch (e:Exception){
                LogDog.logThrowable(e)
            }
        } // handleDownload
    }

    override fun currentPage(): Int {
        // Falls back to page 0 while no bottom module is attached.
        return bottomModule?.currentPage() ?: 0
    }

    private fun subscribeMonsterViewModel(){
        monsterViewModel.showMonsterLayoutLiveData().observe(viewLifecycleOwner){
            showMonsterLayout()
        }
        monsterViewModel.hideMonsterLayoutLiveData().observe(viewLifecycleOwner){
            hideMonsterLayout()
        }
        monsterViewModel.monsterToastLiveData().observe(viewLifecycleOwner){
            showMonsterToast(it)
        }
        monsterViewModel.showRechargeLiveData().observe(viewLifecycleOwner){ // recharge
            showRecharge()
        }
    }

    override fun dismissDialog() {
        super.dismissDialog()
    }
    override fun dismissMoreDialog() {
        // 隱藏更多選單
        bottomViewModel.fireClickEvent()
    }

    private fun subscribePrivateMessage(){
        privateMessageModel.value.showMenuLiveData().observe(viewLifecycleOwner){
            bottomViewModel.postMenuVisible(true)
        }
        privateMessageModel.value.hideMenuLiveData().observe(viewLifecycleOwner){
            bottomViewModel.postMenuVisible(false)
        }
        privateMessageModel.value.openPrivateMessageLiveData().observe(viewLifecycleOwner){
            // Any private message dialog already showing is dismissed before a new one is opened,
            // so two never stack.
            if (mPrivateMsgDialogFragment != null && mPrivateMsgDialogFragment?.dialog != null && mPrivateMsgDialogFragment!!.dialog!!.isShowing) {
                mPrivateMsgDialogFragment?.dismiss()
            }
            mPrivateMsgDialogFragment = DialogLogic.getInstance().showPrivateMessageDialog(activity,mStreamUserID)
        }
        privateMessageModel.value.privateMessageNotifLiveData().observe(viewLifecycleOwner){
            mPmNotif = it
            // A null gift tab counts as not showing. While the gift dialog is open the hint is
            // deferred by setting the flag instead of being shown.
            if (giftTabFragment?.isDialogShowing != true) {
                mShouldShowPMHint = false
                showPrivateMessageHint()
            }else{
                mShouldShowPMHint = true
            }
        }
    }

    private fun updateChatCTAView(){
        messageViewModel.updateChatCTA(AppLogic.getInstance().composeI18nString(Setting.user.promoMsgKey, null), resources.getColor(
            R.color.gs_blue_2_color
        ), resources.getDimensionPixelOffset(R.dimen.draw_unit_6))
    }

    private fun updateKeepAliveParameter() {
        liveInteractionViewModel.value.setKeepAliveIP(this@LiveInteractionModuleFragment.mKeepAliveIP)
        liveInteractionViewModel.value.setMCdnProvider(this@LiveInteractionModuleFragment.mCdnProvider)
        liveInteractionViewModel.value.setMStreamState(this@LiveInteractionModuleFragment.mStreamState)
        liveInteractionViewModel.value.setMIsVideoChatConnected(this@LiveInteractionModuleFragment.mIsVideoChatConnected)
        liveInteractionViewModel.value.setKeepAliveInActiveTime(this@LiveInteractionModuleFragment.mInitVideoDuringTimeSec)
        // When the log is null nothing is passed and the field stays null. Otherwise the field is
        // replaced by a new empty JSONArray, so the next call passes only entries added after this
        // one.
        if (this@LiveInteractionModuleFragment.mVideoLogJson != null) {
            liveInteractionViewModel.value.setKeepAliveJsonArray(this@LiveInteractionModuleFragment.mVideoLogJson)
            mVideoLogJson = JSONArray()
        }
    }

    override fun closeDialogAfterReInit() {
        super.closeDialogAfterReInit()
        liveInteractionViewModel.value.removeMousterView()
        // Dismisses only when the dialog is added, but the reference is cleared in every case.
        if (tutorialDialog?.isAdded == true) {
            tutorialDialog?.dismissAllowingStateLoss()
        }
        tutorialDialog = null
    }

    val commentEditTextView : CommentEditTextView?
        get() = (childFragmentManager.findFragmentById(R.id.fragment_bottom_module) as? LiveBottomModuleFragment<*>)?.commentEditTextView


    /**
     * Looked up again on every access. Null until a LiveBottomModuleFragment sits in
     * fragment_bottom_module.
     */
    val bottomModule : LiveBottomModuleFragment<*>?
        get() = (childFragmentManager.findFragmentById(R.id.fragment_bottom_module) as? LiveBottomModuleFragment<*>)

}
