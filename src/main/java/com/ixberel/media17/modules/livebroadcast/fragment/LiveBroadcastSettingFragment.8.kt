package com.ixberel.media17.modules.livebroadcast.fragment

import android.content.DialogInterface
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvolor.core.extension.isVisible
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.extensions.replaceFragment
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.model.CampaignListModel
import com.ixberel.media17.modules.changethumbnail.fragment.StreamerSettingChangeThumbnailFragment
import com.ixberel.media17.modules.common.dialog.BaseDialog
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.ui.fragment.StreamerSettingHashtagFragment
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.weigan.loopview.LoopView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs): LiveBroadcastSettingFragment {
            return LiveBroadcastSettingFragment().apply {
                setArgs(liveBroadcastSettingsArgs)
            }
        }
    }

    private val argsCreator = BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)
    private val arguments: LiveBroadcastSettingsArgs
            by argsCreator

    @Synchronized
    private fun tryApplyPendingState() {
        // All three must hold: rendering, settings not yet ready, and still loading. Otherwise
        // nothing changes.
        if (!isRendering || isSettingReady || !isLoading) return
        showVirtualLoading()
        // In VLiver mode, VLiver is switched off before its settings are applied. Otherwise the
        // plain default state is used.
        if (vLiverSettingViewModel.isVLiverModeEnabled) {
            vLiverSettingViewModel.setVLiverEnabled(false)
            vLiverSettingViewModel.applyVLiverSettings()
            resetLayoutState()
        } else {
            applyDefaultState()
        }
    }

    private fun hideVLiverEntry(): Boolean {
        // Returns true only when the visible entry was just hidden. False means nothing was
        // changed.
        if (binding?.frameContainer?.isVisible == true) {
            binding?.frameContainer?.setVisible(false)
            binding?.tooltipEntry?.root?.setVisible(false)

            resetLayoutState()
            checkShouldShowVRMHint()

            return true
        }

        return false
    }

    @Synchronized
    private fun refreshStreamState() {
        // Only the loading flag is checked here. Rendering and readiness are ignored, unlike in
        // tryApplyPendingState.
        if (!isLoading) return
        showVirtualLoading()
        showVLiverStreamReset()
        if (vLiverSettingViewModel.isVLiverModeEnabled) {
            vLiverSettingViewModel.setVLiverEnabled(false)
            vLiverSettingViewModel.applyVLiverDefaults()
            checkShouldShowVRMHint()
        } else {
            applyDefaultState()
        }
    }

    private var isCategorySelected: Boolean = false
    private var contentDialog: CustomContentDialogFragment? = null
    private var handler: Handler? = null
    private var dialogShown: Boolean = false
    private var isRendering: Boolean = false
    private var isLoading: Boolean = false

    private var contentView: View? = null
    private var categoryDialog: BaseDialog? = null
    private var secondDialog: BaseDialog? = null
    /**
     * As a SupervisorJob, a failing child such as the hint timer does not cancel its siblings.
     */
    private val scopeJob: CompletableJob = SupervisorJob()

    private fun showChangeThumbnailDialog() {
        val thumbnailUrl = viewModel.thumbnailUrl
        val defaultTitle = viewModel.title
        val hashtags = viewModel.hashtagsLiveData.value.orEmpty()
        val fragment = StreamerSettingChangeThumbnailFragment.newInstance(thumbnailUrl, defaultTitle, hashtags,
            object : StreamerSettingChangeThumbnailFragment.OnThumbnailChangedListener {
                override fun onThumbnailChanged(thumbnailUrl: String) {
                    viewModel.setThumbnailUrl(thumbnailUrl)
                }
            })
        // The dialog is not shown when fragmentManager is null.
        fragmentManager?.let { fragment.show(it, fragment::class.java.simpleName) }
    }

    private fun isVLiverAvailable(): Boolean {
        return liveBroadcastViewModel.isVLiverSupported && vLiverSettingViewModel.isVLiverReady
    }

    private fun showChannelMenu(items: List<String>) {
        // Without a context no dialog is built.
        val context = context ?: return

        // Any channel menu still showing is dismissed before the reference is replaced. This keeps
        // only one instance open.
        secondDialog?.run {
            if (isDialogShowing) {
                dismiss()
            }
        }

        secondDialog = BaseDialog.createDialog(
            context,
            R.style.LiveBroadcastSettingHashtagDialog,
            "Livestream_ChannelMenu",
            false
        )?.apply {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width panel with wrapped
            // height.
            setContentLayout(context, R.layout.panel_live_channel, RelativeLayout.LayoutParams(-1, -2))
            setGravity(Gravity.BOTTOM)

            findView<TextView>(R.id.textPanelNotes)?.setText(R.string.paidchannel_information_failed_title)
            findView<TextView>(R.id.textAlertBroadcastAttempt)?.setText(R.string.paidchannel_information_failed_content)

            findView<LoopView>(R.id.picker)?.run {
                l()
                setTextSize(24f)
                setItems(items)
                setInitPosition(viewModel.selectedCategoryIndex)

                setListener { index ->
                    if (index >= 0 && this@apply.isAdded) {
                        viewModel.selectChannel(index)
                        this@apply.dismiss()
                    }
                }
            }

            setOnDismissListener(DialogInterface.OnDismissListener { _ -> onDialogDismissed() })
            show()
        }
    }

    private fun showEventList() {
        // Returns when there is no event config or either list is empty. A null tags or events
        // list does not return here. It is turned into an empty list below.
        if (liveBroadcastViewModel.presenterStreamerConfig?.event == null ||
            liveBroadcastViewModel.presenterStreamerConfig?.event?.tags?.isEmpty() == true ||
            liveBroadcastViewModel.presenterStreamerConfig?.event?.events?.isEmpty() == true
        ) return
        val selectedEvent = viewModel.selectedEvent
        val tags = liveBroadcastViewModel.presenterStreamerConfig?.event?.tags.orEmpty()
        val events = liveBroadcastViewModel.presenterStreamerConfig?.event?.events.orEmpty()
        // A null flag counts as false.
        val isNotEligibleForAllEvents =
            liveBroadcastViewModel.presenterStreamerConfig?.event?.isNotEligibleForAllEvents == true

        val fragment = LivePreparingEventListFragment.create(
            selectedEvent, tags, events, isNotEligibleForAllEvents,
            object : LivePreparingEventListFragment.EventListListener {
                override fun onEventSelected(event: CampaignListModel.Event?) {
                    viewModel.setSelectedEvent(event)
                    showVLiverPanelFromFragment()
                }
            }
        )
        fragment.show(childFragmentManager, fragment::class.java.simpleName)
    }

    private fun updateArchiveState(check: Boolean) {
        val binding: LiveBroadcastSettingFragmentBinding = binding ?: return
        if (check) {
            // A null contentView means the stub has not been inflated. Archive state is loaded
            // only on that first inflation.
            if (contentView == null) {
                // The listener is set before inflate() so the inflated view is captured into
                // contentView.
                binding.viewStub.setOnInflateListener { _, inflated -> contentView = inflated }
                binding.viewStub.inflate()
                viewModel.loadArchiveState()
            }
        } else {
            contentView?.setVisible(false)
        }
    }

    private fun showHashtagSelector() {
        val fragment = StreamerSettingHashtagFragment.newInstance(viewModel.title, viewModel.hashtagKeyword)
        fragment.setTargetFragment(this, 2131298475)
        fragmentManager?.let { fragment.show(it, StreamerSettingHashtagFragment::class.java.simpleName) }
    }

    private fun startGroupCall() {
        val hashTagList = ArrayList<String>().apply {
            val viewModelValue: List<HashtagModel>? = viewModel.hashtagsLiveData.value
            viewModelValue?.forEach { it: HashtagModel ->
                add(it.text)
            }
        }

        // Falls back to an empty tag when no subtab is selected.
        val videoTag = viewModel.subtabLiveData.value?.id ?: ""

        val streamSetup: GroupCallSetUp = GroupCallSetUp(hashTagList, videoTag)

        val streamSettings = viewModel.buildGroupCallSetting(
            streamerSettingViewModel.getLiveId(),
            liveBroadcastViewModel.getPresenterStreamState(),
            true, liveBroadcastViewModel.currentAudioBackgroundUrl, vLiverModelType
        )

        liveBroadcastViewModel.launchGroupCall(streamSettings, streamSetup)
    }

    /**
     * 顯示直播模式提示。
     */
    private fun showLiveModeHint() {
        binding?.settingHint?.visibility = GONE
        binding?.settingHintArrow?.visibility = GONE
        binding?.liveModeHint?.visibility = VISIBLE

        // The hint hides after 3 seconds. The binding may be gone by then, in which case the
        // update is skipped.
        fragmentScope.launch(scopeJob) {
            delay(3000)
            binding?.liveModeHint?.visibility = GONE
        }
    }

    private fun showMoreSettings() {
        replaceFragment(
            R.id.frameContainer, LiveBroadcastMoreSettingsFragment.newInstance()
        )
        // The archive content is hidden while the more-settings fragment occupies the container.
        contentView?.setVisible(false)
    }
}
