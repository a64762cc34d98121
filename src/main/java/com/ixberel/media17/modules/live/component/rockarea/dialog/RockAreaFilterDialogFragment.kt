/*
 * Shows a full-width dialog anchored to the bottom of the screen, where the user picks one
 * rock-area tab type from a horizontal list and applies it. When the view is created, it asks the
 * shared RockAreaListViewModel to fetch the tab types, passing group-call state and the stream id.
 * Those two values come from a LiveInteractionModuleViewModel found by walking up the parent
 * fragments. The observed tabs fill the adapter, and the stored selection is preselected. Applying
 * writes the chosen type back to the view model, passes it to the ConfirmListener given to
 * newInstance, and dismisses the dialog.
 */
package com.ixberel.media17.modules.live.component.rockarea.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentRockAreaFilterDialogBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.model.TabAdapterData
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.live.viewmodel.liveStreamId
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.rockarea.viewmodel.RockAreaListViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "Livestream_LiveScreen.Rock")
class RockAreaFilterDialogFragment : BaseBindingDialogFragment<FragmentRockAreaFilterDialogBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRockAreaFilterDialogBinding =
        FragmentRockAreaFilterDialogBinding::inflate

    /**
     * Fragment classes whose view model store holds the interaction view model; contains compares
     * exact classes, so a subclass of one of these does not match.
     */
    private val interactionFragmentClasses = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    // Shared with the closest parent fragment that hosts the live interaction module
    private val liveInteractionViewModel: LiveInteractionModuleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Starts at this dialog and climbs parentFragment until a listed class is found; the lazy
        // is unsynchronized, so it resolves on first access.
        var targetFragment: Fragment? = this
        while (targetFragment != null) {
            if (interactionFragmentClasses.contains(targetFragment.javaClass)) {
                return@lazy targetFragment.getViewModel<LiveInteractionModuleViewModel>()
            }
            targetFragment = targetFragment.parentFragment
        }
        // Reached only when no ancestor matches; the message lists the simple names of the
        // accepted classes.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${interactionFragmentClasses.joinToString { it.simpleName }}")
    }

    private val filterAdapter by lazy {
        RockAreaFilterAdapter().apply {
            setOnItemEventListener { _, event ->
                when (event) {
                    is RockAreaFilterAdapter.ItemCheckedEvent -> {
                        sendLogEvent("filterItem", "e3eff950-8292-4653-9907-7adf871a943e", "${event.checkedType}")
                        // The apply button is enabled only when the checked type differs from the
                        // stored one, e.g. stored 2 and checked 2 leaves it disabled.
                        binding?.titleTextView?.isEnabled = viewModel.selectedTabIndex != event.checkedType
                    }
                }
            }
        }
    }
    private val viewModel: RockAreaListViewModel by sharedViewModel()
    private var confirmListener: ConfirmListener? = null

    private fun init() {
        // First access to liveInteractionViewModel happens here, so a dialog shown outside any
        // listed host throws at view creation.
        viewModel.fetchRockViewerTabTypes(liveInteractionViewModel.hasGroupCall(), liveInteractionViewModel.liveStreamId)
    }

    private fun initLayout() {
        binding?.recyclerView?.let {
            // Horizontal, not reversed.
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = filterAdapter
        }
    }

    private fun observeTabs() {
        // Bound to the view lifecycle, so updates stop when the dialog's view is destroyed.
        viewModel.rockAreaTabs.observe(viewLifecycleOwner) { tabTypes ->
            filterAdapter.submitList(tabTypes.map { TabAdapterData(it.ordinal) })
            // selectedTabIndex is compared with tab ordinals, so it holds a type value rather than
            // a list position.
            val selectedIndex = tabTypes.indexOfFirst { it.ordinal == viewModel.selectedTabIndex }
            // If the stored type is not in the new list, the first item is checked, e.g. stored 3
            // with tabs of ordinals 0 and 1 checks position 0.
            filterAdapter.setCheckedPosition(if (selectedIndex != -1) selectedIndex else 0)
        }
    }

    /**
     * The id is attached as the TYPE_ID component of the tag.
     */
    private fun sendLogEvent(name: String, keyword: String, id: String) {
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder(name)
                .prefix("Livestream_PKmatch.Select.Duration")
                .component(ComponentType.TYPE_ID.value, id)
                .keyword(keyword)
                .build()
        )
    }

    private fun initAction() {
        binding?.imageView?.clicks {
            dismiss()
        }
        binding?.titleTextView?.clicks {
            // A missing checked position falls back to 0, and getOrNull plus the default of 0
            // cover an empty list.
            val selectedType = filterAdapter.items.getOrNull(filterAdapter.getCheckedPosition() ?: 0)
            val type = selectedType?.type ?: 0
            sendLogEvent("rockAreaFilterApplyButton", "7f0695c1-67d9-42f5-bbf2-265a8ddd6031", "$type")
            // Storing the type here makes the next opening of the dialog preselect it.
            viewModel.selectedTabIndex = type
            confirmListener?.onConfirm(type)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built from it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogRockAreaFilterFragmentStyle)
    }

    override fun onStart() {
        super.onStart()
        // The window is sized after super.onStart, once the dialog exists: full width, content
        // height, bottom gravity.
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fetch starts before observing, and the adapter is attached before tabs can arrive.
        init()
        initLayout()
        observeTabs()
        initAction()
    }

    interface ConfirmListener {
        /**
         * Receives the tab type value, not its position in the list.
         */
        fun onConfirm(index: Int)
    }

    companion object {
        val TAG: String = RockAreaFilterDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(confirmListener: ConfirmListener) = RockAreaFilterDialogFragment().apply {
            this.confirmListener = confirmListener
        }
    }
}
