/*
 * Shows a bottom-sheet dialog where the streamer picks and edits hashtags for a stream and sees a
 * preview card. The thumbnail URL and stream mode (2 or otherwise 1) come from the arguments and
 * go into the fragment's own view model before the views are built, because view setup reads that
 * mode. After that, taps in the two adapters only forward to the view model, and its LiveData
 * streams drive the preview, both lists and the warning colors. Done passes validation, copies the
 * selection to the shared setting view model in mode 2, and dismisses when the view model emits
 * its done event.
 */
package com.ixberel.media17.modules.hashtag.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.databinding.FragmentStreamerSettingHashtagBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.ui.adapter.HashtagSelectedItemClickListener
import com.ixberel.media17.modules.hashtag.ui.adapter.HashtagSelectedListAdapter
import com.ixberel.media17.modules.hashtag.ui.adapter.HashtagWaitingListAdapter
import com.ixberel.media17.modules.hashtag.ui.adapter.HashtagWhaitingItemClickListener
import com.ixberel.media17.modules.hashtag.viewmodel.StreamerSettingHashtagViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements OnBackPressedListener so a back press clears the focused hashtag instead of closing
 * the sheet.
 */
class StreamerSettingHashtagFragment : BaseBindingBottomSheetDialog<FragmentStreamerSettingHashtagBinding>(), OnBackPressedListener {

    /**
     * Obtained through Koin's sharedViewModel, so this instance belongs to the host activity and
     * carries the streamer config from outside the dialog.
     */
    private val liveBroadcastViewModel: LiveBroadcastViewModel by sharedViewModel()
    /**
     * Also activity-scoped: its hashtags act as the defaults, and mode 2 writes the final
     * selection back into it.
     */
    private val liveBroadcastSettingViewModel: LiveBroadcastSettingViewModel by sharedViewModel()
    /**
     * Scoped to this fragment and created lazily on first access; every list, flag and event this
     * screen observes comes from it.
     */
    private val streamerSettingHashtagViewModel by lazy { getViewModel<StreamerSettingHashtagViewModel>() }
    /**
     * Tapping a candidate in the waiting list only asks the view model to select it; the list
     * refreshes through the observers.
     */
    private val hashtagWaitingItemClickListener by lazy { object : HashtagWhaitingItemClickListener {
        override fun onItemClick(hashTag: HashtagModel) {
            streamerSettingHashtagViewModel.selectCandidateHashtag(hashTag)
        }
    } }
    private val hashtagWaitingListAdapter by lazy { HashtagWaitingListAdapter() }
    /**
     * Routes the three selected-list callbacks to the view model, logging analytics for two of
     * them.
     */
    private val hashtagSelectedItemClickListener by lazy { object : HashtagSelectedItemClickListener {
        override fun onItemSelected(hashTag: HashtagModel) {
            val text = hashTag.text
            // The done event is logged only for a tag with text, but the hashtag is committed
            // either way.
            if (!text.isNullOrEmpty()) {
                logGenericEvent(GenericLogEventTag.TagBuilder("button_tag_done")
                    .prefix("current")
                    .component(ComponentType.HASH_TAG.value, hashTag.text)
                    .keyword("button_customize.tag.done").build())
            }
            streamerSettingHashtagViewModel.commitEditingHashtag(hashTag)
        }

        override fun onItemDeselected(hashTag: HashtagModel) {
            streamerSettingHashtagViewModel.deselectHashtag(hashTag)
        }

        /**
         * Logs the customize tap and records the position as the view model's selected index.
         */
        override fun onItemRemoved(position: Int) {
            logGenericEvent(GenericLogEventTag.TagBuilder("button_tag_customize").prefix("current").keyword("button_customize.tag").build())
            streamerSettingHashtagViewModel.setSelectedIndex(position)
        }
    } }
    private val hashtagSelectedListAdapter by lazy { HashtagSelectedListAdapter() }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerSettingHashtagBinding
        get() = FragmentStreamerSettingHashtagBinding::inflate

