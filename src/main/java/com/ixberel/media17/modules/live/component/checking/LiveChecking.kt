/*
 * Shows a check-in toast over the live view with a localized message and an optional attendance
 * badge, then hides it after five seconds. The shared interaction view model drives it: the latest
 * enter-live result supplies the message, and the toast appears when loading finishes or a
 * checking event fires. Each show and each timed hide reports visibility back through
 * setCheckingToastShowing.
 */
package com.ixberel.media17.modules.live.component.checking

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.text.TextUtils
import android.view.View
import android.view.ViewStub

import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ViewerLivestreamCheckingBinding
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveChecking(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentStubView<ViewerLivestreamCheckingBinding>(fragment) {

    companion object {}

    private var enterLiveModel: EnterLiveModel? = null
    /**
     * Created on the first show and reused afterwards, so removeCallbacks can cancel a hide that
     * is still pending.
     */
    var hideRunnable: Runnable? = null


    override fun createBinding(view: View): ViewerLivestreamCheckingBinding {
        return ViewerLivestreamCheckingBinding.bind(view)
    }

    override fun onBindingReady(binding: ViewerLivestreamCheckingBinding) {
    }

    override fun onViewReady() {
        super.onViewReady()
        // Starts hidden until a check-in message is shown.
        dismissCheckingToast()
    }

    override fun setStubView(view: ViewStub) {
        super.setStubView(view)

        interactionViewModel.loadingLiveData.observe(fragment.viewLifecycleOwner) {
            // Only a false loading value triggers a show, and true or null is ignored.
            if (it == false) {
                showCheckingToast()
            }
        }

        interactionViewModel.enterLiveResult.observe(fragment.viewLifecycleOwner) {
            // A result without a model keeps the previously stored one, while a model lacking a
            // check-in message hides any visible toast.
            if (it.enterLiveModel == null) return@observe
            enterLiveModel = it.enterLiveModel
            if (enterLiveModel?.checkinMsg == null) {
                dismissCheckingToast()
            }
        }

        interactionViewModel.checkingEvent.observe(fragment.viewLifecycleOwner) {
            showCheckingToast()
        }

    }

    private fun showCheckingToast() {
        // Without a stored check-in message nothing happens, so triggers that arrive before the
        // enter-live result are dropped.
        val data = enterLiveModel?.checkinMsg ?: return
        val enterLiveModel: EnterLiveModel? =
            this.enterLiveModel
        val attendanceBadgeUrl = enterLiveModel?.attendanceBadge?.url
        val msg: String = AppLogic.getInstance().getI18nString(data.key, data.params)
        whenInflated(true) {
            it.viewerLivestreamCheckingText.text = msg
            // TextUtils.isEmpty treats null and empty URLs alike, so the badge image is gone in
            // both cases.
            if (TextUtils.isEmpty(attendanceBadgeUrl)) {
                it.viewerLivestreamCheckingImage.visibility = View.GONE
            } else {
                it.viewerLivestreamCheckingImage.visibility = View.VISIBLE
                with(fragment) { it.viewerLivestreamCheckingImage.load(attendanceBadgeUrl) }
            }
            it.root.setVisible(true)
            interactionViewModel.setCheckingToastShowing(true)

            val r = hideRunnable ?: Runnable {
                // Skips hiding once the fragment is no longer added.
                if (!isFragmentAdded()) return@Runnable
                it.root.setVisible(false)
                interactionViewModel.setCheckingToastShowing(false)
            }.also { newRunnable -> hideRunnable = newRunnable }
            // Removing the runnable before posting it again restarts the 5-second timer on every
            // show instead of queuing several hides.
            it.root.removeCallbacks(r)
            it.root.postDelayed(r, 5_000L)
        }
    }


    private fun dismissCheckingToast() {
        // Hides only the view and leaves the showing flag in the view model as it was.
        whenInflated(false) {
            it.root.setVisible(false)
        }
    }

}
