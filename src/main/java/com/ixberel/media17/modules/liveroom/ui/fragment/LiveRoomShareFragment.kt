package com.ixberel.media17.modules.liveroom.ui.fragment

import com.ixberel.media17.modules.liveroom.viewmodel.liveModel
import com.ixberel.media17.modules.liveroom.viewmodel.liveModelLiveData
import com.ixberel.media17.modules.liveroom.viewmodel.sessionEndLiveData
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.business.SharePlatformHelper
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.FragmentLiveroomShareBinding
import com.ixberel.media17.di.fragmentviewmodel.SharedViewModelKey
import com.ixberel.media17.di.fragmentviewmodel.getSharedViewModelRegistry
import com.ixberel.media17.di.fragmentviewmodel.getFragmentViewModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomShareViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import java.util.Collections
import kotlin.jvm.JvmStatic

class LiveRoomShareFragment : BaseViewElementFragment<FragmentLiveroomShareBinding>() {

    companion object {

        @JvmStatic
        fun newInstance(): LiveRoomShareFragment {
            return LiveRoomShareFragment()
        }
    }

    private val viewerViewModel: LiveRoomViewerFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomViewerFragmentViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val registeredClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel(viewModelClass, registeredClass, null)
    }

    private val shareViewModel: LiveRoomShareViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomShareViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val registeredClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel(viewModelClass, registeredClass, null)
    }

    /**
     * The observers are kept as fields so the same instances can be removed in onDestroy.
     */
    private val unitObserver = Observer<Unit> {
        onShareRequested(it)
    }

    private val integerObserver = Observer<Int> {
        showToast(it)
    }

    private val modelObserver = Observer<LiveModel?> {
        onLiveModelChanged(it)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveroomShareBinding
        get() = TODO("No need implement")

    /**
     * Observers are registered here, tied to the fragment lifecycle rather than a view lifecycle,
     * because there is no view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startObserve()
    }

    /**
     * This fragment has no view and acts only through its observers, so no binding is ever
     * inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()

        viewerViewModel.sessionEndLiveData.removeObserver(unitObserver)
        viewerViewModel.liveModelLiveData.removeObserver(modelObserver)
        shareViewModel.shareResultLiveData.removeObserver(integerObserver)
    }

    override fun startObserve() {
        viewerViewModel.sessionEndLiveData.observe(this, unitObserver)
        viewerViewModel.liveModelLiveData.observe(this, modelObserver)
        shareViewModel.shareResultLiveData.observe(this, integerObserver)
    }

    override fun initViewState(binding: FragmentLiveroomShareBinding) {
    }

    /**
     * A null model is ignored, and the share fields keep their previous values.
     */
    private fun onLiveModelChanged(liveModel: LiveModel?) {
        liveModel?.let { model ->

            // 直播房間id
            shareViewModel.liveRoomId = model.liveStreamID

            // Null fields become empty strings, so the share fields are never null.
            shareViewModel.sharePlatformMessageUrl = model.streamID ?: ""

            shareViewModel.sharePlatformTitle = model.userInfo?.userID ?: ""

            shareViewModel.sharePlatformLink = model.userInfo?.openID ?: ""

            shareViewModel.sharePlatformCoverImageUrl = model.userInfo?.picture ?: ""

            shareViewModel.sharePlatformContent = model.caption ?: ""

            // Runs after every share field has been set from the new model.
            shareViewModel.checkRestreamedLiveStream()
        }
    }

    private fun onShareRequested(unit: Unit) {
        shareLiveRoom()
    }

    /**
     * message is a string resource id. No toast is shown while the fragment is detached from an
     * activity.
     */
    private fun showToast(message: Int) {
        activity?.let { safeActivity ->
            ToastCompat.makeFromResource(safeActivity, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun shareLiveRoom() {
        // Without an attached activity, the share request is dropped.
        val activity = this.activity ?: return
        // The streamer id is captured when the dialog opens, so logging uses that id even if the
        // model changes later.
        val userInfo = viewerViewModel.liveModel?.userInfo
        val streamerUserId = userInfo?.userID
        SharePlatformLogic.getInstance()
            .shareLiveStreamDialog(activity,
                false,
                object : SharePlatformView.ShareBundle.ShareProcessListener {
                    override fun onShareStart(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType) {
                        shareViewModel.showProgress()
                    }

                    override fun onShareComplete(mActivity: FragmentActivity, type: SharePlatformListener.SharePlatformType, s: String?, z: Boolean) {
                        // The share process ends on every completion, successful or not.
                        shareViewModel.onEndShareProcess(type, z)
                        // Only successful shares are logged, and only when the platform key is
                        // non-empty.
                        if (z) {
                            val platform = SharePlatformHelper.getPlatformKey(type)
                            if (!TextUtils.isEmpty(platform)) {
                                LogEventUtil.logLiveStreamShare(platform, streamerUserId)
                            }
                        }
                    }
                },
                shareViewModel.isLiveRestreamed,
                shareViewModel.liveRoomId,
                shareViewModel.sharePlatformMessageUrl,
                shareViewModel.sharePlatformTitle,
                shareViewModel.sharePlatformLink,
                shareViewModel.sharePlatformContent,
                shareViewModel.sharePlatformCoverImageUrl,
                shareViewModel.isLiveStarted,
                false,
                Collections.emptyList())
    }
}
