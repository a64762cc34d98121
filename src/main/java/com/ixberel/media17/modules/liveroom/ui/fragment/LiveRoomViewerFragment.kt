/*
 * Hosts the live room viewer screen for one live model picked by an index passed in the arguments.
 * On view creation it resolves a shared view model and, when a go-to model exists, fills two child
 * containers with interaction and stream fragments, starts message listening and, when the indexed
 * live model exists, starts sync. It observes the view model to swap in an end screen when the
 * room ends and to log content, and it observes activity-wide picture-in-picture state to hide
 * controls. Horizontal flings on the root view toggle the stream container's alpha, and
 * destruction stops keep-alive and leaves the room.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import com.ixberel.media17.modules.liveroom.viewmodel.liveModel
import com.ixberel.media17.modules.liveroom.viewmodel.liveModelLiveData
import com.ixberel.media17.modules.liveroom.viewmodel.streamHandlerLiveData
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.activityViewModels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLiveroomViewerBinding
import com.ixberel.media17.di.fragmentviewmodel.SharedViewModelKey
import com.ixberel.media17.di.fragmentviewmodel.getSharedViewModelRegistry
import com.ixberel.media17.di.fragmentviewmodel.getFragmentViewModel
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomStreamHandler
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.reflect.KClass
import androidx.fragment.app.Fragment

class LiveRoomViewerFragment : BaseBindingFragment<FragmentLiveroomViewerBinding>() {

    companion object {
        private const val ARG_LIVE_MODEL_INDEX = "ARG_LIVE_MODEL_INDEX"

        /**
         * The index is stored with putSerializable as a boxed Int, and readModelIndex reads it
         * back with getInt.
         */
        fun newInstance(index: Int) = LiveRoomViewerFragment().also {
            it.arguments = Bundle().apply {
                putSerializable(ARG_LIVE_MODEL_INDEX, index)
            }
        }
    }

    /**
     * Stays 0 when the fragment has no arguments; it must be read in onCreate before onCreateView
     * passes it to the stream fragment and fetchLiveModel.
     */
    private var liveModelIndex: Int = 0

    // Looks up the view model class registered for this shared feature key and resolves it for this fragment
    private val viewerViewModel: LiveRoomViewerFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomViewerFragmentViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        // Fails with IllegalArgumentException on first access if the view model was not registered
        // for this key. The first access happens in the log page hook or in onCreateView,
        // whichever runs first.
        val registeredClass: KClass<*> = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel<Any>(viewModelClass, registeredClass as KClass<out Fragment>, null) as LiveRoomViewerFragmentViewModel
    }

    /**
     * Scoped to the hosting activity, so every fragment in that activity sees the same
     * picture-in-picture state.
     */
    private val pipViewModel: LiveRoomViewerPipViewModel by activityViewModels()

    /**
     * Stays null until onCreateView has a context; until then the touch listener consumes nothing.
     */
    private var gestureDetector: GestureDetectorCompat? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveroomViewerBinding
        get() = FragmentLiveroomViewerBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readModelIndex()
        sendPageEventImmediate()
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // When isDensityModified is true, the page name, root flag and content log are all
        // skipped; the other two log hooks use the same guard.
        if (isDensityModified()) {
            return
        }
        setPage("Livestream_LiveScreen")
        isRootPage = true
        // Logs SHOW when the view model has program info, otherwise STREAM, with the stream ID as
        // text. Nothing is logged while liveModel is null.
        viewerViewModel.liveModel?.let {
            GenericLogEventUtils.logContent(
                if (viewerViewModel.hasProgramInfo()) ContentType.SHOW else ContentType.STREAM,
                it.liveStreamID.toString()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The close button sends its tag before finishing the activity, so the tap is logged
        // before teardown starts.
        binding?.feedbackImageView?.setOnClickListener {
            GenericLogEventUtils.sendViewTag(
                it,
                GenericLogEventTag.TagBuilder("close_BtnV").prefix("Livestream_LiveScreen").build()
            )
            activity?.finish()
        }

        // With no go-to model, the child containers stay empty and neither the message listener
        // nor sync is started.
        viewerViewModel.fetchGoToLiveStreamModel()?.let {
            childFragmentManager.beginTransaction()
                .replace(R.id.first_fragment_container, LiveRoomInteractFragment.newInstance())
                .replace(R.id.second_fragment_container, LiveRoomStreamFragment.newInstance(liveModelIndex))
                .commit()

            viewerViewModel.initMessageListener()
            // Sync starts only when a live model exists at liveModelIndex.
            viewerViewModel.fetchLiveModel(liveModelIndex)?.let {
                viewerViewModel.startSync(it.liveStreamID)
            }
        }

        context?.let {
            gestureDetector = GestureDetectorCompat(it, GestureListener())
        }
        setTouchListener(view)

        // Only LiveRoomEnded is handled: the end screen replaces the end container and the
        // interaction fragment is removed. Other handler states are ignored.
        viewerViewModel.streamHandlerLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is LiveRoomStreamHandler.LiveRoomEnded -> {
                    showEndedFragment(it.type, it.msgKey)
                    removeInteractFragment()
                }
                else -> {}
            }
        }

        // Logs content again each time a non-null live model is emitted, using the same SHOW or
        // STREAM choice as the page hook.
        viewerViewModel.liveModelLiveData.observe(viewLifecycleOwner) {
            it?.let {
                GenericLogEventUtils.logContent(
                    if (viewerViewModel.hasProgramInfo()) ContentType.SHOW else ContentType.STREAM,
                    it.liveStreamID.toString()
                )
            }
        }

        // While picture-in-picture is active, both the close button and the stream container are
        // GONE, and they come back when it ends.
        pipViewModel.pipActiveData.observe(viewLifecycleOwner) {
            binding?.feedbackImageView?.visibility = if (it) View.GONE else View.VISIBLE
            binding?.secondFragmentContainer?.visibility = if (it) View.GONE else View.VISIBLE
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy rather than when the view is destroyed, so keep-alive is cancelled
        // before the room is quit only when the fragment itself goes away.
        viewerViewModel.cancelKeepAlive()
        viewerViewModel.quitLiveRoom()
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        if (isDensityModified()) {
            return
        }
        // Sends the StreamLeave tag first, then the content type chosen from program info.
        GenericLogEventUtils.sendGenericLogEvent(GenericLogEventTag.TagBuilder("StreamLeave").prefix("Livestream_LiveScreen").build())
        GenericLogEventUtils.logType(
            if (viewerViewModel.hasProgramInfo()) ContentType.SHOW else ContentType.STREAM
        )
    }

    override fun onSentGenericLogEventPage() {
        super.onSentGenericLogEventPage()
        if (isDensityModified()) {
            return
        }
        GenericLogEventUtils.sendGenericLogEvent(
            GenericLogEventTag.TagBuilder("StreamJoin").prefix("Livestream_LiveScreen").traceApiName("enterLiveStream").build()
        )
    }

    private fun readModelIndex() {
        arguments?.let {
            liveModelIndex = it.getInt(ARG_LIVE_MODEL_INDEX)
        }
    }

    private fun setTouchListener(view: View?) {
        view?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            // A null detector yields false, so the event is not consumed.
            gestureDetector?.onTouchEvent(event) ?: false
        }
    }

    private fun removeInteractFragment() {
        // Does nothing when the container holds no fragment.
        childFragmentManager.findFragmentById(R.id.first_fragment_container)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    private fun showEndedFragment(type: LiveStreamFragment.EndedType, msgKey: String?) {
        childFragmentManager.beginTransaction()
            .replace(R.id.end_fragment_container, LiveRoomEndFragment.newInstance(type, msgKey))
            .commit()
        binding?.firstFragmentContainer?.setVisible(true)
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Horizontal is checked first, so a diagonal fling past both thresholds counts as
         * horizontal. Example: a fling from x=600 to x=300 at velocityX=800 gives dx=300, both
         * above 150, and since 600 > 300 the container gets alpha 1. The same fling from left to
         * right sets alpha 0. A vertical fling past the thresholds is consumed in either direction
         * but changes nothing.
         */
        override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val dx = abs(event1.x - event2.x)
            val dy = abs(event1.y - event2.y)
            // A horizontal fling toggles the second container's visibility through its alpha
            return if ((abs(velocityX) > 150 && dx > 150)) {
                if (event1.x > event2.x) {
                    binding?.secondFragmentContainer?.alpha = 1f
                } else {
                    binding?.secondFragmentContainer?.alpha = 0f
                }
                true
            } else if (!((abs(velocityY) > 150 && dy > 150))) {
                false
            } else if (event1.y > event2.y) {
                true
            } else {
                true
            }
        }

        /**
         * Returning true here lets the touch listener consume ACTION_DOWN, so the root view keeps
         * receiving the rest of the gesture that onFling needs.
         */
        override fun onDown(event: MotionEvent): Boolean {
            return true
        }
    }

}
