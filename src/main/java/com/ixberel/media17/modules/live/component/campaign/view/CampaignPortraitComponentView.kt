/*
 * Shows a campaign event carousel in a stub-inflated live-room layout and keeps it in step with a
 * CampaignViewModel. The view model is resolved lazily from the nearest matching interaction
 * fragment above the hosting fragment. setStubView starts the rank worker when the live model
 * qualifies, then registers observers tied to the fragment's view lifecycle. Item lists and a
 * visibility flag from the view model are pushed to the carousel through whenInflated. Carousel
 * clicks go back to the view model as selections.
 */
package com.ixberel.media17.modules.live.component.campaign.view

import androidx.lifecycle.Observer
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.databinding.LayoutEventCarouselViewV2Binding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.model.CarouselUiModel
import com.ixberel.media17.fragment.live.ui.view.EventCarouselAdapter
import com.ixberel.media17.fragment.live.ui.view.EventCarouselView
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.campaign.viewmodel.CampaignViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CampaignPortraitComponentView(fragment: LiveBaseModuleFragment<*>) : BaseComponentStubView<LayoutEventCarouselViewV2Binding>(fragment) {
    private var carousel: EventCarouselView? = null

    // Shared with the nearest enclosing interaction fragment of one of these types
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { 
        val targetClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // Walks from the given fragment up through parentFragment and matches on exact runtime
        // class, so a subclass of a listed fragment does not count.
        val target = generateSequence(fragment as Fragment?) { it.parentFragment }
            .firstOrNull { it::class.java in targetClasses }
            ?: throw IllegalArgumentException("Can not find ViewModelStoreOwner:${targetClasses.joinToString { it.simpleName }}")
        
        target.getViewModel<CampaignViewModel>()
    }

    private fun bindHolderClickCallback(view: EventCarouselView) {
        view.setHolderClickCallback(object : EventCarouselAdapter.EventCarouselAdapterCallback {
            override fun onEventClick(position: Int, data: CarouselUiModel) {
                // Only the clicked item is forwarded; its position is ignored.
                viewModel.emitCarouselSelection(data)
            }
        })
    }

    @ExperimentalCoroutinesApi
    private fun observeCampaignViewModel() {
        // Each emission whose flag is true re-checks whether the rank worker should start.
        getInteractionViewModel().liveModelAndFlag().observe(fragment.viewLifecycleOwner, observerKt { pair ->
            if (pair.second) loadEventsIfNeeded()
        })

        // Both this list and carouselModels below replace the carousel's items, so whichever emits
        // last is shown; null emissions are skipped.
        viewModel.eventCarousels.observe(fragment.viewLifecycleOwner, Observer { events ->
            events?.let { whenInflated(true) { binding -> binding.eventCarouselView.setItems(events) } }
        })

        viewModel.carouselModels.observe(fragment.viewLifecycleOwner, observerKt { carousels ->
            carousels?.let { whenInflated(true) { binding -> binding.eventCarouselView.setItems(carousels) } }
        })

        // The flag is inverted: true hides the carousel, false shows it.
        viewModel.visibilityEvent.observe(fragment.viewLifecycleOwner, observerKt { visible ->
            whenInflated(true) { it.eventCarouselView.setVisible(!visible) }
        })
    }

    private fun loadEventsIfNeeded() {
        // Needs a non-empty event list, not a TV show, not guest mode, and no worker already
        // running, so repeated calls never start a second worker.
        if (liveModel?.eventList?.isNotEmpty() == true && !isTVShow && !isGuestMode && !viewModel.isRankWorkerRunning()) {
            viewModel.startRankWorker()
        }
    }

    override fun onViewReady() {
        // Releases the carousel stored by an earlier onBindingReady; nothing happens while it is
        // still null.
        carousel?.release()
    }

    override fun setStubView(stubView: ViewStub) {
        super.setStubView(stubView)
        // The worker check runs before the observers are registered, so it does not depend on a
        // live-model emission.
        loadEventsIfNeeded()
        observeCampaignViewModel()
    }

    override fun onBindingReady(binding: LayoutEventCarouselViewV2Binding) {
        // The reference is kept so that onViewReady can release this carousel.
        carousel = binding.eventCarouselView.also { bindHolderClickCallback(it) }
    }

    override fun createBinding(view: View): LayoutEventCarouselViewV2Binding {
        return LayoutEventCarouselViewV2Binding.bind(view)
    }
}
