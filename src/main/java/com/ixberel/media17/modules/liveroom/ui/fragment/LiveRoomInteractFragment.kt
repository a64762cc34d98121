/*
 * Builds the interactive overlay of the live room by choosing which view elements to register for
 * the stream being watched. initViewElements reads the go-to-stream model from the shared viewer
 * view model. Normal streams register no elements here. Any other streamer type registers five
 * elements through initConcertViewElements, based on the current orientation. Elements come from
 * LiveRoomViewElementFactory, the overlay is re-inflated only when a rotation changes the
 * orientation, and a tutorial check runs once the view exists.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseModuleFragment
import com.ixberel.media17.base.ui.view.IViewElementFactory
import com.ixberel.media17.di.fragmentviewmodel.SharedViewModelKey
import com.ixberel.media17.di.fragmentviewmodel.getSharedViewModelRegistry
import com.ixberel.media17.di.fragmentviewmodel.getFragmentViewModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomViewElementFactory.LiveRoomViewElementType
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel

class LiveRoomInteractFragment : BaseModuleFragment() {

    /**
     * Resolved once, on first access. It throws IllegalArgumentException if the viewer view model
     * class has no entry in the shared registry, so registration must happen before the first
     * read.
     */
    private val viewModel: LiveRoomViewerFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomViewerFragmentViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val registeredClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel(viewModelClass, registeredClass, null)
    }

    override fun getViewElementFactory(): IViewElementFactory = LiveRoomViewElementFactory()

    companion object {
        fun newInstance(): LiveRoomInteractFragment {
            // The arguments are an empty Bundle, and nothing in this class reads from them.
            val args = Bundle()

            val fragment = LiveRoomInteractFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.fragment_liveroom_interact

    override fun initViewElements() {
        // A null result skips registration entirely. A null model gives a null streamerType, which
        // does not match the NORMAL ordinal, so it falls into the concert branch.
        val modelData = viewModel.fetchGoToLiveStreamModel()
        modelData?.let {
            val streamerType = modelData.model?.streamerType
            LogDog.i("initViewElements streamerType = $streamerType")
            when (streamerType) {
                LiveModel.StreamerType.NORMAL.ordinal -> {
                    // 一般版
                }
                else -> initConcertViewElements()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Placed after super.onViewCreated so the check runs against a view that has already been
        // created.
        checkShowTutorial()
    }

    override fun needReInflaterWhenRotate(newConfig: Configuration): Boolean {
        // For example, a currentOrientation of PORTRAIT and a new LANDSCAPE configuration returns
        // true. A configuration change that keeps the same orientation returns false and keeps the
        // current views.
        return currentOrientation != newConfig.orientation
    }

    private fun checkShowTutorial() {
        launchUIImmediate {
            LiveRoomTutorialFragment.checkShowTutorial(this@LiveRoomInteractFragment, R.id.btnInteract)
        }
    }

    private fun initConcertViewElements() {
        // Both known orientations register the same five elements in the same order, one of them
        // without a container view stub. Any other value, such as ORIENTATION_UNDEFINED, throws.
        when (currentOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                registerViewElement(R.id.viewStubComment, LiveRoomViewElementType.LiveRoomCommentElement)
                registerViewElement(R.id.viewStubStreamerInfo, LiveRoomViewElementType.LiveRoomStreamerInfoElement)
                registerViewElement(R.id.viewStubBottomBar, LiveRoomViewElementType.LiveRoomBottomBarElement)
                registerViewElementWithoutContainer(LiveRoomViewElementType.LiveRoomShareElement)
                registerViewElement(R.id.viewStubGiftBox, LiveRoomViewElementType.LiveRoomGiftBoxElement)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                registerViewElement(R.id.viewStubComment, LiveRoomViewElementType.LiveRoomCommentElement)
                registerViewElement(R.id.viewStubStreamerInfo, LiveRoomViewElementType.LiveRoomStreamerInfoElement)
                registerViewElement(R.id.viewStubBottomBar, LiveRoomViewElementType.LiveRoomBottomBarElement)
                registerViewElementWithoutContainer(LiveRoomViewElementType.LiveRoomShareElement)
                registerViewElement(R.id.viewStubGiftBox, LiveRoomViewElementType.LiveRoomGiftBoxElement)
            }
            else -> {
                throw Exception("initConcertViewElement orientation is unknown")
            }
        }
    }
}
