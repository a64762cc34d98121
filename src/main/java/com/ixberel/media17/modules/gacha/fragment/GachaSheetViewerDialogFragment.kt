/*
 * Shows the gacha viewer as a bottom-sheet dialog that holds a GachaSheetViewerFragment built from
 * the same GachaViewerArgs. The companion factory stores the args and turns a fixed dp height into
 * a fraction of the screen height, which both sheet-size overrides return. The view model is not
 * its own: it is found lazily on the nearest enclosing interaction screen of one of the listed
 * classes. When that shared view model emits levelMaxEvents, the dialog dismisses itself.
 */
package com.ixberel.media17.modules.gacha.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.fenvolor.core.extension.floatDpToPixels
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.gacha.args.GachaViewerArgs
import com.ixberel.media17.modules.gacha.viewmodel.GachaSheetViewerViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GachaSheetViewerDialogFragment : M17BottomSheetDialog() {
    /**
     * Ancestors are matched by exact runtime class, so a subclass of one of these screens does not
     * count as an owner.
     */
    private val viewModelOwnerClasses = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    // view
    override fun getSheetHeight(): Float = heightRatio
    /**
     * Both overrides return the same ratio, so the sheet opens at the height it expands to.
     */
    override fun getExpandedRatio(): Float = heightRatio

    /**
     * The view model is not synchronized and is first read in onViewCreated, when the fragment is
     * already attached to its parents.
     */
    private val viewModel: GachaSheetViewerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Walk up the parent fragments to the interaction screen that owns the shared view model
        var parent: Fragment? = this
        // The walk starts at this dialog itself and then climbs parentFragment links until the
        // chain ends.
        while (parent != null) {
            if (parent.javaClass in viewModelOwnerClasses) {
                return@lazy parent.getViewModel<GachaSheetViewerViewModel>()
            }
            parent = parent.parentFragment
        }
        // This is reached only when no fragment in the chain has a listed class, so opening the
        // sheet outside those screens fails on first access.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${viewModelOwnerClasses.joinToString { it.simpleName }}")
    }

    // args
    private val params by BundleArgsCreator(GachaViewerArgs::class.java)
    /**
     * The value stays 0.5 unless newInstance sets it.
     */
    private var heightRatio: Float = 0.5f

    override fun createContentFragment(): GachaSheetViewerFragment {
        return GachaSheetViewerFragment.newInstance(params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any emission dismisses the dialog; the emitted value is ignored.
        viewModel.levelMaxEvents.observe(viewLifecycleOwner) {
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, args: GachaViewerArgs): GachaSheetViewerDialogFragment {
            val fragment = GachaSheetViewerDialogFragment()
            fragment.setArgs(args)
            val screenHeight = context.resources.displayMetrics.heightPixels.toFloat()
            val dialogHeight = when (context.resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> 300F.floatDpToPixels()
                else -> 586F.floatDpToPixels()
            }
            // For example, a 586dp portrait height at density 3 is 1758px; on a 2340px-high screen
            // the ratio is about 0.75.
            fragment.heightRatio = dialogHeight / screenHeight
            return fragment
        }
    }
}
