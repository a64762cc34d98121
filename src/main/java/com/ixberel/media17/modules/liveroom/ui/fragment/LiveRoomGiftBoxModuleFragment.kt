/*
 * Hosts the live-room gift box: it resolves the gift-box and viewer view models through a shared
 * registry and observes their LiveData. It opens the gift-tab and purchase dialogs through
 * DialogLogic. Gift maps emitted by the activity view model are forwarded into the gift-box view
 * model, and tab data coming back opens the gift tab dialog. Selecting a gift calls sendGift with
 * the current stream id, and a shortage of points opens the deposit tab of the purchase dialog.
 * The stream id is first read from the arguments and then replaced by each live-model emission.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import com.ixberel.media17.modules.liveroom.viewmodel.liveModelLiveData
import android.annotation.SuppressLint
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentLiveroomGiftBoxBinding
import com.ixberel.media17.di.fragmentviewmodel.SharedViewModelKey
import com.ixberel.media17.di.fragmentviewmodel.getSharedViewModelRegistry
import com.ixberel.media17.di.fragmentviewmodel.getFragmentViewModel
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomGiftBoxModuleViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerActivityViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import kotlin.reflect.KClass

/**
 * 直播間禮物盒
 */
class LiveRoomGiftBoxModuleFragment :
    BaseViewElementFragment<FragmentLiveroomGiftBoxBinding>() {

    /**
     * Activity-scoped view model shared with other screens of the same activity; here it only
     * supplies the gift map.
     */
    private val activityViewModel: LiveRoomViewerActivityViewModel by activityViewModels()
    /**
     * Resolved on first access by looking up the registered implementation class for a key built
     * with the view model class in both type positions; if nothing is registered, that first
     * access throws IllegalArgumentException.
     */
    private val giftBoxViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomGiftBoxModuleViewModel::class
        // 查找已註冊的共享 ViewModel 實作類別
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val implClass = getSharedViewModelRegistry()[key] as KClass<*>?
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel<LiveRoomGiftBoxModuleViewModel>(viewModelClass, implClass as KClass<out Fragment>, null)
    }
    /**
     * Same registry lookup as the gift-box view model; it supplies live-model updates and the
     * program-info check behind isTvShow.
     */
    private val viewerFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomViewerFragmentViewModel::class
        // 查找已註冊的共享 ViewModel 實作類別
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val implClass = getSharedViewModelRegistry()[key] as KClass<*>?
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel<LiveRoomViewerFragmentViewModel>(viewModelClass, implClass as KClass<out Fragment>, null)
    }

    /**
     * Starts at 0, is set from the arguments in startObserve, and is overwritten on every
     * live-model emission (0 again when the model is null).
     */
    private var liveStreamId = 0

    /**
     * Defaults to the TW country name until a live model supplies its region; it is passed to the
     * gift tab dialog.
     */
    private var region: String = Region.TW.simpleCountryName

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveroomGiftBoxBinding
        get() = FragmentLiveroomGiftBoxBinding::inflate

    /**
     * Dialog returned by showGiftTab, replaced on each tab emission and dismissed in
     * onDestroyView; observers that touch it do nothing while it is null.
     */
    private var giftTabFragment: GiftTabFragment? = null

    /**
     * Kept so showPurchaseDialog can tell whether a purchase dialog is already on screen.
     */
    private var purchaseDialogFragment: PurchaseDialogFragment? = null

    /**
     * Only two callbacks act: a "recharge" button link opens the deposit tab, and a gift selection
     * sends the gift. All others are empty.
     */
    private val giftTabListener by lazy {
        object : GiftTabFragment.GiftTabFragmentClickListener {
            override fun onUserClick(userModel: UserModel) {
            }

            override fun onButtonClick(link: String) {
                if (link == "recharge") {
                    showPurchaseDialog(PurchaseDialogFragment.SelectedTab.DEPOSIT)
                }
            }

            override fun onTopBannerClick() {
            }

            override fun onPositionSelected(position: Int) {
            }

            override fun onLinkClick(link: String, name: String) {
            }

            override fun onBaggageClick(model: BaggageModel?) {
            }

            /**
             * A null selection is ignored; the id sent is whatever liveStreamId holds at click
             * time.
             */
            override fun onGiftSelected(giftModel: GiftModel?) {
                giftModel?.let {
                    giftBoxViewModel.sendGift(liveStreamId, it)
                }
            }

            override fun onRefresh() {
            }

            override fun onRedEnvelopeSelected(model: RedEnvelopeModel) {
            }

            override fun onCampaignShown() {
            }

            override fun onBaggageMissionClick() {
            }
        }
    }

    /**
     * Every purchase callback is empty, so grants and errors cause no reaction here.
     */
    private val purchaseDialogListener by lazy {
        object: PurchaseDialogFragment.PurchaseDialogListener {
            override fun onPointsGranted(
                dialogFragment: DialogFragment,
                item: Long
            ) {
            }

            override fun onPurchaseError(
                dialogFragment: DialogFragment,
                errorCode: Int
            ) {
            }

            override fun onItemTypesGranted(itemTypes: List<Int>) {
            }

        }
    }

    /**
     * Evaluated once, on the first purchase dialog; later program-info changes do not alter the
     * content type chosen.
     */
    private val isTvShow by lazy {
        viewerFragmentViewModel.hasProgramInfo()
    }

    /**
     * Filled once from the default display; if there is no activity at first access, it stays at 0
     * by 0. Only the landscape branch of showGiftTab reads it.
     */
    private val screenSize by lazy {
        Point().also {
            activity?.windowManager?.defaultDisplay?.getSize(it)
        }
    }

    override fun initViewState(binding: FragmentLiveroomGiftBoxBinding) {
    }

    /**
     * The argument is read before observers attach, so the stream id is set before any live-model
     * emission replaces it.
     */
    override fun startObserve() {
        readLiveStreamIdArgument()
        // The first element of the triple is the point balance and the second is the adapter data;
        // both are pushed into the open gift tab only.
        giftBoxViewModel.giftPointsLiveData.observe(viewLifecycleOwner,
            observerKt { triple ->
                val giftAdapterData = triple.second
                giftTabFragment?.run {
                    refreshGiftAdapter(giftAdapterData)
                    changeGiftPoint(triple.first)
                }
            })
        // For example, a null live model resets the id to 0 and the region to TW.
        viewerFragmentViewModel.liveModelLiveData.observe(viewLifecycleOwner,
            Observer { liveModel ->
                liveStreamId = liveModel?.liveStreamID ?: 0
                region = liveModel?.region ?: Region.TW.simpleCountryName
            }
        )
        // Forwards each emitted gift map into the gift-box view model.
        activityViewModel.giftMap.observe(viewLifecycleOwner,
            observerKt {
                giftBoxViewModel.updateGiftMap(it)
            }
        )
        // The tab opens only when both parts are present. Because the inner let yields null when
        // the map is missing, the toast shows if either the tab or the map is null.
        giftBoxViewModel.tabsLiveData.observe(viewLifecycleOwner,
            observerKt{ pair ->
                pair.first?.let { tabGiftModel ->
                    pair.second?.let { giftMap ->
                        showGiftTab(tabGiftModel, giftMap)
                    }
                } ?: ToastCompat.makeText(requireActivity(), "", Toast.LENGTH_SHORT).show()
            }
        )
        giftBoxViewModel.errorMessageLiveData.observe(viewLifecycleOwner,
            observerKt {
                ToastCompat.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
            }
        )
        // The combo view is made visible on first use and then shows each emitted combo.
        giftBoxViewModel.comboGiftLiveData.observe(viewLifecycleOwner,
            observerKt {
                binding?.giftComboView?.apply {
                    if (!isShown){
                        visibility = View.VISIBLE
                    }
                    showGift(it)
                }

            }
        )

        // Each shortage event requests the deposit tab; showPurchaseDialog drops it if a dialog is
        // already showing.
        giftBoxViewModel.insufficientPointsLiveData.observe(viewLifecycleOwner,
            observerKt {
                showPurchaseDialog(PurchaseDialogFragment.SelectedTab.DEPOSIT)
            }
        )


    }

    /**
     * With no arguments the id keeps its current value; a missing key yields 0 from getInt.
     */
    private fun readLiveStreamIdArgument() {
        val bundle = arguments
        if (bundle != null) {
            liveStreamId = bundle.getInt(BUNDLE_LIVESTREAM_ID)
        }
    }

    /**
     * Landscape means display rotation of 90 or 270 degrees. For example, a 1920 by 1080 size
     * gives width 1920 and height 702 (65 percent); in portrait, both dimensions stay
     * MATCH_PARENT.
     */
    private fun showGiftTab(tab: LiveGiftModelsTab, map: Map<String, GiftModel>) {
        val display = activity?.windowManager?.defaultDisplay
        val isLandscape = display?.rotation == Surface.ROTATION_90 ||
                display?.rotation == Surface.ROTATION_270

        var width = ViewGroup.LayoutParams.MATCH_PARENT
        var height = ViewGroup.LayoutParams.MATCH_PARENT
        if (isLandscape) {
            width = screenSize.x
            height = (screenSize.y * 0.65f).toInt()
        }
        // The map is copied into a HashMap and the stream id is passed as a string; the returned
        // fragment becomes the current gift tab.
        giftTabFragment = DialogLogic.getInstance()
            .showGiftTabDialog(this, tab,
                true, false,
                width, height,
                0, isLandscape,
                HashMap(map), liveStreamId.toString(),
                giftTabListener, null, null, null, region, null, null, true
            )

    }

    @SuppressLint
    private fun showPurchaseDialog(tab: PurchaseDialogFragment.SelectedTab) {
        // The early return keeps repeated requests from stacking a second purchase dialog.
        if (purchaseDialogFragment?.isDialogShowing() == true) {
            return
        }
        purchaseDialogFragment = DialogLogic.getInstance().showPurchaseDialogForTab(
            activity, true,
            resources.getDimensionPixelOffset(R.dimen.purchase_dialog_compat_margin),
            if (isTvShow) {
                ContentType.SHOW
            } else {
                ContentType.STREAM
            },
            liveStreamId.toString(),
            tab,
            purchaseDialogListener
        )
    }


    /**
     * Dismisses the gift tab dialog together with the view, so it is not left open after the view
     * is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        giftTabFragment?.dismiss()
    }


    companion object {
        const val BUNDLE_LIVESTREAM_ID = "BUNDLE_LIVESTREAM_ID"

        /**
         * Builds the fragment with its arguments bundle; a null id is stored as 0.
         */
        @JvmStatic
        fun newInstance(
            liveStreamId: Int? = null,
        ): LiveRoomGiftBoxModuleFragment {
            return LiveRoomGiftBoxModuleFragment().apply {
                val bundle = Bundle()
                bundle.putInt(BUNDLE_LIVESTREAM_ID, liveStreamId ?: 0)
                arguments = bundle
            }
        }
    }

}
