/*
 * Drives the network status icon in the streamer timer layout from NetworkStatusViewModel and
 * opens the network status dialog on tap. bind() stores the activity, creates the binding, hides
 * the icon and attaches its click listener, then observes three LiveData streams for visibility,
 * clickability and the status model. Each status model updates the icon and is also forwarded to
 * LiveBroadcastViewModel. A tap logs a tag and shows the dialog, but only once a status other than
 * DETECTING is known. The binding and activity are the shared state, and release() clears the
 * binding.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.StreamerTimerLayoutBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusModel
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType
import com.ixberel.media17.modules.streamernetworkstatus.viewmodel.NetworkStatusViewModel

class NetworkIconElement : ViewElement() {
    //region configuration

    class NetWorkIconConfig(
        val activity: FragmentActivity?,
        val lifecycleOwner: LifecycleOwner,
        val liveBroadcastViewModel: LiveBroadcastViewModel,
        val networkStatusViewModel: NetworkStatusViewModel,
        val rootContainer: View?
    ) : Config() {
        /**
         * Value equality over all five fields, including the nullable activity and container.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NetWorkIconConfig) return false

            if (activity != other.activity) return false
            if (lifecycleOwner != other.lifecycleOwner) return false
            if (liveBroadcastViewModel != other.liveBroadcastViewModel) return false
            if (networkStatusViewModel != other.networkStatusViewModel) return false
            if (rootContainer != other.rootContainer) return false

            return true
        }

        /**
         * Uses the same five fields as equals with a 31 multiplier; a null activity or container
         * counts as 0.
         */
        override fun hashCode(): Int {
            var result = activity?.hashCode() ?: 0
            result = 31 * result + lifecycleOwner.hashCode()
            result = 31 * result + liveBroadcastViewModel.hashCode()
            result = 31 * result + networkStatusViewModel.hashCode()
            result = 31 * result + (rootContainer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "NetWorkIconConfig(activity=$activity, lifecycleOwner=$lifecycleOwner, liveBroadcastViewModel=$liveBroadcastViewModel, networkStatusViewModel=$networkStatusViewModel, rootContainer=$rootContainer)"
    }

    companion object {
        @JvmStatic
        fun create(
            activity: FragmentActivity?,
            lifecycleOwner: LifecycleOwner,
            liveBroadcastViewModel: LiveBroadcastViewModel,
            networkStatusViewModel: NetworkStatusViewModel,
            rootContainer: View?
        ): NetWorkIconConfig = NetWorkIconConfig(
            activity,
            lifecycleOwner,
            liveBroadcastViewModel,
            networkStatusViewModel,
            rootContainer
        )
    }

    //endregion
    //region view binding

    private var binding: StreamerTimerLayoutBinding? = null
    /**
     * Used only by openNetworkDialog to show the dialog; it keeps the value set by the last bind.
     */
    private var activity: FragmentActivity? = null

    /**
     * The icon starts hidden and becomes visible only when the visible stream emits true.
     */
    private fun initIcon() {
        binding?.run {
            networkStatusIcon.setVisible(false)
            networkStatusIcon.setOnClickListener { openNetworkDialog() }
        }
    }

    //endregion
    //region Lifecycle and events

    private fun observeData(
        lifecycleOwner: LifecycleOwner,
        liveBroadcastViewModel: LiveBroadcastViewModel,
        networkStatusViewModel: NetworkStatusViewModel
    ) {
        // false maps to GONE rather than INVISIBLE, so the hidden icon takes no space in the
        // layout.
        networkStatusViewModel.visible.observe(lifecycleOwner, observerKt { visible: Boolean ->
            binding?.networkStatusIcon?.visibility = if (visible) View.VISIBLE else View.GONE
        })

        networkStatusViewModel.interactive.observe(lifecycleOwner, observerKt { clickable: Boolean ->
            binding?.networkStatusIcon?.isClickable = clickable
        })

        // Once the binding is cleared the icon update is skipped, but the model is still forwarded
        // to the broadcast view model while this observer lives.
        networkStatusViewModel.modelLiveData.observe(lifecycleOwner, observerKt { model: NetworkStatusModel ->
            binding?.networkStatusIcon?.iconStatus = model.iconStatus
            liveBroadcastViewModel.updateNetworkStatus(model)
        })
    }

    //endregion
    //region events

    private fun openNetworkDialog() {
        binding?.networkStatusIcon?.let {
            // A null status or DETECTING ignores the tap, so only a settled status is logged and
            // opens the dialog. Example: while the icon shows DETECTING, a tap sends no tag and
            // opens nothing.
            it.iconStatus?.takeIf { t -> t != NetworkStatusType.DETECTING }?.let { status ->
                val tag = GenericLogEventTag.TagBuilder("network_status_icon")
                    .prefix("current")
                    .keyword("button_networkstatus")
                    .component(ComponentType.NETWORK_STATUS.componentName, status.componentId)
                    .build()
                // The tag is sent before the dialog is requested and carries the current status's
                // componentId.
                GenericLogEventUtils.sendTag(tag)
                DialogLogic.getInstance().showNetworkStatusDialog(activity)
            }
        }
    }

    //endregion
    //region implementation

    override fun bind(config: Config) {
        check(config is NetWorkIconConfig) { "should be StreamerTimeConfig!! config:$config" }
        // Without a container nothing is bound, so the icon is never set up or observed.
        if (config.rootContainer == null) return
        this.activity = config.activity
        this.binding = StreamerTimerLayoutBinding.bind(config.rootContainer)
        initIcon()
        observeData(
            config.lifecycleOwner,
            config.liveBroadcastViewModel,
            config.networkStatusViewModel
        )
    }

    /**
     * After this, taps and observer callbacks find no binding and do nothing, except that status
     * models are still forwarded to the broadcast view model.
     */
    override fun release() {
        super.release()
        this.binding = null
    }

    //endregion
}
