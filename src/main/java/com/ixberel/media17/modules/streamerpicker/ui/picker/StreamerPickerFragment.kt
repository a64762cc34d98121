/*
 * Shows a swipeable stack of suggested streamers, where a right swipe queues a follow and a left
 * swipe queues a skip, above a wrapping list of category chips that filter the suggestions.
 * onViewCreated gets the view model from a service locator, sets up the card stack, title bars,
 * touch handling and categories, then observes LiveData and starts the first load. Card stack
 * events come back through the CardStackCallback methods. These toggle a dragging state that
 * changes the layout constraints and hides the toolbar, and they record pending follows and skips.
 * Pending actions are synced to the server when categories change, before more cards load, when a
 * placeholder card appears and in onStop.
 */
package com.ixberel.media17.modules.streamerpicker.ui.picker

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentStreamerPickerBinding
import com.ixberel.media17.modules.follow.ProfileFollowActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerpicker.model.CategoriesUiModel
import com.ixberel.media17.modules.streamerpicker.model.SuggestStreamer
import com.ixberel.media17.modules.streamerpicker.ui.utils.StreamerPickerRVItemDecoration
import com.ixberel.media17.modules.streamerpicker.ui.utils.StreamerPickerServiceLocator
import com.ixberel.media17.modules.streamerpicker.viewmodel.StreamerPickerViewModel
import com.ixberel.media17.utils.LogEventUtil
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.SwipeableMethod

