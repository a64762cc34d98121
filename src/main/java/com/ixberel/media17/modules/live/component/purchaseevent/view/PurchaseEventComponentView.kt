/*
 * Shows a carousel of purchase-event stickers inside a live module fragment and reacts when the
 * viewer picks one. Once the stub is set, and only outside guest mode, it observes three streams
 * of a PurchaseEventViewModel borrowed from the enclosing host fragment: the sticker list fills
 * the carousel, the empty event hides it, and the selected sticker drives the action. A tap in the
 * adapter goes back to the view model through selectSticker. The view model then emits
 * selectedSticker, and this class logs the click and either checks the blacklist, opens a link,
 * shows the gift package tab, or clears the tab. carouselView is set when the binding is ready,
 * and the adapter is created on the first non-empty list.
 */
package com.ixberel.media17.modules.live.component.purchaseevent.view

import com.ixberel.media17.modules.guestmode.util.isGuestMode
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.databinding.LayoutBuyPagerViewV2Binding
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.common.ui.CarouselView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.purchaseevent.adapter.PurchaseEventAdapter
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.androidx.viewmodel.ext.android.getViewModel

@ExperimentalCoroutinesApi
class PurchaseEventComponentView(
    fragment: LiveBaseModuleFragment<*>
): BaseComponentStubView<LayoutBuyPagerViewV2Binding>(fragment) {

    // Shares the view model of the nearest enclosing fragment whose class is one of the interaction hosts.
    private val viewModel: PurchaseEventViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The match uses the exact runtime class, so a subclass of one of these hosts is not
        // found.
        val ownerClasses: Set<Class<out Fragment>> = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // Walks up from this component's fragment through parentFragment, so the component and the
        // host share one view model instance.
        var owner: Fragment? = fragment
        while (owner != null) {
            if (ownerClasses.contains(owner.javaClass)) {
                return@lazy owner.getViewModel<PurchaseEventViewModel>()
            }
            owner = owner.parentFragment
        }
        // Reached when no ancestor matches. The lazy is not synchronized, so the first read must
        // come from a single thread.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName })
    }

    /**
     * Stays null until onBindingReady, which is why every use goes through a null check.
     */
    private var carouselView: CarouselView? =null
    private var adapter: PurchaseEventAdapter? = null

    override fun createBinding(inflateView: View) = LayoutBuyPagerViewV2Binding.bind(inflateView)

    override fun onViewReady() {
        super.onViewReady()
        // Stops autoplay only if the carousel is already bound. While carouselView is null it does
        // nothing.
        stopCarousel()
    }

    override fun setStubView(stub: ViewStub) {
        super.setStubView(stub)
        // Guest mode never registers the observers, so the carousel is never filled. The observers
        // use viewLifecycleOwner, so the fragment's view must exist at this point.
        if(!isGuestMode()) {
            observePurchaseEventViewModel()
        }
    }

    override fun onBindingReady(binding: LayoutBuyPagerViewV2Binding) {
        carouselView = binding.carousel
    }

    /**
     * Does nothing for a null or empty URL. When isInApp is true it opens HtmlActivity with the
     * URL, an empty title and the sponsor flag. Otherwise it hands the URL to an external
     * ACTION_VIEW handler. Any exception, such as a detached fragment or no activity to handle the
     * URL, is logged and swallowed.
     */
    fun openLink(linkUrl: String?, isInApp: Boolean, isSponsor: Boolean) {
        try {
            if (!TextUtils.isEmpty(linkUrl)) {
                if (isInApp) {
                    val intent = Intent()
                    intent.setClass(getFragment().requireContext(), HtmlActivity::class.java)
                    intent.putExtra("linkUrl", linkUrl)
                    intent.putExtra("linkTitle", "")
                    intent.putExtra("BUNDLE_IS_SPONSOR", isSponsor)
                    getFragment().startActivity(intent)
                } else {
                    val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
                    getFragment().startActivity(openUrlIntent)
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun observePurchaseEventViewModel() {
        // Null lists are ignored, and non-null lists are applied through whenInflated.
        viewModel.stickerList.observe(getFragment().viewLifecycleOwner) { list ->
            list?.let { stickers ->
                whenInflated(true) { this.updatePurchaseView(stickers) }
            }
        }
        viewModel.emptyEvent.observe(getFragment().viewLifecycleOwner) {
            // Hides the carousel whatever the event carries. The adapter and its items are kept.
            carouselView?.visibility = View.GONE
        }
        viewModel.selectedSticker.observe(getFragment().viewLifecycleOwner) { sticker ->
            when(sticker?.type) {
                LiveModel.PurchaseEventType.FIRST_PURPHASE -> {
                    LogEventUtil.logInStreamMediaClick(context, "iap_sticker", "viewer")
                    GenericLogEventUtils.logEvent(context, GenericLogEventTag.TagBuilder("purchase_sticker").prefix(null).keyword(null).component(ComponentType.PURCHASE_STICKER.value, "NewbieDiscount").build())
                    viewModel.checkBlacklistBeforeShowGiftPurchaseDialog()
                }
                LiveModel.PurchaseEventType.LINK -> {
                    GenericLogEventUtils.logEvent(context, GenericLogEventTag.TagBuilder("purchase_sticker").prefix(null).keyword(null).component(ComponentType.PURCHASE_STICKER.value, "Sponsor").build())
                    // A linkType of 0 opens the link in-app and any other value opens it
                    // externally. Links from stickers are always flagged as sponsor links.
                    openLink(sticker.linkURL, sticker.linkType == 0, true)
                    // Logs the click only when openLink actually had a URL to open.
                    if (!TextUtils.isEmpty(sticker.linkURL)) {
                        LogEventUtil.logInStreamStickerClick(sticker.stickerURL, sticker.linkURL, streamUserID)
                    }
                }
                LiveModel.PurchaseEventType.GIFT_PACKAGE -> {
                    GenericLogEventUtils.logEvent(context, GenericLogEventTag.TagBuilder("purchase_sticker").prefix(null).keyword(null).component(ComponentType.PURCHASE_STICKER.value, "FlashSale").build())
                    viewModel.showTab(PurchaseDialogFragment.SelectedTab.GIFT_PACKAGE)
                }
                else -> {
                    viewModel.clearSelectedTab()
                }
            }
        }
    }

    private fun stopCarousel() {
        carouselView?.let {
            it.stopAutoPlay()
        }
    }

    private fun updatePurchaseView(list: List<LiveModel.PurchaseEventStickerList>) {
        // An empty list hides the carousel and returns early, leaving the existing adapter
        // untouched.
        if (ArrayUtils.isCollectionEmpty(list)) {
            carouselView?.visibility = View.GONE
            return
        }
        // The local copy lets the compiler treat the adapter as non-null after the creation
        // branch.
        var adapter = adapter
        if(adapter == null) {
            // Only the first non-empty list builds the adapter and starts the carousel's autoplay
            // and timer. Later lists just replace the items.
            adapter = PurchaseEventAdapter(getFragment().requireContext(),list, {
                viewModel.selectSticker(it)
            })
            carouselView?.setAdapter(adapter)
            carouselView?.setCarouseInterval(5)
            carouselView?.startAutoPlay()
            carouselView?.startTimer()

            this.adapter = adapter
        }
        // Runs on first creation too, so the items are set again after being passed to the
        // constructor.
        adapter.setItems(list)
        // Shows the carousel again after an earlier empty list or empty event hid it.
        carouselView?.visibility = View.VISIBLE
    }
}
