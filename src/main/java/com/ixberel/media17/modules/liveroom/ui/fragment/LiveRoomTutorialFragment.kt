/*
 * Shows a live-room tutorial overlay as a child of a host fragment until a stored flag marks it as
 * seen. checkShowTutorial reads the settings off the main thread, then adds the overlay on the
 * main thread and dismisses it three seconds later. initViewState stores the seen flag once the
 * view is set up, so later checks return false. A tap or onStop also removes the overlay.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.databinding.FragmentLiveroomTutorialBinding
import com.ixberel.media17.extensions.openMigratedMmkv
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

class LiveRoomTutorialFragment : BaseViewElementFragment<FragmentLiveroomTutorialBinding>() {

    companion object {

        /**
         * If the calling coroutine is cancelled during the three-second wait, delay throws and
         * dismiss is skipped, so only a tap or onStop removes the overlay.
         */
        suspend fun checkShowTutorial(fragment: Fragment, @IdRes containerViewId: Int) {
            withContext(Dispatchers.IO) {
                if (fragment.context == null) return@withContext
                if (!shouldShowTutorial()) return@withContext
                //go UI thread
                withContext(Dispatchers.Main.immediate) {
                    // commit() throws after the host has saved its state, so in that case the
                    // overlay is not added at all.
                    if (fragment.isStateSaved) return@withContext
                    val tutorialFragment = LiveRoomTutorialFragment.newInstance()
                    fragment.childFragmentManager.beginTransaction()
                        .add(
                            containerViewId,
                            tutorialFragment,
                            "TUTORIAL_TAG"
                        ).commit()
                    //delay auto dismiss
                    delay(3_000)
                    tutorialFragment.dismiss()
                }
            }
        }

        @JvmStatic
        fun shouldShowTutorial(): Boolean {
            // The device setting hides the tutorial whatever the stored flag says; otherwise it
            // shows until the flag key becomes true.
            if (Setting.getDeviceSetting().shouldHideTutorial()) {
                return false
            }
            val settings = openMigratedMmkv(
                "liveroom_tutorial"
            )
            return !settings.getBoolean("LIVE_ROOM_TUTORIAL_HAD_SHOW_FLAG", false)
        }

        @JvmStatic
        fun newInstance(): LiveRoomTutorialFragment {
            return LiveRoomTutorialFragment()
        }
    }

    override val bindingInflater:
            (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveroomTutorialBinding
        get() = FragmentLiveroomTutorialBinding::inflate

    override fun startObserve() {
    }

    private fun onCloseClicked(view: View) {
        parentFragment?.childFragmentManager
            ?.beginTransaction()
            ?.remove(this)
            ?.commit()
    }

    /**
     * Removing the overlay on stop means it is not restored when the host comes back.
     * commitAllowingStateLoss is used because state may already be saved at this point, and any
     * failure is only logged.
     */
    override fun onStop() {
        try {
            parentFragment?.childFragmentManager
                ?.beginTransaction()
                ?.remove(this)
                ?.commitAllowingStateLoss()
        }catch (throwable:Throwable){
            Logs.e(throwable)
        }
        super.onStop()
    }

    override fun initViewState(binding: FragmentLiveroomTutorialBinding) {
        binding.contentLayout.setOnClickListener {
            onCloseClicked(it)
        }
        val settings = openMigratedMmkv("liveroom_tutorial")
        settings?.putBoolean("LIVE_ROOM_TUTORIAL_HAD_SHOW_FLAG", true)//no need commit
    }

    /**
     * This is the same removal as in onStop; when there is no parent fragment, the chain does
     * nothing.
     */
    fun dismiss() {
        try {
            parentFragment?.childFragmentManager
                ?.beginTransaction()
                ?.remove(this)
                ?.commitAllowingStateLoss()
        }catch (throwable:Throwable){
            Logs.e(throwable)
        }
    }

}
