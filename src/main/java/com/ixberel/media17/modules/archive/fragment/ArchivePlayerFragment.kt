/*
 * Plays one archive video and keeps its overlay in step with it. onViewCreated reads the
 * ArchiveMetadata stored by newInstance, hands it to the view model, binds the top layer, wires
 * the seek bar and player, and subscribes to the view model's LiveData. The player callback
 * reports progress, which drives the seek bar, the played-time count, the remaining time and the
 * replay of messages. The view model answers with play and pause states, comment batches, and
 * one-off events for profile, settings, sharing, purchase and finishing. onPause pauses a playing
 * video through the view model, and onDestroyView releases the player.
 */
package com.ixberel.media17.modules.archive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.splus.model.SPlusNotPlayingType
import com.fenvolor.splus.model.SPlusVideoSize
import com.fenvolor.splus.SPlusVideoView
import com.fenvolor.splus.model.SPlusVideoViewError
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.FragmentArchivePlayerBinding
import com.ixberel.media17.databinding.ViewArchivePlayerTopLayerBinding
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogFragment
import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogListener
import com.ixberel.media17.modules.archive.view.SPlusArchiveViewCallback
import com.ixberel.media17.modules.archive.viewmodel.ArchivePlayerFragmentViewModel
import com.ixberel.media17.modules.archive.viewmodel.VideoPlayStatus
import com.ixberel.media17.modules.clip.args.ReportDialogListUtil
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.gift.interfaces.GiftAnimationContract
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.share.model.ShareStatus
import org.json.JSONObject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.core.scope.Scope

/**
 * One page of ArchivePlayerActivity: plays one archive (a recorded live stream) and replays its
 * comments and gift animations in step with the video. Its view model lives in this fragment's
 * Koin scope (the ArchivePlayerFragment scope of the view model modules).
 */
