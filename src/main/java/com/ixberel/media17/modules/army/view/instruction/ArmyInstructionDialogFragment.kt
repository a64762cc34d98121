/*
 * Shows a bottom sheet dialog that pages through army subscription tiers in a ViewPager,
 * rearranges its layout for portrait and landscape, and advances pages automatically.
 * onViewCreated builds both pager adapters, applies the orientation layout, wires clicks and page
 * logging, then collects the view model's subscription flow and triggers the load. Each non-null
 * emission fills both adapters and restores the page chosen by showDialog. The auto-scroll job
 * starts in onStart and is cancelled in onStop, in onDismiss and on touch-down, then resumes on
 * touch-up. The orientation decides which adapter is attached, which panels are visible, the
 * margins, the window size and the sheet's peek height.
 */
package com.ixberel.media17.modules.army.view.instruction

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.extension.interval
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.measuredHeightOf
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentArmyInstructionDialogV2Binding
import com.ixberel.media17.modules.army.adapter.SubscriptionPagerAdapter
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.data.ArmySubscription
import com.ixberel.media17.modules.army.viewmodel.ArmyInstructionDialogViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

@GenericLogEventPage(page = "Army_ArmyInfo")
class ArmyInstructionDialogFragment :
    BaseBindingBottomSheetDialog<FragmentArmyInstructionDialogV2Binding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentArmyInstructionDialogV2Binding =
        FragmentArmyInstructionDialogV2Binding::inflate

    private val viewModel by viewModel<ArmyInstructionDialogViewModel>()
    /**
     * Both adapters are created in init and get the same subscription list, but only the one
     * matching the current orientation is attached to vpSubscription at a time.
     */
    private var portraitAdapter: SubscriptionPagerAdapter? = null
    private var landscapeAdapter: SubscriptionPagerAdapter? = null
    /**
     * Page index restored each time subscriptions arrive; selectRankPage sets it, and it is 0 when
     * the rank is null or outside 1..4.
     */
    private var initialPage: Int = 0
    /**
     * Handle of the running interval collection, kept so a new start or a stop can cancel it; null
     * until the first startAutoScroll.
     */
    private var autoScrollJob: Job? = null

    /**
     * Shaped like a click handler so it can be bound to the title; the view argument is unused,
     * and nothing happens while the dialog has no design_bottom_sheet view.
     */
    private fun expandSheet(view: View) {
        getBottomSheetView()?.let {
            BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Pausing on ACTION_DOWN keeps the timer from moving the page under the user's finger.
     * Returning false leaves the event to the ViewPager, so swiping still works.
     */
    private fun handlePagerTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAutoScroll()
            MotionEvent.ACTION_DOWN -> stopAutoScroll()
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Skips the relayout while the fragment is detached or hidden.
        if (!isAdded || !isVisible) return
        updateLayoutForOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 2131952887)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Also stopped in onStop; the later call does nothing because stopAutoScroll only cancels
        // a job that is still active.
        stopAutoScroll()
    }

    override fun onStart() {
        super.onStart()
        // Restarts the timer each time the fragment becomes visible; startAutoScroll first cancels
        // any job still active.
        startAutoScroll()
    }

    override fun onStop() {
        super.onStop()
        stopAutoScroll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: init must create the adapters before initLayout attaches one and before
        // processSubscription fills them.
        init()
        initLayout()
        initAction()
        observeSubscriptions()
        load()
    }

    private fun configureSheetHeight() {
        val b = binding ?: return
        // Asks the left panel's parents not to intercept its touch events, so scrolling inside it
        // does not drag the sheet.
        b.leftPanel.requestDisallowInterceptTouchEvent(true)
        // Posted so it runs after the measure pass; measuredHeight read synchronously here could
        // still be zero.
        view?.post { applyPeekHeight(b) }
    }

    private fun applyPeekHeight(binding: FragmentArmyInstructionDialogV2Binding) {
        // The fragment's root sits inside the bottom sheet container. That parent is made
        // transparent and holds the BottomSheetBehavior in its CoordinatorLayout params; if either
        // is missing, this returns without changes.
        val parent = (view?.parent as? View) ?: return
        parent.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        val bottomSheetBehavior =
            (parent.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
                ?.let { it as? BottomSheetBehavior<*> } ?: return

        // Portrait peeks at only the left panel's height, so the sheet opens partly. Landscape
        // peeks at the container's full height, e.g. a 900 px parent gives a 900 px peek.
        val peekHeight =
            if (isPortraitMode()) {
                binding.leftPanel.measuredHeight
            } else {
                parent.measuredHeight
            }

        bottomSheetBehavior.setPeekHeight(peekHeight)
    }

    private fun observeSubscriptions(): Job {
        // filterNotNull skips null values. The collection runs in the view lifecycle scope, so it
        // ends when the view is destroyed.
        return viewModel.subscriptions
            .filterNotNull()
            .onEach { subscriptions -> processSubscription(subscriptions) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun isPortraitMode(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Wraps around: with 5 pages, currentItem 4 gives (4 + 1) % 5 = 0, so the pager animates back
     * to the first page. With 0 or 1 page there is nothing to rotate, so it returns.
     */
    private fun scrollToNextPage() {
        if (isPortraitMode()) {
            val adapter = portraitAdapter ?: return
            if (adapter.count <= 1) return
            val b = binding ?: return
            val pager = b.vpSubscription
            val nextIndex = (pager.currentItem + 1) % adapter.count
            pager.setCurrentItem(nextIndex, true)
            return
        }

        // Same steps as the portrait branch, but it reads landscapeAdapter's page count.
        val adapter = landscapeAdapter ?: return
        if (adapter.count <= 1) return

        val b = binding ?: return
        val pager = b.vpSubscription
        val nextIndex = (pager.currentItem + 1) % adapter.count
        pager.setCurrentItem(nextIndex, true)
    }

    private fun updateLayoutForOrientation() {
        val b = binding ?: return
        val isPortrait = isPortraitMode()

        // Back and help buttons are hidden in portrait
        b.ivBtnBack.setVisible(!isPortrait)
        b.ivBtnHelp.setVisible(!isPortrait)

        // Captured before the adapter swap so the user stays on the same tier after rotating; both
        // adapters are given the same list.
        val currentPage = b.vpSubscription.currentItem

        val currentAdapter =
            if (isPortrait) {
                portraitAdapter
            } else {
                landscapeAdapter
            }
        b.vpSubscription.adapter = currentAdapter
        b.vpSubscription.adapter?.notifyDataSetChanged()
        b.vpSubscription.setCurrentItem(currentPage)

        // Portrait shows subscriptions, rules and divider, uses 32 dp button and 8 dp panel
        // margins, lets the sheet collapse and fills the window. Landscape hides rules and
        // divider, widens button margins to 146 dp, drops panel margins, forces the sheet expanded
        // with no collapsed state and bottom-aligns a wrap-content window.
        if (isPortrait) {
            b.clSubscription.setVisible(true)
            b.clRules.setVisible(true)
            b.llDivideSpace.setVisible(true)
            (b.button.layoutParams as? ConstraintLayout.LayoutParams)?.setMarginEnd(32.intDpToPixels())
            (b.button.layoutParams as? ConstraintLayout.LayoutParams)?.setMarginStart(
                32.intDpToPixels()
            )
            (b.leftPanel.layoutParams as? FrameLayout.LayoutParams)?.setMarginEnd(8.intDpToPixels())
            (b.leftPanel.layoutParams as? FrameLayout.LayoutParams)?.setMarginStart(8.intDpToPixels())
            getBottomSheetView()?.let {
                val bottomSheetBehavior = BottomSheetBehavior.from(it)
                bottomSheetBehavior.setSkipCollapsed(false)
            }
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            b.clSubscription.setVisible(true)
            b.clRules.setVisible(false)
            b.llDivideSpace.setVisible(false)
            (b.button.layoutParams as? ConstraintLayout.LayoutParams)?.setMarginEnd(146.intDpToPixels())
            (b.button.layoutParams as? ConstraintLayout.LayoutParams)?.setMarginStart(
                146.intDpToPixels()
            )
            (b.leftPanel.layoutParams as? FrameLayout.LayoutParams)?.setMarginEnd(0.intDpToPixels())
            (b.leftPanel.layoutParams as? FrameLayout.LayoutParams)?.setMarginStart(0.intDpToPixels())
            getBottomSheetView()?.let {
                val bottomSheetBehavior = BottomSheetBehavior.from(it)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetBehavior.setSkipCollapsed(true)
            }
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog?.window?.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Ranks 1..4 map to the same page index, while null and any other value give page 0. The value
     * is also reapplied in processSubscription once data arrives.
     */
    private fun selectRankPage(@Army.ArmyRank rank: Int?) {
        initialPage =
            when (rank) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 0
            }
        binding?.vpSubscription?.setCurrentItem(initialPage)
    }

    /**
     * Starts the automatic scroll logic for the ViewPager.
     * Cancels any existing auto-scroll job before launching a new one.
     * The scroll interval is set to 3.6 seconds (3600 ms).
     */
    private fun startAutoScroll() {
        autoScrollJob?.takeIf { it.isActive }?.cancel() // Cancel previous job if active

        val intervalMillis = 3600L // Interval in milliseconds (3.6 seconds)
        val intervalFlow = interval(intervalMillis, TimeUnit.MILLISECONDS)
            .onEach { scrollToNextPage() }
            .flowOn(Dispatchers.Main)

        // Tied to the view lifecycle scope, so the timer also ends when the view is destroyed.
        // viewLifecycleOwner is only available while the view exists, which holds from onStart
        // onward.
        autoScrollJob = intervalFlow.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Stops the automatic scroll logic for the ViewPager.
     * Cancels the current auto-scroll job if it is active.
     */
    private fun stopAutoScroll() {
        autoScrollJob?.takeIf { it.isActive }?.cancel()
    }

    private fun toggleSubscriptionVisibility() {
        val b = binding ?: return
        // Toggles by inverting the current visibility: a visible subscription panel is hidden and
        // rules shown, and the reverse. In landscape this is the only way to reach the rules,
        // which updateLayoutForOrientation hides.
        val isSubscriptionVisible = !(b.clSubscription.visibility == View.VISIBLE)
        val isPortrait = isPortraitMode()

        // Disallow parent interception while the subscription list is shown.
        b.vpSubscription.requestDisallowInterceptTouchEvent(isSubscriptionVisible)

        // Back and help stay hidden in portrait whatever the toggle state.
        b.ivBtnBack.setVisible(!isPortrait)
        b.ivBtnHelp.setVisible(!isPortrait)
        b.clSubscription.setVisible(isSubscriptionVisible)
        b.clRules.setVisible(!isSubscriptionVisible)
    }

    private fun init() {
        // true for the adapter attached in portrait, false for the one attached in landscape.
        portraitAdapter = SubscriptionPagerAdapter(true)
        landscapeAdapter = SubscriptionPagerAdapter(false)
    }

    @SuppressLint
    private fun initAction() {
        val b = binding ?: return

        // Help and back share one behaviour: both switch between the subscription and rules
        // panels.
        b.ivBtnHelp.setOnClickListener(::onHelpClick)
        b.ivBtnBack.setOnClickListener(::onBackClick)
        b.button.setOnClickListener(::onRuleClick)
        b.titleText.setOnClickListener(::expandSheet)

        b.vpSubscription.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Pages run from rank 5 down to rank 1
                val rank = when (position) {
                    0 -> 5
                    1 -> 4
                    2 -> 3
                    3 -> 2
                    4 -> 1
                    else -> return
                }
                // Logs one event per selected page with the rank as a component, e.g. page 2 is
                // logged as RANK_3; positions beyond 4 return before logging.
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("layout_army_instruction_rule_change")
                        .prefix("current")
                        .keyword("army_instruction_rule_change")
                        .component(ComponentType.ARMY.value, "RANK_$rank")
                        .build()
                )
            }
        })
        b.vpSubscription.setOnTouchListener(::handlePagerTouch)
    }

    private fun initLayout() {
        // Height configuration is posted, so it reads sizes only after the synchronous setup below
        // has run.
        configureSheetHeight()
        initSubscription()
        updateLayoutForOrientation()
    }

    private fun initSubscription() {
        val b = binding ?: return

        b.vpSubscription.adapter =
            if (isPortraitMode()) {
                portraitAdapter
            } else {
                landscapeAdapter
            }
        // The tab strip follows the pager and shows one tab per page of whichever adapter is
        // attached.
        b.tabLayout.setupWithViewPager(b.vpSubscription)
    }

    private fun load(): Job {
        // The returned Job is ignored by onViewCreated; results come back through
        // viewModel.subscriptions.
        return viewModel.loadSubscriptions()
    }

    private fun processSubscription(subscriptions: List<ArmySubscription>) {
        // Reattached here in case the orientation changed since initSubscription.
        binding?.vpSubscription?.adapter =
            if (isPortraitMode()) {
                portraitAdapter
            } else {
                landscapeAdapter
            }
        portraitAdapter?.setSubscriptions(subscriptions)
        landscapeAdapter?.setSubscriptions(subscriptions)
        binding!!.vpSubscription.measuredHeightOf()
        // The pages change the left panel's height, so the sheet peeks at it again once they are laid out.
        configureSheetHeight()

        // Window sizing matches updateLayoutForOrientation: the full screen in portrait, a
        // wrap-content window in landscape.
        val isPortrait = isPortraitMode()
        if (isPortrait) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Without animation, so the dialog opens directly on the page chosen from the rank.
        binding?.vpSubscription?.setCurrentItem(initialPage, false)
    }

    private fun getBottomSheetView(): FrameLayout? {
        // Looks up Material's bottom sheet container inside the dialog; returns null while there
        // is no dialog.
        return dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
    }

    private fun onHelpClick(view: View) {
        toggleSubscriptionVisibility()
    }

    private fun onBackClick(view: View) {
        toggleSubscriptionVisibility()
    }

    private fun onRuleClick(view: View) {
        // Opens a separate promotion dialog on the host activity; does nothing once the fragment
        // is detached.
        activity?.let { DialogLogic.getInstance().showArmyLinePromotionDialog(it) }
    }

    fun showDialog(fragmentManager: FragmentManager, @Army.ArmyRank rank: Int?) {
        // Ignores repeat calls while this instance is already added. The page is selected after
        // show, with a fixed tag.
        if (isAdded) return
        super.show(fragmentManager, "UIDialogFragment")
        selectRankPage(rank)
    }
}
