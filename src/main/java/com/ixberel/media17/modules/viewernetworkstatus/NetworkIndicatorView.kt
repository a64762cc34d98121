/*
 * Shows or hides a network indicator view in step with the camera-enabled state of the enclosing
 * live stream's view model. Subclasses set indicatorView from their own binding and supply a mode
 * type. onBindView then applies the current value at once and observes later changes for the
 * fragment's view lifetime. Each time the state turns true, a viewer network event is logged with
 * the mode type and a LOCAL root cause.
 */
package com.ixberel.media17.modules.viewernetworkstatus

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.di.liveStreamOwnerTypes
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorRootCauseType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorViewerModeType
import com.ixberel.media17.modules.viewernetworkstatus.customview.ViewerNetworkIndicatorView
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.androidx.viewmodel.ext.android.getViewModel

@ExperimentalCoroutinesApi
abstract class NetworkIndicatorView<VB: ViewBinding>(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<VB>(fragment) {

    protected var indicatorView: ViewerNetworkIndicatorView? = null

    // 從目前的 fragment 往上尋找 LiveStreamFragment，並取得其 LiveStreamViewModel
    private val viewModel: LiveStreamViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Walks from this fragment up through its parent fragments until it finds one whose exact
        // class is in liveStreamOwnerTypes, and takes the view model from that fragment.
        val ownerClasses = liveStreamOwnerTypes
        var current: Fragment? = fragment
        while (current != null) {
            if (ownerClasses.contains(current.javaClass)) {
                val owner: ViewModelStoreOwner = current
                return@lazy current.getViewModel<LiveStreamViewModel>()
            }
            current = current.parentFragment
        }
        // Reached when no ancestor matches, so the first access in onBindView fails with this
        // exception.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName })
    }

    abstract fun getViewerModeType(): NetworkIndicatorViewerModeType

    override fun initView() {}

    override fun onBindView(binding: VB) {
        viewModel.cameraEnabled.value?.let {
            indicatorView?.setVisibleWithAnimation(it)
        }

        observeVisibility()
    }

    private fun observeVisibility() {
        viewModel.cameraEnabled.observe(fragment.viewLifecycleOwner, Observer {
            indicatorView?.setVisibleWithAnimation(it)

            if (it){
                LogEventUtil.logNetworkViewer(getViewerModeType(), NetworkIndicatorRootCauseType.LOCAL)
            }
        })
    }
}