class ArchivePlayerFragment : BaseBindingFragment<FragmentArchivePlayerBinding>(),
    AndroidScopeComponent, ArchiveEditDialogListener {

    /**
     * Supplies the inflate function the binding base class uses to create the layout.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentArchivePlayerBinding =
        ArchivePlayerFragmentBindingInflater1.inflater

    override val scope: Scope by fragmentScope()

    /**
     * Built on first access rather than at construction; onViewCreated is normally that first
     * access, and onPause reads it too.
     */
    val archiveViewModel: ArchivePlayerFragmentViewModel by lazy {
        ArchiveViewModelProvider(this, null, null).invoke()
    }

    val shareStatus = ShareStatus()

    /** The replayed comments shown so far, oldest first. */
    val listItems = mutableListOf<Any>()

    /**
     * Holds the dialog last opened by showMoreSettingDialog; each call replaces the reference.
     */
    var reportDialog: ReportDialogFragment? = null

    private var giftPresenter: GiftAnimationContract.GiftAnimationPresenter? = null

    /**
     * Baseline for played-time deltas: a move from 4000 to 5000 adds 1000, and a jump back to 2000
     * then subtracts 3000. Seeking sets it to the chosen point, so the jump itself counts neither
     * way.
     */
    private var lastPositionMs = 0

    /**
     * Read from the arguments on every access; null when there are no arguments or the stored
     * value is not an ArchiveMetadata.
     */
    private val metadata: ArchiveMetadata?
        get() = arguments?.getSerializable(KEY_ARCHIVE_METADATA) as? ArchiveMetadata

    /**
     * The property already compiles to getArchiveViewModel(), so this function gets another JVM
     * name to avoid a clashing signature; Java callers see getArchiveViewModelValue.
     */
    @JvmName("getArchiveViewModelValue") fun getArchiveViewModel(): ArchivePlayerFragmentViewModel = archiveViewModel

    fun getArchiveViewModelOf(): ArchivePlayerFragmentViewModel = archiveViewModel

    fun getGiftPresenterOf(): GiftAnimationContract.GiftAnimationPresenter? = giftPresenter

    /**
     * Logs an event whose tag is name prefixed with this page's LOG_PAGE.
     */
    fun callLogGenericEvent(name: String) {
        GenericLogEventTag.TagBuilder(name).prefix(LOG_PAGE).build().logGenericEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding or metadata every later step is skipped, so the page stays empty and
        // the player is never set up.
        val binding = getBinding() ?: return
        val metadata = metadata ?: return
        archiveViewModel.onArchiveMetadataLoaded(metadata)
        bindMetadata(binding.topLayerBinding, metadata)
        initClickListener(binding.topLayerBinding)
        initPlayer(binding, metadata)
        observeViewModel(binding)
        // The tutorial step runs from a global-layout callback, after the top layer has been laid
        // out, and only while the view model reports the tutorial incomplete.
        if (archiveViewModel.tutorialIncomplete) {
            binding.topLayerBinding.root.viewTreeObserver
                .addOnGlobalLayoutListener(TutorialLayoutListener(binding.topLayerBinding, this))
        }
    }

    private fun bindMetadata(top: ViewArchivePlayerTopLayerBinding, metadata: ArchiveMetadata) {
        // A null name or caption is shown as empty text.
        top.titleTextView.text = metadata.userInfo?.displayName ?: ""
        top.descriptionTextView.text = metadata.caption ?: ""
    }

    private fun initClickListener(top: ViewArchivePlayerTopLayerBinding) {
        top.controlImageView.setOnClickListener(ArchivePlayerFragmentInitClickListener2(this))
        top.userInfoAvatarImageView.setOnClickListener(ArchivePlayerFragmentInitClickListener3(this))
        top.function1FirstImageView.setOnClickListener(FollowClickListener(this))
        top.function2SecondImageView.setOnClickListener(ShareClickListener(this))
        top.function3ThirdImageView.setOnClickListener(MoreSettingClickListener(this))
    }

    private fun initPlayer(binding: FragmentArchivePlayerBinding, metadata: ArchiveMetadata) {
        val top = binding.topLayerBinding
        top.seekBar.max = metadata.duration
        top.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Acts only when the finger lifts, so dragging does not seek at every step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // A jump makes the replayed comments and animations start over from the new position.
                archiveViewModel.resetReplayState()
                lastPositionMs = seekBar.progress
                binding.bottomLayerBinding.videoView.seekTo(seekBar.progress)
            }
        })
        binding.bottomLayerBinding.videoView.apply {
            // The callback is attached before the path is set, so it is in place when loading
            // starts; without a video URL, initPlayer returns and the callback stays attached with
            // nothing to play.
            sPlusArchiveViewCallback = playerCallback
            setVideoPath(metadata.videoUrl ?: return)
        }
    }

    private fun observeViewModel(binding: FragmentArchivePlayerBinding) {
        val videoView = binding.bottomLayerBinding.videoView
        // The play button shows only while paused. Each switch to Play restarts playback and the
        // bitrate timer and calls archiveViewed again, resumes included.
        archiveViewModel.videoPlayStatus.observe(viewLifecycleOwner) { status ->
            binding.topLayerBinding.controlImageView.isVisible = status == VideoPlayStatus.Pause
            when (status) {
                VideoPlayStatus.Play -> {
                    videoView.startPlayback()
                    archiveViewModel.startBitrateTimer()
                    archiveViewModel.archiveViewed()
                }
                VideoPlayStatus.Pause -> {
                    videoView.pause()
                    archiveViewModel.stopBitrateTimer()
                }
                else -> {}
            }
        }
        // Batches are appended rather than replacing earlier ones; only clearEvent empties the
        // list.
        archiveViewModel.commentList.observe(viewLifecycleOwner) { items ->
            listItems.addAll(items)
        }
        archiveViewModel.clearEvent.observe(viewLifecycleOwner) { listItems.clear() }
        // Needs an attached activity; the event is dropped otherwise.
        archiveViewModel.userInfoEvent.observe(viewLifecycleOwner) { user ->
            val activity = activity ?: return@observe
            AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(user.userID, GoToUserProfileData.IdType.USERID))
        }
        archiveViewModel.visibilityEvent.observe(viewLifecycleOwner) { visibility ->
            showMoreSettingDialog(visibility)
        }
        archiveViewModel.deletedArchiveEvent.observe(viewLifecycleOwner) { ArchiveFinishAction(this).invoke() }
        archiveViewModel.insufficientPointEvent.observe(viewLifecycleOwner) { callShowPurchaseDialog() }
        archiveViewModel.shareEvent.observe(viewLifecycleOwner) { metadata ->
            val activity = activity ?: return@observe
            // One share sheet at a time; ArchiveShareProcessListener clears the flag when it ends.
            if (shareStatus.isSharing) return@observe
            shareStatus.isSharing = true
            SharePlatformLogic.getInstance().shareArchive(
                activity, ArchiveShareProcessListener(this, metadata), true,
                metadata.userID, metadata.openID, metadata.caption, metadata.archiveID,
                metadata.archiveID, metadata.caption, metadata.coverPhotoUrl, true, metadata.labels
            )
        }
    }

    /**
     * The archive's more-settings rows (publish, edit, move back, delete for its owner; cancel for
     * everyone); the rows' events are handled by ArchiveReportDialogEventListener.
     */
    private fun showMoreSettingDialog(visibility: Int) {
        val activity = activity ?: return
        // Ownership compares the archive's userID with the signed-in user's id, and the same flag
        // is passed for both flag parameters of getReportTexts.
        val isOwner = archiveViewModel.archiveMetadata.value?.userID == Setting.getUserSetting().getUserId()
        val items = ReportDialogListUtil.getReportTexts(visibility, isOwner, isOwner)
        reportDialog = DialogLogic.getInstance().showReportDialog(
            activity, items, LOG_PAGE, ArchiveReportDialogEventListener(this), null
        )
    }

    fun callShowEditDialog(metadata: ArchiveMetadata) {
        // Always opens in PUBLISH mode; the type is stored in the view model first, so it is there
        // when onEditFinished calls onEditDialogConfirmed.
        val type = ArchiveEditDialogFragment.DialogType.PUBLISH
        archiveViewModel.setPendingDialogType(type)
        ArchiveEditDialogFragment.create(type, metadata, this).show(parentFragmentManager, "")
    }

    override fun onEditFinished() {
        archiveViewModel.onEditDialogConfirmed()
    }

    fun callShowPurchaseDialog() {
        // Opens the purchase dialog for this archive's id with ContentType.ARCHIVE; the id is null
        // when the metadata LiveData holds no value.
        DialogLogic.getInstance().showPurchaseDialog(
            activity, true, 0, ContentType.ARCHIVE, archiveViewModel.archiveMetadata.value?.archiveID, null
        )
    }

    fun onTutorialNext() {
        getBinding()?.tutorialHighlightView?.isVisible = false
    }

    fun setBadgeCount(view: TextView, amount: Int) {
        // The badge is hidden at 0 or below, though the text is still set: 7 shows "7" and 150
        // shows "99+".
        view.isVisible = amount > 0
        view.text = if (amount > 99) "99+" else amount.toString()
    }

    fun updateMarketplaceAmount(amount: Int, binding: ViewArchivePlayerTopLayerBinding) {
        MarketplaceAmountUpdater(this, binding).invoke(amount)
    }

    override fun onPause() {
        super.onPause()
        // Only a playing video is toggled, so the observer's Pause branch stops playback and the
        // bitrate timer; nothing here resumes playback on return.
        if (archiveViewModel.videoPlayStatus.value == VideoPlayStatus.Play) {
            archiveViewModel.togglePlayStatus()
        }
    }

    override fun onDestroyView() {
        // The callback is cleared before release, so no player event reaches the fragment once its
        // view is gone.
        getBinding()?.bottomLayerBinding?.videoView?.apply {
            sPlusArchiveViewCallback = null
            release()
        }
        // Nothing happens when no presenter was ever set.
        giftPresenter?.releaseResources()
        super.onDestroyView()
    }

    /**
     * As a property, this is created with the fragment, before onViewCreated, so initPlayer never
     * sees it uninitialised even though it is declared further down.
     */
    private val playerCallback = object : SPlusArchiveViewCallback {
        // Both end callbacks, this one and onCompletion, lead to the same view-model call.
        override fun onPlaybackEnded() {
            archiveViewModel.onPlaybackCompleted()
        }

        override fun onProgress(playerView: SPlusVideoView, position: Int) {
            // Played time counts forward moves only; a jump back is taken off again.
            if (position >= lastPositionMs) {
                archiveViewModel.addPlayedTime(position - lastPositionMs)
            } else {
                archiveViewModel.subtractPlayedTime(lastPositionMs - position)
            }
            lastPositionMs = position
            getBinding()?.topLayerBinding?.seekBar?.progress = position
            // Integer division gives whole seconds: 12999 becomes 12.
            archiveViewModel.updateRemainingTime(position / 1000)
            // Passed as a Long to the view model's replay dispatch on every progress tick.
            archiveViewModel.dispatchReplayMessages(position.toLong())
        }

        override fun onCompletion(video: SPlusVideoView) {
            archiveViewModel.onPlaybackCompleted()
        }

        override fun onPrepared(video: SPlusVideoView) {
            // Playback starts as soon as the video is ready, through the observer's Play branch.
            archiveViewModel.play()
        }

        override fun onBufferingStart(video: SPlusVideoView, time: Long) {
            // The spinner shows from buffering start until buffering end.
            getBinding()?.bottomLayerBinding?.progressBar?.isVisible = true
        }

        override fun onBufferingEnd(video: SPlusVideoView, time: Long) {
            getBinding()?.bottomLayerBinding?.progressBar?.isVisible = false
        }

        // The remaining player events need no handling here.
        override fun onBufferingUpdate(view: SPlusVideoView, percent: Int) {}
        override fun onError(view: SPlusVideoView, error: SPlusVideoViewError) {}
        override fun onStart(video: SPlusVideoView) {}
        override fun onNotPlaying(video: SPlusVideoView, type: SPlusNotPlayingType) {}
        override fun onRotationChanged(video: SPlusVideoView, rotationDegree: Int) {}
        override fun onVideoSizeChanged(video: SPlusVideoView, size: SPlusVideoSize) {}
        override fun onSeiReceived(video: SPlusVideoView, data: JSONObject) {}
        override fun onStateChanged(vv: SPlusVideoView, s: SPlusVideoView.State) {}
    }

    companion object {
        private const val KEY_ARCHIVE_METADATA = "archive_metadata"
        private const val LOG_PAGE = "Profile_ArchiveVideo"

        @JvmStatic
        fun newInstance(metadata: ArchiveMetadata) = ArchivePlayerFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_ARCHIVE_METADATA, metadata) }
        }
    }
}
