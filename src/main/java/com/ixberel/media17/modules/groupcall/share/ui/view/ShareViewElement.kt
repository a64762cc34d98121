/*
 * Displays the group-call share-platform dialog as soon as the element is bound, and forwards the
 * dialog's callbacks to a ShareViewModel. bind stores the fragment and view model from a
 * ShareConfig and then opens the dialog. Share start and completion reach the view model through
 * an anonymous listener, and dismissal reaches it through dismissListener. release clears the
 * listener on SharePlatformLogic and drops both references.
 */
package com.ixberel.media17.modules.groupcall.share.ui.view

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.modules.groupcall.share.viewmodel.ShareViewModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import kotlin.jvm.JvmStatic

/**
 * A new ShareConfig must be bound after release, because release nulls the stored fragment and
 * view model.
 */
class ShareViewElement : ViewElement() {

    data class ShareConfig(
        val fragment: Fragment,
        val shareViewModel: ShareViewModel
    ) : Config()

    private var fragment: Fragment? = null

    private var viewModel: ShareViewModel? = null

    /**
     * Any Config other than ShareConfig throws before anything is stored. The assignments must
     * come before showSharePlatformDialog, which reads both fields.
     */
    override fun bind(config: Config) {
        if (config !is ShareConfig) {
            throw IllegalStateException("should be ShareConfig! config:$config")
        }
        this.fragment = config.fragment
        this.viewModel = config.shareViewModel
        showSharePlatformDialog()
    }

    override fun release() {
        // Passes null to SharePlatformLogic's onMoreClicked before the fragment and view model are
        // cleared.
        SharePlatformLogic.getInstance().onMoreClicked(null)

        this.fragment = null
        this.viewModel = null
        super.release()
    }

    private fun showSharePlatformDialog() {
        // If the fragment has no activity or no view model is bound, the method returns without
        // showing anything.
        val activity = fragment?.activity ?: return
        val vm = viewModel ?: return
        SharePlatformLogic.getInstance().shareGroupCall(
            activity,
            object : SharePlatformView.ShareBundle.ShareProcessListener {

                override fun onShareStart(
                    activity: FragmentActivity,
                    type: SharePlatformListener.SharePlatformType
                ) {
                    vm.showSharingProgress()
                }

                override fun onShareComplete(
                    activity: FragmentActivity,
                    type: SharePlatformListener.SharePlatformType,
                    params: String?,
                    result: Boolean
                ) {
                    // Both the platform type and the success flag go to requestShare, which
                    // decides which message to post.
                    vm.requestShare(type, result)
                }
            },
            dismissListener,
            !vm.isJoined(),
            vm.count,
            vm.title,
            vm.subtitle,
            vm.message,
            vm.footer,
            true,
            vm.selectedItems
        )
    }

    /**
     * This property is initialized when the object is constructed, so it already exists when bind
     * calls showSharePlatformDialog. It dismisses the dialog and then posts a dismiss event
     * through whichever view model is bound at that moment.
     */
    private val dismissListener = DialogInterface.OnDismissListener {
        it?.dismiss()
        viewModel?.emitDismiss()
    }

    companion object {
        @JvmStatic
        fun createConfig(
            fragment: Fragment,
            shareViewModel: ShareViewModel
        ) = ShareConfig(fragment, shareViewModel)
    }
}
