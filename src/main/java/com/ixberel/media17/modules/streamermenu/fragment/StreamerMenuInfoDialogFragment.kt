/*
 * Shows a centred dialog that lists streamer info rows for the item types passed in its arguments.
 * The factory puts the type list in the bundle, and onCreateView reads it back before inflating.
 * onViewCreated builds the adapter from those types and from the streamer menu info held by a view
 * model shared with an enclosing interaction fragment. onStart sizes the window to three quarters
 * of the screen width and half its height.
 */
package com.ixberel.media17.modules.streamermenu.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.databinding.DialogStreamerMenuInfoBinding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.streamermenu.adapter.StreamerInfoAdapter
import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

@GenericLogEventPage(page = "Livestream_StreamerDashboard.Info")
class StreamerMenuInfoDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Holds the class's simple name, and getTag returns it unchanged.
         */
        internal val tag = StreamerMenuInfoDialogFragment::class.java.simpleName

        fun getTag() = tag

        fun newInstance(data: List<StreamerMenuItemType>): StreamerMenuInfoDialogFragment {
            val fragment = StreamerMenuInfoDialogFragment()
            // Stores the list in the arguments bundle under Argument.TYPE_LIST, and onCreateView
            // reads it back.
            fragment.arguments = bundleOf(Argument.TYPE_LIST to data)
            return fragment
        }
    }

    // Shares the view model of the nearest enclosing interaction fragment.
    private val viewModel: LiveInteractionModuleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // A match needs the exact class, because javaClass is compared by equality, so a subclass
        // of one of these fragments is not found. The lazy is not synchronised, and its first read
        // happens in onViewCreated.
        val owners: Set<Class<out Fragment>> = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // Starts with this dialog itself and climbs parentFragment links, returning on the first
        // owner found.
        var fragment: Fragment? = this
        while (fragment != null) {
            if (owners.contains(fragment.javaClass)) {
                // Koin resolves the view model against that owner fragment, so this dialog uses
                // the same instance as the owner.
                return@lazy fragment.getViewModel<LiveInteractionModuleViewModel>(
                    qualifier = null,
                    parameters = null
                )
            }
            fragment = fragment.parentFragment
        }
        // Reached when the chain ends without an owner, for example when the dialog has no parent
        // fragment at all. The message lists all five owner class names.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName })
    }

    private var adapter: StreamerInfoAdapter? = null

    /**
     * Stays empty until onCreateView reads the arguments, and stays empty if no arguments were
     * set.
     */
    private var items = emptyList<StreamerMenuItemType>()
    /**
     * Assigned in onCreateView, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: DialogStreamerMenuInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.StreamerMenuDialogThemeInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // Read here so that items is set before onViewCreated hands it to the adapter.
            items = it.getSerializable(Argument.TYPE_LIST) as List<StreamerMenuItemType>
        }
        // attachToRoot is false because the dialog attaches the returned root itself.
        dataBinding = DialogStreamerMenuInfoBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun onFinishGenericLogEventPage() {
        super.onFinishGenericLogEventPage()
        // Clears the queued generic log events after the base class finishes the page.
        GenericLogEventUtils.clearLogEvents()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val width = (dialog.context.resources.displayMetrics.widthPixels * 0.75).toInt()
            val height = (dialog.context.resources.displayMetrics.heightPixels * 0.5).toInt()
            dialog.window?.setLayout(width, height)
            dialog.window?.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Item spacing reuses the gift panel patron item margins.
        val horizontal = resources.getDimensionPixelOffset(R.dimen.margin_horizontal_gift_panel_patron_item)
        val vertical = resources.getDimensionPixelOffset(R.dimen.margin_vertical_gift_panel_patron_item)
        val itemDecoration = SimpleItemDecoration(horizontal, vertical)

        with(dataBinding.list) {
            layoutManager =
                LinearLayoutManager(this@StreamerMenuInfoDialogFragment.context, RecyclerView.VERTICAL, false)

            // The adapter is kept in a field as well as on the list. This is the first read of
            // viewModel, so the ancestor search runs here and throws if no owner is found.
            this@StreamerMenuInfoDialogFragment.adapter = StreamerInfoAdapter(items, viewModel.getStreamerMenuInfo())
            this.adapter = this@StreamerMenuInfoDialogFragment.adapter
            addItemDecoration(itemDecoration)
        }
    }

    /**
     * Holds the bundle keys for this dialog's arguments.
     */
    private object Argument {
        const val TYPE_LIST = "arg_type_list"
    }
}
