/*
 * Shows a marquee avatar overlay in a live-room component, driven by a MarqueeViewModel that it
 * shares with the nearest enclosing interaction fragment. On bind, it returns early when the
 * marquee-block feature or the SKYEYE build flag is set. Otherwise it hides any current avatar
 * style and starts observing two LiveData streams on the fragment's view lifecycle. A state value
 * of 2 inflates the stub and shows the avatar style. A position emission logs a click, opens the
 * PiP view through the interaction view model and posts a loyalty PiP count.
 */
package com.ixberel.media17.modules.live.component.marquee

import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.marquee.customview.AvatarStyle
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class MarqueeFullComponentView<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<VB>(fragment) {

    private var viewStub: ViewStub? = null
    private var inflatedView: View? = null

    /**
     * Read once at construction; when true, startMarquee returns before anything is observed, so
     * this component never shows a marquee.
     */
    private val marqueeBlockEnabled: Boolean =
        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.MARQUEE_BLOCK)
    private var avatarStyle: AvatarStyle? = null

    /**
     * Assigned in init. LazyThreadSafetyMode.NONE skips synchronization, so the first access must
     * not race across threads.
     */
    private val viewModelLazy: Lazy<MarqueeViewModel>

    init {
        // Matching uses the exact runtime class, so a subclass of one of these fragments does not
        // qualify as the owner.
        val supportedFragments = setOf<Class<*>>(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // The view model is shared with the nearest enclosing interaction fragment
        viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
            var owner: Fragment? = fragment
            // Walks up the parentFragment chain starting at this component's own fragment; the
            // first supported ancestor owns the view model, so components under the same owner get
            // the same instance.
            while (owner != null) {
                if (supportedFragments.contains(owner.javaClass)) {
                    return@lazy owner.getViewModel<MarqueeViewModel>(
                        qualifier = null,
                        parameters = null
                    )
                }
                owner = owner.parentFragment
            }
            // Thrown on first access if no ancestor matches; startMarquee reaches this through
            // hideAvatarStyle.
            throw IllegalArgumentException(
                "Can not find ViewModelStoreOwner:" + supportedFragments.joinToString { it.simpleName }
            )
        }
    }

    private fun getMarqueeViewModel(): MarqueeViewModel {
        return viewModelLazy.value
    }

    override fun initView() = Unit

    override fun onBindView(binding: VB) {
        startMarquee()
    }

    private fun startMarquee() {
        if (marqueeBlockEnabled) return
        if (BuildConfig.SKYEYE_VERSION) {
            return
        }
        // Runs before the observers attach, so the overlay starts hidden and the view model is
        // told to dismiss marquee 2.
        hideAvatarStyle()

        observeViewModel()
    }

    private fun observeViewModel() {
        getMarqueeViewModel().stateData.observe(fragment.viewLifecycleOwner, observerKt {
            if (it == 2) {
                LogDog.instance.debug("showAvatarStyle")
                refreshAvatarStyle()
            }
        })

        getMarqueeViewModel().positionData.observe(fragment.viewLifecycleOwner, observerKt {
            LogDog.instance.debug("showPIPView")
            // Each emission carries the item index, the PiP position and the media type.
            val (index, position, mediaType) = it
            liveModel?.let { liveModel ->
                LogEventUtil.logMarqueeMediaClick("viewer", liveModel.userID, index, mediaType)
            }
            // The PiP view opens even when liveModel is null; only the click log is skipped.
            getInteractionViewModel().showPipView(position)
            ApiClient.getInstance().postLoyaltyPipCount()
        })
    }

    private fun refreshAvatarStyle() {
        // Failures while inflating or showing are logged and recorded rather than rethrown, so the
        // state observer stays alive.
        try{
            val rootView = fragment.view ?: return
            if (isTVShow) return
            if (getMarqueeViewModel().getCurrentMarqueeModel() == null) return
            // The lookup runs until it finds the view, then the cached avatarStyle is reused on
            // later refreshes.
            if (avatarStyle == null) {
                if (inflatedView == null) {
                    // A ViewStub can be inflated only once, so the inflatedView check prevents a
                    // second inflate call.
                    inflatedView = viewStub?.inflate()
                }
                avatarStyle = fragment.getBinding()?.root?.findViewById(R.id.avatarStyle)
            }
            avatarStyle?.show(rootView, getMarqueeViewModel().presenter)
        }catch (e:Exception){
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    private fun hideAvatarStyle() {
        avatarStyle?.hide()
        getMarqueeViewModel().dismissMarquee(2)
    }

    /**
     * Subclasses call this before the first state-2 emission; if the stub is never set, nothing is
     * inflated.
     */
    protected fun setViewStub(viewStub: ViewStub?) {
        this.viewStub = viewStub
    }
}
