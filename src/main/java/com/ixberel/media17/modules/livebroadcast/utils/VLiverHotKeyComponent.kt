/*
 * Runs the streamer's VLiver motion-hotkey panel, which sits in a ViewStub and is inflated only
 * when first needed. attach keeps the stub, builds the list adapter and subscribes to the shared
 * settings view model. Pinned-motion updates fill the list, and the hotkey-visibility flag shows
 * or hides the panel. All view access goes through withBinding. Motion and "All" taps are logged
 * as Live2D or VRM, and release drops the view, adapter and stub.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import com.ixberel.media17.modules.livebroadcast.viewmodel.presenter
import android.view.ViewStub
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.fenvolor.core.extension.setItemSpacing
import com.fenvolor.core.extension.setVerticalLayoutManager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LayoutVliverMotionHotkeyBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.livebroadcast.adapter.VLiverHotKeyAdapter
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VLiverHotKeyComponent(private val fragment: Fragment) {

    private var viewStub: ViewStub? = null

    private val settingViewModel: LiveBroadcastVLiverSettingViewModel by fragment.sharedViewModel()
    private val viewModel: LiveBroadcastViewModel by fragment.sharedViewModel()

    private var adapter: VLiverHotKeyAdapter? = null
    private var binding: LayoutVliverMotionHotkeyBinding? = null

    /**
     * A motion tap passes the item's id to the presenter's setRoomName and logs its motion name.
     * Any model type other than Live2D is logged as VRM, and other adapter events are ignored.
     */
    private fun createAdapter() {
        adapter = VLiverHotKeyAdapter().apply {
            setOnItemEventListener { _, event ->
                when (event) {
                    is VLiverHotKeyAdapter.MotionItemClicked -> {
                        viewModel.presenter?.setRoomName(event.item.id)
                        if (settingViewModel.currentModelType().value == VLiverDefine.VLiverModelType.LIVE2D.value) {
                            logMotion(VLiverModeType.LIVE2D.mode, event.item.motionName)
                        } else {
                            logMotion(VLiverModeType.VRM.mode, event.item.motionName)
                        }
                    }
                    else -> return@setOnItemEventListener
                }
            }
        }
    }

    private fun initView(binding: LayoutVliverMotionHotkeyBinding) {
        binding.rlHotkeys.apply {
            setVerticalLayoutManager()
            setItemSpacing(bottom = 8)
            adapter = this@VLiverHotKeyComponent.adapter
        }
        // Logs the literal name "All" under the current model's mode, then opens the full motions
        // dialog.
        binding.allHotkeys.clicks {
            if (settingViewModel.currentModelType().value == VLiverDefine.VLiverModelType.LIVE2D.value) {
                logMotion(VLiverModeType.LIVE2D.mode, "All")
            } else {
                logMotion(VLiverModeType.VRM.mode, "All")
            }
            DialogLogic.getInstance().showVLiverMotionsListDialog(fragment)
        }
    }

    /**
     * Clears the adapter from the RecyclerView before dropping references. With viewStub null
     * afterwards, withBinding can no longer inflate, so later observer updates leave the UI alone.
     */
    fun release() {
        viewStub = null
        binding?.rlHotkeys?.adapter = null
        binding = null
        adapter = null
    }

    private fun isAvailable() = viewModel.isVLiveMode() || viewModel.isVLiveVRMMode()

    fun attach(viewStub: ViewStub) {
        // Returns without keeping the stub when the current mode's model is disabled in
        // preferences, so there is no adapter, no observers and no panel. It needs the fragment's
        // view to exist, because the observers use viewLifecycleOwner.
        if ((!VLivePreference.isLive2dModelEnabled() && viewModel.isVLiveMode()) || (!VLivePreference.isVrmModelEnabled() && viewModel.isVLiveVRMMode())) return
        this.viewStub = viewStub
        createAdapter()
        startObserveData()
    }

    /**
     * Because create is true, even hiding the panel inflates the stub if it is not inflated yet.
     */
    fun setVisible(visible: Boolean) {
        withBinding(create = true) { binding ->
            binding.root.isVisible = visible
        }
    }

    private fun logMotion(type: String, name: String) {
        logGenericEvent(
            GenericLogEventTag.TagBuilder("button_shortcut.motion.item")
                .prefix("Livestream_StreamerScreen")
                .component(ComponentType.VLIVER_MODE_MOTION_NAME.value, "$type,$name")
                .keyword("13f1f7aa-4242-4f3d-a557-c2a3cedb899c")
                .build()
        )
    }

    private fun startObserveData() {
        settingViewModel.pinnedMotionsLiveData.observe(fragment.viewLifecycleOwner, observerKt {
            // An empty pinned list still inflates the panel, but it hides only the list.
            withBinding(create = true) { binding ->
                binding.rlHotkeys.isVisible = it.isNotEmpty()
            }
            adapter?.submitList(it)
        })
        settingViewModel.isHotkeyVisible.observe(fragment.viewLifecycleOwner, observerKt {
            // The panel shows only when the flag is true and the broadcast is in either VLive
            // mode.
            setVisible(it && isAvailable())
        })
    }

    private fun withBinding(create: Boolean, block: (LayoutVliverMotionHotkeyBinding) -> Unit) {
        // Reuses an existing binding. Otherwise, when create is true, inflating triggers the
        // listener, which binds, sets up the list and button, stores the binding and then runs
        // block.
        binding?.let { block(it) } ?: run {
            if (create) {
                viewStub?.setOnInflateListener { _, inflated ->
                    runCatching {
                        val bindingNotNull = LayoutVliverMotionHotkeyBinding.bind(inflated)
                        binding = bindingNotNull
                        initView(bindingNotNull)
                        block(bindingNotNull)
                    }.getOrElse {
                        LogDog.warn("fail bind view with ViewBinding")
                    }
                }
                viewStub?.inflate()
            }
        }
    }
}