    /**
     * When an index is focused, the hashtag at that index is deselected; for example, focus 1 with
     * [a, b] deselects b. The method returns true in every case, so the sheet never closes on
     * back.
     */
    override fun onBackPressed(): Boolean {
        val focusIndex = streamerSettingHashtagViewModel.selectedIndexLiveData.value
        if (focusIndex != null && focusIndex != -1) {
            val selectedList = streamerSettingHashtagViewModel.selectedHashtagList_liveData.value
            if (selectedList != null) {
                streamerSettingHashtagViewModel.deselectHashtag(selectedList[focusIndex])
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, for the frame style and theme to
        // apply.
        setStyle(STYLE_NO_FRAME, R.style.StreamerSettingLightThemeBottomSheet)
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // when(2) compares 2 with setUpMode: mode 2 logs the group-stream page and any other mode
        // logs the live-stream page.
        setPage(
            when (2) {
                streamerSettingHashtagViewModel.setUpMode -> "GroupStream_Topic.Setting"
                else -> "LiveStream_Topic.Setting"
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, neither thumbnail nor mode is pushed and the view model keeps its own
        // defaults.
        arguments?.let { argument ->
            val thumbnailUrl = argument.getString(BUNDLE_THUMBNAIL_URL)
            if (!thumbnailUrl.isNullOrEmpty()) {
                streamerSettingHashtagViewModel.setThumbnailUrl(thumbnailUrl)
            }
            // A missing mode reads as 1, and any value other than 2 becomes 1, so 3 maps to 1.
            if (2 == argument.getInt(
                    BUNDLE_STREAM_MODE,
                    1
                )
            ) {
                streamerSettingHashtagViewModel.setSetUpMode(2)
            } else {
                streamerSettingHashtagViewModel.setSetUpMode(1)
            }
        }
        // initView runs after the mode is set because it chooses texts and preview visibility from
        // setUpMode.
        initView()
        observeData()
    }

    override fun onStart() {
        super.onStart()
        // Placed after super.onStart(), which shows the dialog, so the bottom-sheet container view
        // can be found.
        setupBottomSheet()
    }

    private fun observeData() {
        liveBroadcastViewModel.streamerConfigLiveData.observe(viewLifecycleOwner) { streamerConfig ->
            streamerSettingHashtagViewModel.setStreamerConfig(streamerConfig)
            // Takes a one-time snapshot of the setting view model's hashtags on each config
            // emission rather than observing them; null becomes an empty default list.
            val defaultTags = liveBroadcastSettingViewModel.observeHashtags().value ?: emptyList()
            streamerSettingHashtagViewModel.setUpDefaultHashtags(defaultTags)
        }
        // An empty URL leaves the preview images unchanged.
        streamerSettingHashtagViewModel.thumbnailUrlLiveData.observe(viewLifecycleOwner) { thumbnailUrl ->
            binding?.previewItem?.let { previewItemBinding ->
                if (thumbnailUrl.isNotEmpty()) {
                    LoadImageExt.run { previewItemBinding.firstImage.loadUrlWithCorners(thumbnailUrl) }
                    previewItemBinding.secondImage.setBackgroundResource(R.drawable.frame_live_item_mask)
                }
            }
        }
        // Each selection change refreshes the preview tags, the adapter and the empty-state text
        // together.
        streamerSettingHashtagViewModel.selectedHashtagList_liveData.observe(viewLifecycleOwner) { selectedList ->
            updatePreviewTags(selectedList)
            updateSelectedList(selectedList)
            binding?.emptyText?.visibility = if (selectedList.isEmpty()) View.VISIBLE else View.GONE
        }
        streamerSettingHashtagViewModel.waitingHashtagList_liveData.observe(viewLifecycleOwner) { waitingList ->
            updateWaitingList(waitingList)
        }
        streamerSettingHashtagViewModel.limitReachedLiveData.observe(viewLifecycleOwner) { limitReached ->
            updateWarningColor(limitReached)
        }
        // A false value does nothing here; the warning appears only when the flag is true and a
        // message exists.
        streamerSettingHashtagViewModel.hasDirtyWordLiveData.observe(viewLifecycleOwner) { isInvalidWord ->
            if (isInvalidWord) {
                streamerSettingHashtagViewModel.errorMessage?.let { errorMessage -> showWarning(errorMessage) }
            }
        }
        streamerSettingHashtagViewModel.apiStatusLiveData.observe(viewLifecycleOwner) { apiStatus ->
            val isLoading = apiStatus == LoadApiStatus.LOADING
            binding?.loadingContainer?.visibility = if (isLoading) View.VISIBLE else View.GONE
            binding?.progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        // Reports RESULT_OK with no intent to the target fragment, if one is set, and then closes
        // the sheet.
        streamerSettingHashtagViewModel.eventDoneSetting_liveData.observe(viewLifecycleOwner) {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
            dismiss()
        }
    }

    private fun initView() {
        binding?.let { binding ->
            binding.emptyText.text = "#${getString(R.string.streamer_setting_hashtag_empty_title)}"
            binding.previewItem.thirdText.text = streamerSettingHashtagViewModel.defaultSetting
            // Mode 2 hides the preview card completely.
            if (2 == streamerSettingHashtagViewModel.setUpMode) {
                binding.previewItem.root.visibility = View.GONE
            }
            binding.suggestionList.adapter = hashtagSelectedListAdapter.apply {
                setListener(hashtagSelectedItemClickListener)
            }
            // Flexbox lays the candidate chips out in rows, starting at the left and wrapping.
            val layoutManager = FlexboxLayoutManager(binding.hashtagList.context)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.justifyContent = JustifyContent.FLEX_START
            binding.hashtagList.layoutManager = layoutManager
            binding.hashtagList.adapter = hashtagWaitingListAdapter.apply {
                setListener(hashtagWaitingItemClickListener)
            }
            binding.flEditRegion.clicks {
                // Starts a new edit by adding a blank HashtagModel.
                streamerSettingHashtagViewModel.addEditingHashtag(HashtagModel())
            }
            // Cancel drops any in-progress edit and dismisses without calling onDoneSetting, so no
            // result is sent to the target fragment.
            binding.tvCancelButton.clicks {
                streamerSettingHashtagViewModel.removeEditingHashtag()
                dismiss()
            }
            binding.tvDoneButton.clicks {
                // Done is ignored without feedback while a dirty word is flagged or an edit is
                // pending; a null flag counts as no dirty word.
                if (streamerSettingHashtagViewModel.hasDirtyWordLiveData.value != true
                    && !streamerSettingHashtagViewModel.hasPendingEdit
                ) {
                    if (2 == streamerSettingHashtagViewModel.setUpMode) {
                        val selectedList =
                            streamerSettingHashtagViewModel.selectedHashtagList_liveData.value ?: emptyList()
                        // Only mode 2 copies the selection into the shared setting view model, and
                        // it does so before the done event fires.
                        liveBroadcastSettingViewModel.setSelectedHashtags(selectedList)
                    }
                    streamerSettingHashtagViewModel.onDoneSetting()
                }
            }
            context?.let { context ->
                if (1 == streamerSettingHashtagViewModel.setUpMode) {
                    binding.actionText.text = context.getString(R.string.streamer_setting_hashtag_action_single)
                    binding.nameText.text = context.getString(R.string.streamer_setting_hashtag_action_single)
                } else {
                    binding.actionText.text = context.getString(R.string.home_setting_enter_group_name)
                    binding.nameText.text = context.getString(R.string.streamer_setting_group_name)
                }
                LoadImageExt.run { binding.previewItem.firstImage.loadResourceWithCorners(R.drawable.image_common_16_12) }
            }
        }
    }

    /**
     * Listeners are cleared and the adapters detached before super, because the lazy adapters live
     * as long as the fragment and would otherwise stay attached to the destroyed RecyclerViews.
     */
    override fun onDestroyView() {
        hashtagWaitingListAdapter.clearListener()
        hashtagSelectedListAdapter.clearListeners()
        binding?.let { binding ->
            binding.suggestionList.adapter = null
            binding.hashtagList.adapter = null
        }
        super.onDestroyView()
    }

    /**
     * Any failure while configuring the sheet is logged and swallowed, so the dialog still shows
     * with default behavior.
     */
    private fun setupBottomSheet() {
        try {
            (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
                // Expanded sheet covers 95% of the screen height
                val height = (activity?.resources?.displayMetrics?.heightPixels?.times(0.95))?.toInt() ?: 0
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                    val mBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                    bottomSheetDialog.setCanceledOnTouchOutside(false)
                    bottomSheet.layoutParams.height = height
                    mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // Peek height equals the full height and hiding is off, so the sheet can't be
                    // collapsed or dragged away.
                    mBehavior.peekHeight = height
                    mBehavior.isHideable = false
                }
            }
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
        }
    }

    override fun onResume() {
        super.onResume()
        // Gives focus back to the view of the focused hashtag when the screen resumes, if the
        // index is still valid.
        streamerSettingHashtagViewModel.selectedIndexLiveData.value?.let { focusIndex ->
            if (streamerSettingHashtagViewModel.isValidIndex(focusIndex)) {
                findFocusedViewAt(focusIndex)?.requestFocus()
            }
        }
    }

    /**
     * getChildAt counts the attached child views, not adapter positions, and the focus target is
     * found by its view tag.
     */
    private fun findFocusedViewAt(index: Int) = binding?.suggestionList?.layoutManager?.getChildAt(index)?.findViewWithTag<View>("hashtag_default_focused_view")

    private fun updateSelectedList(selectedList: List<HashtagModel>) {
        hashtagSelectedListAdapter.setData(selectedList)
    }

    private fun updatePreviewTags(selectedList: List<HashtagModel>) {
        // While a dirty word is flagged the preview keeps its previous tags.
        if (streamerSettingHashtagViewModel.hasDirtyWordLiveData.value == true)
            return
        // Only the first two tags appear, each with a leading "#": [a, b, c] shows "#a" and "#b",
        // and [a] hides the second slot.
        binding?.previewItem?.let { previewItem ->
            if (selectedList.isNotEmpty() && selectedList[0].text != null) {
                previewItem.firstText.text = "#" + selectedList[0].text
                previewItem.firstText.visibility = View.VISIBLE
            } else {
                previewItem.firstText.text = ""
                previewItem.firstText.visibility = View.GONE
            }
            if (selectedList.size >= 2 && selectedList[1].text != null) {
                previewItem.secondText.text = "#" + selectedList[1].text
                previewItem.secondText.visibility = View.VISIBLE
            } else {
                previewItem.secondText.text = ""
                previewItem.secondText.visibility = View.GONE
            }
        }
    }

    private fun updateWaitingList(waitingList: List<HashtagModel>) {
        // An empty waiting list leaves the adapter's previous candidates on screen.
        if (waitingList.isNotEmpty()) {
            hashtagWaitingListAdapter.setData(waitingList)
        }
    }

    /**
     * An empty message is ignored; otherwise the message replaces the description text and turns
     * the warning red.
     */
    private fun showWarning(errorMessage: String) {
        if (errorMessage.isNotEmpty()) {
            binding?.descriptionText?.text = errorMessage
            updateWarningColor(true)
        }
    }

    /**
     * Red marks a reached limit or an invalid word; a later false from the limit observer turns
     * the color back to gray but keeps any warning text.
     */
    private fun updateWarningColor(enabled: Boolean) {
        if (enabled) {
            binding?.descriptionText?.setTextColor(resources.getColor(R.color.red))
            binding?.arrowImage?.setColorFilter(resources.getColor(R.color.red))
        } else {
            binding?.descriptionText?.setTextColor(resources.getColor(R.color.gray_708FA9))
            binding?.arrowImage?.setColorFilter(resources.getColor(R.color.gray_708FA9))
        }
    }

    companion object {
        /**
         * Argument keys written by newInstance and read in onViewCreated.
         */
        const val BUNDLE_THUMBNAIL_URL = "bundle_thumbnail_url"
        const val BUNDLE_STREAM_MODE = "bundle_stream_mode"

        @JvmStatic
        fun newInstance(thumbnailUrl: String, streamMode: Int): StreamerSettingHashtagFragment {
            val fragment = StreamerSettingHashtagFragment()
            fragment.arguments = bundleOf(BUNDLE_THUMBNAIL_URL to thumbnailUrl, BUNDLE_STREAM_MODE to streamMode)
            return fragment
        }
    }
}
