/*
 * Shows the streamer growth dialog each time the bound view model's dismissEvent emits, and closes
 * it when a task row is tapped. bind stores the host fragment, icon URL, user id and viewer
 * listener from a StreamerGrowthDialogConfig, then subscribes to the view model. Every emission
 * goes through showDialog, which asks DialogLogic to open the dialog on the host's activity and
 * keeps the returned fragment so it can be dismissed later. release clears the host and listener
 * and dismisses any open dialog.
 */
package com.ixberel.media17.modules.groupcall.streamergrowth.ui.view

import com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel.dismissEvent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.groupcall.rockarea.IViewerListener
import com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel.StreamerGrowthDialogViewModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.streamergrowth.adapter.LiveBroadcastDailyTaskAdapter
import com.ixberel.media17.modules.streamergrowth.fragment.StreamerGrowthDialogFragment

class StreamerGrowthDialogElement : ViewElement() {
    /**
     * Set to true by bind and back to false by release.
     */
    private var isConfigured = false
    private var hostFragment: Fragment? = null
    /**
     * The dialog from the latest showDialog call, kept so that adapter clicks, release and the
     * next showDialog can dismiss it.
     */
    private var dialogFragment: StreamerGrowthDialogFragment? = null
    private var iconUrl: String? = null
    private var userId: String? = null
    private var dialogListener: IViewerListener? = null

    /**
     * Built once and passed to every dialog this element opens, so all dialogs share one adapter
     * instance.
     */
    private val taskAdapter = LiveBroadcastDailyTaskAdapter(
        false,
        true,
        true
    )

    /**
     * Each of the three callbacks dismisses the current dialog; only onExtraClick also tells the
     * viewer listener to show the viewer.
     */
    private val adapterListener = object : LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener {
        override fun onExtraClick() {
            dialogFragment?.dismiss()
            dialogListener?.onViewerVisibilityChanged(true)
        }

        override fun onStreamClick(streamerId: String) {
            dialogFragment?.dismiss()
        }

        override fun onActionClick(position: Int) {
            dialogFragment?.dismiss()
        }
    }

    override fun bind(config: Config) {
        // Any other Config subclass throws IllegalStateException before any field is changed.
        if (config !is StreamerGrowthDialogConfig) {
            throw IllegalStateException("should be ShareConfig! config:$config")
        }

        isConfigured = true
        hostFragment = config.fragment
        iconUrl = config.iconUrl
        userId = config.userID
        dialogListener = config.dialogListener

        // Subscribing last means every field that showDialog reads is already set when the first
        // event arrives.
        observeModel(config.viewModel, config.lifecycleOwner)
    }

    override fun release() {
        isConfigured = false
        hostFragment = null
        dialogFragment?.dismiss()
        dialogListener = null
        super.release()
    }

    private fun observeModel(
        model: StreamerGrowthDialogViewModel,
        owner: LifecycleOwner
    ) {
        // The Unit payload carries no data, so each emission simply opens the dialog again.
        model.dismissEvent.observe(owner, ::triggerShowDialog)
    }

    private fun triggerShowDialog(unit: Unit) {
        showDialog()
    }

    private fun showDialog() {
        // Returns without showing anything if there is no host fragment, the host is not attached
        // to an activity, or no user id is set.
        val host = hostFragment ?: return
        val activity = host.activity ?: return

        val uid = userId ?: return
        // Closes the previous dialog first, so this element has at most one dialog open.
        dialogFragment?.dismiss()
        // The same uid is passed as both of the last two arguments.
        dialogFragment =
            DialogLogic.getInstance().showStreamerGrowthDialog(
                activity,
                iconUrl,
                adapterListener,
                taskAdapter,
                uid,
                uid,
            )
    }

    data class StreamerGrowthDialogConfig(
        val fragment: Fragment,
        val viewModel: StreamerGrowthDialogViewModel,
        val lifecycleOwner: LifecycleOwner,
        val iconUrl: String?,
        val userID: String,
        val dialogListener: IViewerListener,
    ) : ViewElement.Config()

    companion object {
        fun createConfig(
            fragment: Fragment,
            viewModel: StreamerGrowthDialogViewModel,
            lifecycleOwner: LifecycleOwner,
            iconUrl: String?,
            userID: String,
            dialogListener: IViewerListener
        ): StreamerGrowthDialogConfig {
            return StreamerGrowthDialogConfig(
                fragment,
                viewModel,
                lifecycleOwner,
                iconUrl,
                userID,
                dialogListener,
            )
        }
    }

}
