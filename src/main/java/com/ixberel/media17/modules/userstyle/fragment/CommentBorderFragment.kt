/*
 * Lets the user browse comment-decoration categories through a chip group, equip or reorder styles
 * in a list, and preview a sample comment with the chosen style. Checking a chip stores the
 * category and calls viewModel.onStyleChanged; the view model then feeds the style list, the
 * sample comment, red-dot flags and error state back through LiveData observed here. Drag
 * reordering calls reorderDecorations on each accepted move and updateDecorationsOrder once the
 * drag goes idle. The binding and the preview adapter exist only between onCreateView and
 * onDestroyView. The tutorial dialog opens on first view until its completion listener marks it
 * shown.
 */
package com.ixberel.media17.modules.userstyle.fragment

import kotlinx.coroutines.launch
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.ui.view.showToast
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentCommentBorderBinding
import com.ixberel.media17.databinding.ViewPreviewCommentCardBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.userstyle.adapter.CommentStyleInfoAdapter
import com.ixberel.media17.modules.userstyle.adapter.EquallyItemDecoration
import com.ixberel.media17.modules.userstyle.dialog.UserStyleTutorialDialogFragment
import com.ixberel.media17.modules.userstyle.model.CommentStyleType
import com.ixberel.media17.modules.userstyle.model.StyleTypeArgs
import com.ixberel.media17.modules.userstyle.utils.StyleChipTypesUtil
import com.ixberel.media17.modules.userstyle.utils.clearRedDot
import com.ixberel.media17.modules.userstyle.utils.showRedDot
import com.ixberel.media17.modules.userstyle.viewmodel.CommentBorderViewModel
import com.ixberel.media17.modules.userstyle.viewmodel.CommentStyleInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CommentBorderFragment : BaseUserStyleFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that can run without a view,
     * such as touch and chip handlers, reach it through a null check.
     */
    private var binding: FragmentCommentBorderBinding? = null

    private val argsCreator = BundleArgsCreator(StyleTypeArgs::class.java)
    private val args: StyleTypeArgs by argsCreator

    /**
     * Lazy because arguments are only readable after attachment; null when the argument's type id
     * maps to no CommentStyleType, and initDecorationSection then falls back to LEVEL_BADGE.
     */
    private val initialStyleType: CommentStyleType? by lazy {
        CommentStyleType.fromTypeId(args.initialStyleTypeId)
    }

    private val viewModel by viewModel<CommentBorderViewModel> {
        parametersOf(initialStyleType)
    }

    /**
     * Replaced in initDecorationSection and onStyleChipChecked before any use; the retry button
     * and style logging read the current value.
     */
    private var styleType: CommentStyleType = CommentStyleType.BADGE

    /**
     * Equipping an available style is logged only when the view model reports success; promotion
     * rows open their URL, and any other row kind does nothing on click.
     */
    private val styleInfoAdapter = CommentStyleInfoAdapter { styleInfo ->
        when (styleInfo) {
            is CommentStyleInfo.AvailableStyle -> {
                val commentStyle = styleInfo.decoration
                viewModel.equipCommentStyle(commentStyle) { isSuccess ->
                    if (isSuccess) {
                        logStyleEvent(commentStyle.styleId)
                    }
                }
            }
            is CommentStyleInfo.Promotion -> openHtmlLink(styleInfo.promoteUrl)
            else -> {}
        }
    }

    /**
     * Allows vertical dragging only; a swipe direction mask of 0 turns swiping off.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
    ) {
        // Rows without a custom decoration report no movement flags, so they cannot be picked up
        // for dragging at all.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val position = viewHolder.bindingAdapterPosition
            return if (styleInfoAdapter.hasCustomDecoration(position)) {
                super.getMovementFlags(recyclerView, viewHolder)
            } else {
                0
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val currentPosition = viewHolder.bindingAdapterPosition
            val nextPosition = target.bindingAdapterPosition
            // A move is accepted only if both source and target rows hold custom decorations; the
            // view model reorders its list at once for each accepted swap, while the saved order
            // is sent only when the drag ends.
            if (styleInfoAdapter.bothHaveCustomDecoration(currentPosition, nextPosition)) {
                viewModel.reorderDecorations(currentPosition, nextPosition)
                return true
            }
            return false
        }

        override fun onSwiped(
            viewHolder: RecyclerView.ViewHolder,
            direction: Int
        ) {
            // Swiping is not supported
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Reaching the idle state marks the end of a gesture, so the order is persisted once
            // per drag rather than once per swap; the change is logged only on success.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                viewModel.updateDecorationsOrder { isSuccess ->
                    if (isSuccess) {
                        logOrderChange()
                    }
                }
            }
        }
    })

    /**
     * Attaching with null detaches the helper; hasPrefixBadgeDecorations drives this, so dragging
     * works only while such decorations exist.
     */
    private fun setItemTouchEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            itemTouchHelper.attachToRecyclerView(binding?.recyclerView)
        } else {
            itemTouchHelper.attachToRecyclerView(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentCommentBorderBinding.inflate(inflater, container, false)
            .also { this.binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The touch helper and styleInfoAdapter are fields of the fragment and outlive the view,
        // so both are detached from the old RecyclerView before the binding is dropped.
        itemTouchHelper.attachToRecyclerView(null)
        binding?.recyclerView?.adapter = null
        liveCommentAdapter = null
        binding = null
    }

    private fun initDecorationSection(binding: FragmentCommentBorderBinding) {
        // Falls back to the level-badge category and chip when the argument gives no type or the
        // type has no chip.
        styleType = initialStyleType ?: CommentStyleType.LEVEL_BADGE
        val chipResID = StyleChipTypesUtil.findChipId(styleType) ?: R.id.level_badge_chip
        binding.chipGroup.check(chipResID)
        // Posted so the chips are laid out before their positions are measured for scrolling.
        binding.chipGroup.findViewById<Chip>(chipResID).post {
            scrollToSelectedChip(binding)
        }
        binding.chipGroup.setOnCheckedStateChangeListener(::onStyleChipChecked)

        // Each category that has a chip shows a 4dp red dot when its notification reports
        // something new; a null notification or no news clears the dot.
        viewModel.getStyleMapLiveData().observe(viewLifecycleOwner, observerKt { map ->
            map.forEach { (type, notification) ->
                StyleChipTypesUtil.findChipId(type)?.let {
                    val chip = binding.chipGroup.findViewById<Chip>(it)
                    chip?.let {
                        if (notification?.getHasNew() == true) {
                            chip.showRedDot(redDotRadiusDp = 4.0F)
                        } else {
                            chip.clearRedDot()
                        }
                    }
                }
            }
        })
    }

    private fun onStyleChipChecked(group: ChipGroup, checkedIds: List<Int>) {
        // Only the first checked id is used; an id with no mapped type is ignored. The spinner is
        // shown and the preview hidden until the sample-comment observer shows the new comment.
        checkedIds.firstOrNull()?.let { id ->
            StyleChipTypesUtil.findTypeByResId(id)?.let {
                styleType = it
                logCategoryEvent(it.matomoValue)
                viewModel.onStyleChanged(it)
                binding?.let { binding ->
                    binding.previewCardView.loadingIndicator.visibility = View.VISIBLE
                    binding.previewCardView.commentList.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Scrolls so the checked chip sits at the centre of the visible part of the chip group. With
     * chip left 400 and right 600 (centre 500) and a visible area from 0 to 360 (centre 180), it
     * scrolls by 320. Returns without scrolling if no part of the chip group is visible.
     */
    private fun scrollToSelectedChip(binding: FragmentCommentBorderBinding) {
        val selectedChipId = binding.chipGroup.checkedChipId

        val selectedChip = binding.chipGroup.findViewById<Chip>(selectedChipId)

        val chipGroupScreenVisibleArea = Rect()
        val isVisible = binding.chipGroup.getLocalVisibleRect(chipGroupScreenVisibleArea)

        if (!isVisible) return

        val chipCenter = (selectedChip.left + selectedChip.right) / 2
        val visibleCenter = (chipGroupScreenVisibleArea.left + chipGroupScreenVisibleArea.right) / 2

        binding.chipScrollView.smoothScrollBy(chipCenter - visibleCenter, 0)
    }

    private fun initCommentList(binding: FragmentCommentBorderBinding) {
        binding.previewCardView.commentList.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Kept in a field so showPreviewComment can submit the sample; the item animator is
        // removed so replacing the single comment appears without animation.
        liveCommentAdapter = NewLiveCommentAdapter(null, true).also {
            binding.previewCardView.commentList.adapter = it
        }

        binding.previewCardView.commentList.itemAnimator = null
    }

    /**
     * Null before initCommentList and after onDestroyView; showPreviewComment then does nothing.
     */
    private var liveCommentAdapter: NewLiveCommentAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()

        binding?.let { binding ->
            initDecorationSection(binding)
            initUserStyleList(binding)
            initCommentList(binding)

            binding.rightIcon.setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(clickedView: View?) {
                    // Passes the fragment's root view from onViewCreated, not the clicked icon, as
                    // the view for the log event.
                    logInfoClick(view)
                }
            })
            binding.leftIcon.setOnClickListener { onTutorialClicked(it) }

            with(binding) {
                // Retrying reloads whichever category is currently selected.
                this.layoutApiError.btnRetry.clicks { viewModel.onStyleChanged(styleType) }
            }
        }

        // A toast appears only when popup returns a message resource.
        viewModel.messageInbox.observe(viewLifecycleOwner) { inbox ->
            inbox.popup()?.let { res ->
                ToastCompat.makeText(activity, res, Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // On failure the spinner is hidden and the error layout shown; on success only the error
        // layout is hidden, and the spinner stays until a sample comment arrives.
        viewModel.getEmptyStateLiveData().observe(viewLifecycleOwner) { isFailed ->
            binding?.let { binding ->
                if (isFailed) {
                    binding.previewCardView.loadingIndicator.visibility = View.GONE
                    binding.layoutApiError.root.visibility = View.VISIBLE
                } else {
                    binding.layoutApiError.root.visibility = View.GONE
                }
            }
        }

        initTutorialFlow()
    }

    private fun observeViewModel() {
        viewModel.getSampleCommentLiveData().observe(viewLifecycleOwner) { sampleComment ->

            val binding = binding ?: return@observe
            // A null sample hides the list but leaves the spinner as it is.
            if (sampleComment == null) {
                binding.previewCardView.commentList.visibility = View.INVISIBLE
            } else {
                binding.previewCardView.loadingIndicator.visibility = View.GONE
                showPreviewComment(binding.previewCardView, sampleComment)
            }
        }

        viewModel.hasPrefixBadgeDecorations.observe(
            viewLifecycleOwner, observerKt { isVisible ->
                binding?.hintText?.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
                // The reorder hint and drag support switch on and off together.
                setItemTouchEnabled(isVisible)
            }
        )

        viewModel.notSelectableEvent.observe(
            viewLifecycleOwner, observerKt {
                showToast(R.string.comment_style_not_possible)
            }
        )
    }

    private fun onTutorialClicked(view: View) {
        showTutorialDialog()
        logTutorialClick()
    }

    private fun openHtmlLink(url: String) {
        context?.let {
            Intent().apply {
                setClass(it, HtmlActivity::class.java)
                putExtra("linkUrl", url)
                putExtra("linkTitle", "")
                startActivity(this)
            }
        }
    }

    private fun initUserStyleList(binding: FragmentCommentBorderBinding) {
        binding.recyclerView.apply {
            adapter = styleInfoAdapter
            layoutManager = LinearLayoutManager(context)
            // Existing decorations are removed first so exactly one spacing decoration applies.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(
                EquallyItemDecoration(
                    context.resources.getDimensionPixelOffset(R.dimen.comment_style_item_margin)
                )
            )
        }

        // Submitting the list from this observer keeps the rows in the view model's order,
        // including after reorderDecorations.
        viewModel.commentStyleInfos.observe(viewLifecycleOwner) {
            styleInfoAdapter.submitList(it)
        }
    }

    private fun setTutorialShown(isShown: Boolean) {
        Setting.deviceSetting.setUserStyleTutorialShown(isShown)
    }

    private fun isTutorialShown(): Boolean = Setting.deviceSetting.isUserStyleTutorialShown()

    companion object {
        fun newInstance(args: StyleTypeArgs): CommentBorderFragment =
            CommentBorderFragment().also { it.setArgs(args) }
    }

    private fun showTutorialDialog() {
        // forFragment may return null, in which case nothing is shown. The tutorial counts as
        // shown only when its completion listener fires, so a dialog that fails to show appears
        // again on the next visit.
        UserStyleTutorialDialogFragment.forFragment(this)?.let { fragment ->
            val fragmentManager = childFragmentManager
            try {
                fragment.setCompletionListener {
                    onTutorialDismissed()
                }
                fragment.show(fragmentManager, null)
            } catch (throwable: Throwable) {
                // Failing to show the tutorial is ignored
            }
        }
    }

    private fun initTutorialFlow() {
        // Launched in the view's lifecycle scope, so it is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            if (!isTutorialShown()) {
                showTutorialDialog()
            }
        }
    }

    private fun onTutorialDismissed() {
        setTutorialShown(true)
    }

    private fun showPreviewComment(
        binding: ViewPreviewCommentCardBinding,
        comment: LiveCommentPubnub
    ) {
        binding.commentList.setVisibility(View.VISIBLE)
        // The preview always holds exactly one comment, replacing any earlier sample.
        liveCommentAdapter?.submitList(listOf(comment))
    }

    private fun logCategoryEvent(category: String) {
        // Records the chip category the user selected, tagged with its matomo value.
        GenericLogEventTag.TagBuilder("tab_commentdeco_category")
            .prefix("StyleManagement.CommentBorder")
            .component(
                ComponentType.COMMENT_DECO.value,
                category,
            )
            .build()
            .trackTag()
    }

    private fun logStyleEvent(styleId: String) {
        val decorationValue = if ("default" == styleId) {
            "default"
        } else {
            styleId
        }

        // The component label joins category and style id with an underscore, so category "badge"
        // and style "s1" give "badge_s1".
        GenericLogEventTag.TagBuilder("tab_commentdeco_style")
            .prefix("StyleManagement.CommentBorder")
            .component(
                ComponentType.COMMENT_DECO_STYLE.value,
                "${styleType.matomoValue}_${decorationValue}",
            )
            .build()
            .trackTag()
    }

    private fun logTutorialClick() {
        GenericLogEventTag.TagBuilder("button_commentbrd.tutorial")
            .prefix("StyleManagement.CommentBorder")
            .build()
            .trackTag()
    }

    /**
     * Sent only after updateDecorationsOrder reports success.
     */
    private fun logOrderChange() {
        GenericLogEventTag.TagBuilder("button_commentbrd.order_change")
            .prefix("StyleManagement.CommentBorder")
            .build()
            .trackTag()
    }

    private fun logInfoClick(view: View) {
        val title = getString(R.string.user_style_comment_frame_how_to_title)
        val content = getString(R.string.user_style_comment_frame_how_to_desc)
        // Opens a note dialog with the how-to title and description, then sends a view log event
        // for the info tap.
        DialogLogic.getInstance()
            .showNoteDialog(activity, title, content, "StyleManagement.CommentBorder.Info")

        GenericLogEventTag.TagBuilder("info_click")
            .prefix("StyleManagement.CommentBorder")
            .build()
            .sendViewLogEvent(view)
    }
}