@GenericLogEventPage(page = "SwipeToFollow")
class StreamerPickerFragment : BaseBindingFragment<FragmentStreamerPickerBinding>(),
    OnBackPressedListener,
    StreamerPickerCardStackListener.CardStackCallback {
    /**
     * Assigned in onViewCreated. onStop, the observers and the card callbacks all read it, so
     * reaching them before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: StreamerPickerViewModel

    private val streamerAdapter by lazy { StreamerPickerAdapter() }
    private val categoriesAdapter by lazy {
        // The order matters here. The selection is changed and saved, the current cards are
        // cleared so the adapter starts empty, and then the view model is told to reload for the
        // new filter. Pending follows and skips are synced last.
        StreamerPickerCategoriesAdapter { isSelected, labelId ->
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder("follow_swipe_category")
                    .prefix("current")
                    .keyword("streamer_follow_swipe_filter")
                    .component(ComponentType.CATEGORY.typeName, labelId)
                    .build()
            )
            viewModel.setCategorySelected(isSelected, labelId)
            viewModel.saveSelectedCategories()
            streamerAdapter.clearItems()
            viewModel.notifyCategoriesSelected()
            viewModel.syncFollowAndSkipUsersToServer()
        }
    }

    /**
     * Compared in setDragging so the constraint and toolbar updates run only when the state
     * actually flips.
     */
    private var isDragging = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerPickerBinding =
        FragmentStreamerPickerBinding::inflate

    /**
     * Consumes the back press by returning true and finishes the whole host activity, not just
     * this fragment.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    override fun onStop() {
        // Runs before super.onStop so follows and skips queued on this screen are sent whenever it
        // stops being visible.
        viewModel.syncFollowAndSkipUsersToServer()
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize services
        viewModel =
            StreamerPickerServiceLocator.create().getViewModel(requireActivity())
        // Initialize UI components and observers
        LogEventUtil.logStreamerPickerEnter()
        // The adapters are attached and the observers registered before loadInitialStreamers, so
        // the first results have somewhere to go.
        setupCardStack()
        setupTitleBars()
        setupTouchHandling()
        setupCategoriesList()
        observeViewModel()
        // Load initial data
        loadInitialStreamers()
    }

    @SuppressLint
    private fun setupTouchHandling() {
        binding?.apply {
            mainLayout.isNestedScrollingEnabled = false
            // The background image swallows every touch so nothing beneath it reacts. Its
            // visibility follows isLoading, so this blocks input while loading.
            mainBackgroundImage.setOnTouchListener(::consumeTouch)
        }
    }

    private fun consumeTouch(
        v: View?,
        event: MotionEvent
    ): Boolean = true

    @SuppressLint
    private fun setupCardStack() {
        binding?.apply {
            cardStack.addItemDecoration(StreamerPickerRVItemDecoration())
            // The listener receives the card stack and this fragment as its CardStackCallback,
            // which is how drag, swipe and appearance events reach the onCard methods below.
            val manager = CardStackLayoutManager(
                context,
                StreamerPickerCardStackListener(
                    cardStack,
                    this@StreamerPickerFragment
                )
            ).apply {
                p(0.6f)
                m(50.0f)
                n(0.98f)
            }
            cardStack.layoutManager = manager
            // Each card stack touch is also fed to the title bar. Returning false leaves the card
            // stack's own handling untouched.
            cardStack.setOnTouchListener { v, event -> dispatchTouchToToolbar(this, v, event) }
            cardStack.adapter = streamerAdapter
        }
    }

    private fun setupTitleBars() {
        binding?.run {
            titleBar.apply {
                subtitleText.text = getString(R.string.swipe_tofollow_subtitle_text)
                feedbackImage.apply {
                    setImageResource(R.drawable.ic_right_arrow_white)
                    visibility = View.VISIBLE
                    setOnClickListener(::onSwipeBackClicked)
                }
                leftText.apply {
                    text = getString(R.string.follow)
                    visibility = View.VISIBLE
                    setOnClickListener(::onFollowingListClicked)
                }
            }
            // The second title bar gets the same texts and arrow, but no click listeners are set
            // on it.
            titleBarFavorite.apply {
                subtitleText.text = getString(R.string.swipe_tofollow_subtitle_text)
                feedbackImage.apply {
                    setImageResource(R.drawable.ic_right_arrow_white)
                    visibility = View.VISIBLE
                }
                leftText.apply {
                    text = getString(R.string.follow)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onSwipeBackClicked(v: View) {
        GenericLogEventUtils.sendViewTag(
            v,
            GenericLogEventTag.TagBuilder("follow_swipe_back")
                .prefix("current")
                .keyword("streamer_follow_swipe_back")
                .build()
        )
        activity?.finish()
    }

    private fun onFollowingListClicked(v: View) {
        GenericLogEventUtils.sendViewTag(
            v,
            GenericLogEventTag.TagBuilder("open_following_list")
                .prefix("current")
                .keyword("streamer_follow_swipe_following")
                .build()
        )
        openFollowingList()
    }

    private fun openFollowingList() {
        // Returns silently if the fragment is no longer attached to an activity.
        val activity = activity ?: return

        val userId = Setting.getUserSetting().getUserId()
        // The current user's ID is passed as both the user and the target, with the follower flag
        // false and the swipe-follow flag true.
        val bundle = bundleOf(
            KEY_FOLLOWER to false,
            KEY_IS_SWIPE_FOLLOW to true,
            KEY_USERID to userId,
            KEY_TARGET to userId
        )
        val intent = Intent()
        intent.putExtras(bundle)
        intent.setClass(activity, ProfileFollowActivity::class.java)
        startActivity(intent)
    }

    // Forwards card stack touches to the toolbar without consuming them
    private fun dispatchTouchToToolbar(
        binding: FragmentStreamerPickerBinding,
        v: View?,
        event: MotionEvent?
    ): Boolean {
        // Returns false so the caller does not treat the event as consumed.
        binding.titleBar.root.dispatchTouchEvent(event)
        return false
    }

    private fun setupCategoriesList() {
        binding?.streamerList?.apply {
            adapter = categoriesAdapter
            layoutManager = FlexboxLayoutManager(this@StreamerPickerFragment.context).apply {
                flexWrap = FlexWrap.WRAP
            }
        }
    }

    private fun observeViewModel() {
        viewModel.suggestStreamers.observe(viewLifecycleOwner) { models ->
            if (!checkOnlyPlaceholder(models)) {
                showTutorialOnce()
            }
            streamerAdapter.addData(models)
        }
        viewModel.categoriesUiModels.observe(viewLifecycleOwner) { categories ->
            updateCategories(categories)
        }
        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding?.run {
                // The progress bar and the touch-blocking background image are shown and hidden
                // together.
                loadingProgress?.visibility = if (it) View.VISIBLE else View.GONE
                mainBackgroundImage?.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
    }

    private fun checkOnlyPlaceholder(models: List<SuggestStreamer>) =
        models.size == 1 && models[0].userID.isEmpty()

    private fun updateCategories(list: List<CategoriesUiModel>?) {
        // A null or empty list is ignored, so the chips already shown stay in place.
        if (list.isNullOrEmpty()) return
        categoriesAdapter.setCategories(list)
    }

    private fun loadInitialStreamers() {
        // Passes true for the first load, while loadMoreStreamers passes false.
        viewModel.loadStreamersByCategories(true)
        viewModel.loadCategoriesWithSelectedStatus()
    }

    private fun loadMoreStreamers() {
        // Pending actions are flushed before the next batch is requested.
        viewModel.syncFollowAndSkipUsersToServer()
        viewModel.loadStreamersByCategories(false)
    }

    private fun showTutorialOnce() {
        // The flag is saved right after the animation is posted, so the tutorial is never retried
        // even if binding is null when the animation runs.
        if (Setting.getUserSetting().isStreamerPickerTutorialShown()) return
        activity?.runOnUiThread(::startTutorialAnimation)
        Setting.getUserSetting().setStreamerPickerTutorialShown(true)
    }

    private fun startTutorialAnimation() {
        // Displays the overlay with a timer of TUTORIAL_DISPLAY_TIME, 3000 ms.
        binding?.tutorialOverlay?.showWithTimer(TUTORIAL_DISPLAY_TIME)
    }

    private fun setCardSwipeEnabled(enabled: Boolean) {
        if (enabled) enableCardSwipe() else disableCardSwipe()
    }

    private fun enableCardSwipe() {
        (binding?.cardStack?.layoutManager as? CardStackLayoutManager)?.apply {
            setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun disableCardSwipe() {
        (binding?.cardStack?.layoutManager as? CardStackLayoutManager)?.apply {
            setSwipeableMethod(SwipeableMethod.None)
        }
    }

    //region Implementation of CardStackCallback
    override fun onCardDragged(
        position: Int,
        direction: Direction?,
        ratio: Float
    ) {
        setDragging(true)
    }

    override fun onCardSwiped(
        position: Int,
        direction: Direction?
    ) {
        // A finished swipe always ends the drag state before the direction is handled.
        setDragging(false)
        // Only Right and Left have effects. A null direction or any other direction changes
        // nothing beyond resetting the drag.
        when (direction) {
            Direction.Right -> {
                val userId = streamerAdapter.getUserIdAt(position)
                viewModel.addPendingFollow(streamerAdapter.getUserIdAt(position))
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("follow_swipe_right")
                        .prefix("current")
                        .keyword("streamer_follow_swipe_right")
                        .component(ComponentType.USER.typeName, userId)
                        .build()
                )
            }

            Direction.Left -> {
                val userId = streamerAdapter.getUserIdAt(position)
                viewModel.addPendingSkip(userId)
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("follow_swipe_left")
                        .prefix("current")
                        .keyword("streamer_follow_swipe_left")
                        .component(ComponentType.USER.typeName, userId)
                        .build()
                )
            }

            else -> {}
        }
    }

    override fun onStackEmpty() {
        // An empty stack also resets the drag state so the toolbar and constraints return to
        // normal.
        setDragging(false)
    }

    override fun onCardAppearanceChanged(
        isVisible: Boolean,
        position: Int
    ) {
        // When a card becomes visible, swiping is turned off for the placeholder and on for real
        // streamers, and reaching the placeholder also flushes pending actions. When a card
        // disappears, more cards load only if its position equals itemCount minus
        // LOAD_MORE_THRESHOLD. For example, with 30 items the card at position 20 triggers the
        // load, and because the match must be exact it fires once for each list size.
        if (isVisible) {
            val isPlaceholder =
                streamerAdapter.isPlaceholderAt(position)
            setCardSwipeEnabled(!isPlaceholder)
            if (isPlaceholder) viewModel.syncFollowAndSkipUsersToServer()
        } else if (position == streamerAdapter.itemCount - LOAD_MORE_THRESHOLD) {
            loadMoreStreamers()
        }
    }
    //endregion

    private fun setDragging(dragging: Boolean) {
        // Repeated calls with the same state, such as every onCardDragged frame, return here
        // without touching the layout.
        if (isDragging == dragging) return
        isDragging = dragging

        updateCardConstraints()
        updateToolbarVisibility()
    }

    private fun updateCardConstraints() {
        binding?.run {
            ConstraintSet().apply {
                clone(emptyLayout)
                // While dragging, the card stack's bottom is tied to the bottom of the categories
                // list so the card can cover it. Otherwise the bottom stops at the list's top
                // edge.
                if (isDragging) {
                    connect(
                        cardStack.id,
                        ConstraintSet.BOTTOM,
                        streamerList.id,
                        ConstraintSet.BOTTOM
                    )
                } else {
                    connect(
                        cardStack.id,
                        ConstraintSet.BOTTOM,
                        streamerList.id,
                        ConstraintSet.TOP
                    )
                }
                // The edited constraint set is applied back to emptyLayout.
                applyTo(emptyLayout)
            }
        }
    }

    private fun updateToolbarVisibility() {
        // The toolbar is hidden for as long as a card is being dragged.
        binding?.titleBar?.root?.visibility = if (isDragging) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Used in onCardAppearanceChanged as the distance from the end of the adapter that
         * triggers the next load.
         */
        private const val LOAD_MORE_THRESHOLD = 10
        private const val TUTORIAL_DISPLAY_TIME = 3_000L

        // constants for Intent extras
        private const val KEY_FOLLOWER = "follower"
        private const val KEY_IS_SWIPE_FOLLOW = "isSwipeFollow"
        private const val KEY_USERID = "userid"
        private const val KEY_TARGET = "target"
    }
}
