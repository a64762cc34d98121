/*
 * Shows one countdown image for the remaining seconds given at creation. newInstance wraps the
 * count in the args object and stores it with setArgs, the args property reads it back, and
 * onViewCreated picks a drawable from it.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastCountDownFragmentBinding
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastCountDownDialogFragmentArgs

class LiveBroadcastCountDownFragment : BaseBindingFragment<LiveBroadcastCountDownFragmentBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(remainTimeSecond: Int): LiveBroadcastCountDownFragment = LiveBroadcastCountDownFragment().apply {
            setArgs(
                LiveBroadcastCountDownDialogFragmentArgs(
                    remainTimeSecond
                )
            )
        }
    }

    /**
     * Read back through BundleArgsCreator, which is given the args class so it can rebuild the
     * same object that newInstance stored.
     */
    val args: LiveBroadcastCountDownDialogFragmentArgs by BundleArgsCreator(LiveBroadcastCountDownDialogFragmentArgs::class.java)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LiveBroadcastCountDownFragmentBinding
        get() = LiveBroadcastCountDownFragmentBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val remainTimeSecond = args.remainTimeSecond
        // Only 3, 2 and 1 have images. Any other value, such as 0 or 4, leaves the image view as
        // the layout defines it. Because binding is nullable, a missing view is skipped without
        // error.
        when (remainTimeSecond) {
            3 -> binding?.imageView?.setImageResource(R.drawable.seatsale_icon_seat_timeout_3)
            2 -> binding?.imageView?.setImageResource(R.drawable.seatsale_icon_seat_timeout_2)
            1 -> binding?.imageView?.setImageResource(R.drawable.seatsale_icon_seat_timeout_1)
            else -> {
                // NOP
            }
        }

    }
}
