package com.ixberel.media17.modules.livebroadcast.fragment

import android.content.Intent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The streamer's interaction layer. The live modules under it share the LiveInteractionModuleViewModel
 * scoped to this fragment; the broadcast presenter feeds it the live model.
 */
class LiveBroadcastInteractionFragment : Fragment(), LiveBroadcastContract.ActivityListener {

    private var presenter: LiveBroadcastContract.LiveBroadcastPresenter? = null
    private var activityView: LiveBroadcastContract.ActivityView? = null

    private val liveInteractionViewModel: LiveInteractionModuleViewModel by viewModel()
    private val logEventManager: LogEventManager by inject()

    /**
     * The activity view is kept until the fragment is destroyed; a new view replaces the old one.
     */
    fun setActivityView(view: LiveBroadcastContract.ActivityView) {
        activityView?.unregisterActivityListener(this)
        activityView = view
        view.registerActivityListener(this)
    }

    /**
     * Hands the presenter's current live model to the modules and syncs the stream info.
     */
    fun refresh() {
        val liveModel = presenter?.liveModel ?: return
        liveInteractionViewModel.onLiveModelReceived(liveModel)
        liveInteractionViewModel.syncLiveStreamInfo(false)
    }

    /**
     * Game gift dialogs report their state themselves; this asks every open one to do it now.
     */
    fun updateGameStatusToServer() {
        if (!isAdded) {
            return
        }
        (childFragmentManager.fragments + parentFragmentManager.fragments)
            .filterIsInstance<GameGiftDialogFragment>()
            .forEach { it.updateGameStatusToServer() }
    }

    fun onMatomoEvent(type: LiveBroadcastContract.MatomoEventType) {
        logEventManager.trackEvent(javaClass.simpleName, type.name, emptyMap())
    }

    // The modules watch the keyboard and the gestures themselves.
    override fun onKeyboardVisibilityEvent(isOpen: Boolean) {}

    override fun onActivityCallResult(requestCode: Int, resultCode: Int, data: Intent?) {
        childFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onSwipeDown(view: View, e1: MotionEvent, e2: MotionEvent) {}

    override fun onSwipeLeft(view: View, e1: MotionEvent, e2: MotionEvent) {}

    override fun onSwipeRight(view: View, e1: MotionEvent, e2: MotionEvent) {}

    override fun onSwipeUp(view: View, e1: MotionEvent, e2: MotionEvent) {}

    override fun onDownGesture(view: View, event: MotionEvent) {}

    override fun onScaleGesture(view: View, scaleGestureDetector: ScaleGestureDetector) {}

    override fun onDoubleTapGesture(view: View, event: MotionEvent) {}

    override fun onDestroy() {
        activityView?.unregisterActivityListener(this)
        activityView = null
        presenter = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(presenter: LiveBroadcastContract.LiveBroadcastPresenter?): LiveBroadcastInteractionFragment {
            return LiveBroadcastInteractionFragment().apply { this.presenter = presenter }
        }
    }
}
