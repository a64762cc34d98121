/*
 * Bottom sheet dialog that shows the spotlight content fragment for a livestream. newInstance
 * stores SpotlightArgs, and createContentFragment passes them on unchanged to
 * SpotlightSheetFragment. The dialog has no view model of its own: it walks up its parent
 * fragments to the first live interaction fragment and uses that fragment's
 * SpotlightBottomSheetViewModel. It sets spotlightPending on that model in onCreate and clears it
 * in onDismiss.
 */
package com.ixberel.media17.modules.incentive.spotlight.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightArgs
import com.ixberel.media17.modules.incentive.spotlight.viewmodel.SpotlightBottomSheetViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

@GenericLogEventPage(page = "Spotlight")
class SpotlightBottomSheetDialog : M17BottomSheetDialog() {

    companion object {

        @JvmStatic
        fun newInstance(args: SpotlightArgs): SpotlightBottomSheetDialog = SpotlightBottomSheetDialog().apply { setArgs(args) }

        private val tag = SpotlightBottomSheetDialog::class.java.simpleName

        fun getTag() = tag

    }

    private val args: SpotlightArgs by BundleArgsCreator(SpotlightArgs::class.java)

    // Shares the view model owned by the nearest enclosing live interaction fragment
    private val viewModel: SpotlightBottomSheetViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Matching uses exact classes, so a subclass of a listed fragment is not recognised.
        val interactionFragmentClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java,
        )
        // The walk starts at the dialog itself; for example, a dialog added as a child of
        // ArchivePlayerFragment fails the check once, then matches on its parent and shares that
        // fragment's view model.
        var fragment: Fragment? = this
        while (fragment != null) {
            if (interactionFragmentClasses.contains(fragment.javaClass)) {
                return@lazy fragment.getViewModel<SpotlightBottomSheetViewModel>()
            }
            fragment = fragment.parentFragment
        }
        // This is reached when the parent chain ends with no listed fragment, for example when the
        // dialog is shown from an activity's fragment manager; the message lists the accepted
        // classes.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + interactionFragmentClasses.joinToString { it.simpleName }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access runs the lazy lookup, so a dialog without a matching ancestor fails
        // here in onCreate.
        viewModel.spotlightPending = true
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952171)
    }

    override fun onDismiss(dialog: DialogInterface) {
        viewModel.spotlightPending = false
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun createContentFragment(): Fragment {
        return SpotlightSheetFragment.newInstance(args)
    }

    override fun getSheetHeight(): Float = 0.95f

    override fun getExpandedRatio(): Float = .4f

}
