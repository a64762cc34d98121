/*
 * Sets up a bottom sheet whose content is a LiveLeaderboardDialogFragmentSimplify, with the sheet
 * height and expanded ratio both set to 0.9. newInstance must be used to build it, because
 * liveModel and tabTitles are lateinit and are read in createContentFragment. A sheet built
 * directly would throw UninitializedPropertyAccessException when its content is created. The
 * optional listener learns when the sheet is dismissed.
 */
package com.ixberel.media17.fragment.live.ui.dialog

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.ixberel.media17.fragment.dialog.LiveLeaderboardDialogFragmentSimplify
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog

class LeaderBoardSheetDialogFragment : M17BottomSheetDialog() {

    private lateinit var liveModel: LiveModel
    private lateinit var tabTitles: Array<String>
    private var listener: LeaderBoardSheetListener? = null

    override fun getSheetHeight(): Float  {
        return 0.9f
    }

    override fun getExpandedRatio(): Float  {
        return 0.9f
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the base dismissal handling; with no listener set, nothing is notified.
        listener?.onDismissed()
    }

    fun setListener(listener: LeaderBoardSheetListener?) {
        this.listener = listener
    }

    override fun createContentFragment(): Fragment {
        val fragment = LiveLeaderboardDialogFragmentSimplify()
        // The spread copies the titles into a new Array<String?>, the element type the setter
        // takes.
        fragment.setLeaderboardData(liveModel, arrayOf<String?>(*tabTitles))
        // The content fragment receives this sheet's arguments bundle as it is.
        fragment.arguments = arguments
        return fragment
    }

    interface LeaderBoardSheetListener {
        fun onDismissed()
    }

    companion object {

        @JvmStatic
        fun newInstance(liveModel: LiveModel, tabTitles: Array<String>): LeaderBoardSheetDialogFragment {
            val leaderBoardSheetDialogFragment = LeaderBoardSheetDialogFragment()
            leaderBoardSheetDialogFragment.liveModel = liveModel
            leaderBoardSheetDialogFragment.tabTitles = tabTitles
            return leaderBoardSheetDialogFragment
        }
    }
}
