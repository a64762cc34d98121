/*
 * Shows a bottom dialog listing the selected character's motions and handles taps on them.
 * `onViewCreated` sizes the window, builds the list with its adapter and click listener, then
 * observes the combined motion list. Each emitted list is submitted to the adapter, and the list
 * scrolls back to the top. A tap sets the presenter's room name to the motion's id and logs a play
 * event, labelled LIVE2D or VRM from the current model type. The adapter lives only while the view
 * does and is released in `onDestroyView`.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.viewmodel.presenter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.setVerticalLayoutManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentVliverMotionsBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.livebroadcast.adapter.VLiverMotionListAdapter
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "StreamerScreen_ShortCut.AllMotions")
class VLiverMotionsListDialogFragment :
    BaseBindingDialogFragment<FragmentVliverMotionsBinding>() {

    /**
     * This is nullable so it can be dropped with the view; until `setupRecyclerView` runs, list
     * updates go nowhere.
     */
    private var adapter: VLiverMotionListAdapter? = null
    /**
     * This is scoped to the host activity, so it shares the character and motion state with other
     * fragments of that activity.
     */
    private val vLiverSettingViewModel: LiveBroadcastVLiverSettingViewModel by activityViewModels()
    private val liveBroadcastViewModel: LiveBroadcastViewModel by sharedViewModel()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVliverMotionsBinding =
        FragmentVliverMotionsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog has no frame and uses the bottom-sheet theme; the window's size and position
        // are set later, in `configureWindow`.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_BottomSheet)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearAdapter()
    }

    private fun clearAdapter() {
        // The list is unhooked from the adapter before the reference is dropped, so the destroyed
        // view no longer holds the adapter.
        binding?.motionsList?.adapter = null
        adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureWindow()
        setupRecyclerView()
        observeMotions()
    }

    // Full-width window at the bottom, 40% of the screen height
    private fun configureWindow() {
        dialog?.window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // The height is 40% of the display height, truncated to an integer: a 2000 px tall
            // display gives an 800 px dialog.
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                (resources.displayMetrics.heightPixels * 0.4f).toInt()
            )
            it.setGravity(Gravity.BOTTOM)
        }
    }

    private fun setupRecyclerView() {
        // If the binding is missing, no adapter is created, and the observer's calls on `adapter`
        // then do nothing.
        val rv = binding?.motionsList ?: return
        adapter = VLiverMotionListAdapter().apply {
            // `motionEventListener` is a property set when the fragment is constructed, so it is
            // ready before this runs even though it is declared further down.
            setOnItemEventListener(motionEventListener)
        }
        rv.adapter = adapter
        rv.setVerticalLayoutManager()
        // This tells RecyclerView that changes to the items do not change its own size.
        rv.setHasFixedSize(true)
        val divider = ContextCompat.getDrawable(rv.context, R.drawable.ic_shortcut_motion_divider)
        // The divider is added only when the drawable resolves; otherwise the rows are drawn
        // without separators.
        if (divider != null) {
            val dividerItemDecoration = DividerItemDecoration(rv.context, LinearLayoutManager.VERTICAL)
            dividerItemDecoration.setDrawable(divider)
            rv.addItemDecoration(dividerItemDecoration)
        }
    }

    private fun observeMotions() {
        vLiverSettingViewModel.combinedSelectedCharacterMotions.observe(viewLifecycleOwner, observerKt { motions: List<VLiverMotionModel> ->
            adapter?.submitList(motions)
            // After every emission the list jumps back to its first row, so a new character's
            // motions are shown from the top.
            binding?.motionsList?.scrollToPosition(0)
        })
    }

    private val motionEventListener = object : BaseAdapter.OnItemEventListener {
        override fun onItemEvent(
            position: Int,
            adapterEvent: BaseAdapter.AdapterEvent
        ) {
            // Only item clicks are handled; any other adapter event is ignored.
            if (adapterEvent !is VLiverMotionListAdapter.ItemClicked) return
            // If the presenter is null, the room name is not set, but the play event is still
            // logged below.
            liveBroadcastViewModel.presenter?.setRoomName(adapterEvent.model.id)
            // Any model type other than LIVE2D, not only VRM, is logged with the VRM mode.
            if (vLiverSettingViewModel.currentModelType().value == VLiverDefine.VLiverModelType.LIVE2D.value) {
                logPlayMotion(VLiverModeType.LIVE2D.mode, adapterEvent.model.motionName)
            } else {
                logPlayMotion(VLiverModeType.VRM.mode, adapterEvent.model.motionName)
            }
        }

    }

    /**
     * The component value is the mode and the motion name joined by a comma, for example
     * "<mode>,wave" for a motion named wave.
     */
    private fun logPlayMotion(mode: String, motionName: String) {
        logGenericEvent(
            tag = GenericLogEventTag.TagBuilder("button_play.motion")
                .prefix("StreamerScreen_ShortCut.AllMotions")
                .component(
                    ComponentType.VLIVER_MODE_MOTION_NAME.value,
                    mode + "," + motionName
                )
                .keyword("1787860d-aca0-4b5d-83f0-71d3a5d4e466")
                .build()
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): VLiverMotionsListDialogFragment {
            return VLiverMotionsListDialogFragment()
        }
    }
}
