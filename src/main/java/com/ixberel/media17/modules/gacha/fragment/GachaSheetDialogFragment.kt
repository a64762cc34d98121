/*
 * Bottom sheet dialog that reads streamer arguments from its bundle and hosts a GachaSheetFragment
 * built from them, sized at 95% for both sheet height and expanded ratio.
 */
package com.ixberel.media17.modules.gacha.fragment

import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.modules.gacha.args.GachaStreamerArgs
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog

class GachaSheetDialogFragment : M17BottomSheetDialog() {

    /**
     * Read back from the arguments that newInstance stores with setArgs.
     */
    private val params: GachaStreamerArgs by BundleArgsCreator(GachaStreamerArgs::class.java)

    override fun createContentFragment(): GachaSheetFragment = GachaSheetFragment.newInstance(params)

    override fun getSheetHeight() = .95f

    override fun getExpandedRatio() = .95f

    companion object {
        @JvmStatic
        fun newInstance(args: GachaStreamerArgs): GachaSheetDialogFragment {
            return GachaSheetDialogFragment().also { fragment ->
                fragment.setArgs(args = args)
            }
        }
    }
}
