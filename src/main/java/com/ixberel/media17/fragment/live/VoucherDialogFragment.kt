package com.ixberel.media17.fragment.live

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * The room's voucher pop-up (LiveInteractionFragment.showVoucherDialog shows it at most once per
 * room). Nothing in the tree says what it lists, so it only carries the live stream id it was made
 * for and shows as a plain dialog.
 */
class VoucherDialogFragment : BaseDialogFragment() {

    companion object {
        private const val KEY_LIVE_STREAM_ID = "liveStreamId"

        fun newInstance(liveStreamId: Int): VoucherDialogFragment {
            val fragment = VoucherDialogFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_LIVE_STREAM_ID, liveStreamId) }
            return fragment
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "VoucherDialogFragment")
    }
}
