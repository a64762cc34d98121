/*
 * Shows a voucher banner on a live-interaction screen while the user's baggage holds entries, and
 * hides it otherwise. Two view models are found lazily by walking up the fragment parent chain to
 * the first fragment whose exact class is in a fixed set. setStubView subscribes to baggage
 * updates, send results and a close event. Each baggage list goes through updateBaggageView, which
 * decides visibility and passes the first entry and its matching gift to bindBaggageContainer. A
 * tap sets voucherClicked and notifies interactionViewModel, so later updates keep the banner
 * hidden.
 */
package com.ixberel.media17.modules.live.component.baggage

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.LayoutVoucherViewerBinding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.ArrayUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BaggageVoucherBottomView(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentStubView<LayoutVoucherViewerBinding>(fragment) {

    // Shared with the nearest enclosing interaction fragment
    val giftViewModel : LiveGiftViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Matching uses javaClass equality, so a subclass of a listed fragment is not accepted.
        val ownerClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // The walk starts at the given fragment itself. If it is a child of a
        // SingleLiveInteractionModuleFragment, the first check fails and the parent's view model
        // is returned.
        var owner: Fragment? = fragment
        while (owner != null) {
            if (ownerClasses.contains(owner.javaClass)) {
                return@lazy owner.getViewModel<LiveGiftViewModel>(qualifier = null, parameters = null)
            }
            owner = owner.parentFragment
        }
        // Reached only when no fragment in the chain matches, so the first read of giftViewModel
        // throws.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName })
    }
    /**
     * Same lookup as giftViewModel, so both view models come from the same owner fragment.
     */
    val baggageViewModel : BaggageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val ownerClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        var owner: Fragment? = fragment
        while (owner != null) {
            if (ownerClasses.contains(owner.javaClass)) {
                return@lazy owner.getViewModel<BaggageViewModel>(qualifier = null, parameters = null)
            }
            owner = owner.parentFragment
        }
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName })
    }

    // Once the voucher was tapped, the view stays hidden
    private var voucherClicked = false

    /**
     * Every observer is bound to fragment.viewLifecycleOwner, so this must run once the fragment's
     * view exists.
     */
    override fun setStubView(view: ViewStub) {
        super.setStubView(view)
        baggageViewModel.getBaggage().observe(fragment.viewLifecycleOwner, Observer<BaggageModels> { baggageModels ->
            updateBaggageView(baggageModels)
        })
        baggageViewModel.sendResult.observe(
            fragment.viewLifecycleOwner,
            Observer<Triple<BaggageModels, GiftModel, String>> {
                // Only the updated baggage in the first element is used; the gift and string are
                // ignored.
                updateBaggageView(it.first)
            })
        // Hides the banner without setting voucherClicked, so a later baggage update can show it
        // again.
        interactionViewModel.closeVoucherEvent.observe(fragment.viewLifecycleOwner, Observer<Unit?> {
            whenInflated(false) { binding ->
                binding.root.setVisible(false)
            }
        })
    }

    private fun onVoucherClick(view: View) {
        voucherClicked = true
        interactionViewModel.onVoucherClicked()
    }

    private fun updateBaggageView(models: BaggageModels?) {
        if (models == null
            || ArrayUtils.isEmpty(models.baggage)
            || voucherClicked
        ) {
            whenInflated(false) { binding ->
                binding.root.setVisible(false)
            }
        } else {
            // This is the only call in the class that passes true to whenInflated.
            whenInflated(true) { binding ->
                binding.root.setVisible(true)
            }
            // Besides binding errors, this also catches the IllegalArgumentException from the
            // first giftViewModel access, logging it instead of crashing.
            try {
                val baggages = models.baggage
                // Only the first baggage entry's gift is looked up. A gift that is not found
                // yields null, which makes bindBaggageContainer hide the banner.
                bindBaggageContainer(baggages, giftViewModel.findGift(baggages[0].giftID)?.copy())
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    override fun onBindingReady(binding: LayoutVoucherViewerBinding) {
        // The listener is on the root, so a tap anywhere on the banner counts as a voucher click.
        binding.root.setOnClickListener {
            onVoucherClick(it)
        }
    }

    private fun bindBaggageContainer(baggage: List<BaggageModel>?, gift: GiftModel?) {
        // A missing gift hides the view with GONE even though updateBaggageView has just made it
        // visible.
        if (baggage == null || baggage.isNullOrEmpty() || gift == null) {
            whenInflated(false) { binding ->
                binding.root.visibility = View.GONE
            }
            return
        }
        whenInflated(false) { binding ->
            binding.valueText.text = getFormattedString(R.string.livebroadcasting_murprops_bag_banner, gift.name)
            with(fragment) {
                binding.thumbnail.load(
                    Singleton.getInstance().getCdnUrl(gift.leaderboardIcon),
                    R.drawable.ic_ninja_voucher
                )
            }
            // The count is the size of the first entry's items only. A first entry holding 3 items
            // shows "3", whatever the other entries hold.
            binding.titleText.text = getFormattedString(R.string.live_voucher_number, baggage[0].items.size.toString())
            binding.titleText.visibility = View.VISIBLE
        }
    }


    /**
     * Binds to the view inflated from the stub rather than inflating a new layout.
     */
    override fun createBinding(view: View): LayoutVoucherViewerBinding {
        return LayoutVoucherViewerBinding.bind(view)
    }

}
