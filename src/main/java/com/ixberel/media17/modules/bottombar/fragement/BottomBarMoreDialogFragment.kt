/*
 * Shows a frameless, bottom-anchored dialog that lays out the presenter's feature buttons in a
 * grid and sends taps back to that presenter. newInstance or setPresenter must supply the
 * presenter before onActivityCreated, which first configures the window and then builds the grid.
 * The inner adapter reads the button list once, picks each icon, title and tint from the button's
 * status, openStatus and the dialog's mode, and handles taps. A tap on an irrelevant feature only
 * shows toasts; any other tap may log, then dismisses and notifies the presenter. The item
 * decoration splits the spacing between columns and draws dividers between them.
 */
package com.ixberel.media17.modules.bottombar.fragement

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentBottomBarMoreDialogBinding
import com.ixberel.media17.databinding.ItemBottomBarMoreButtonViewBinding
import com.ixberel.media17.databinding.StreamerIrrelevantCustomToastBinding
import com.ixberel.media17.databinding.StreamerIrrelevantCustomToastV2Binding
import com.ixberel.media17.modules.audio.model.StreamIrrelevantFeatures
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

import kotlin.Lazy
import kotlin.math.min

import org.koin.android.compat.SharedViewModelCompat
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResourceWithPlaceholder

class BottomBarMoreDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView; setupRecyclerView reads its layout params, which works because the
     * lifecycle runs onCreateView before onActivityCreated.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Held only in memory and never written to a Bundle, so if the framework recreates this
     * fragment the field is null and setupRecyclerView returns without building the grid.
     */
    private var presenter: BottomBarContract.BottomBarPresenter? = null

    private var adapter: BottomBarMoreAdapter? = null
    /**
     * Copied from presenter.getRecapProgress() before the adapter is built; binding treats 1 and 2
     * specially and styles every other value with the default title color.
     */
    private var mode: Int = 0

    /**
     * Koin view model shared with the host activity; it is resolved lazily and read only when an
     * irrelevant button is tapped.
     */
    private val liveViewModel: Lazy<LiveBroadcastViewModel> = SharedViewModelCompat.sharedViewModel(this, LiveBroadcastViewModel::class.java)
    /**
     * Read only on a tap of an irrelevant video-stream feature, to decide whether the custom toast
     * appears.
     */
    private var videoRestricted: Boolean = false

    /**
     * New Instance
     */
    companion object {
        @JvmStatic
        fun newInstance(presenter: BottomBarContract.BottomBarPresenter): BottomBarMoreDialogFragment {
            // The presenter is passed by setter rather than arguments, so it lives only as long as
            // this instance.
            val fragment = BottomBarMoreDialogFragment()
            fragment.setPresenter(presenter)
            return fragment
        }
    }

    /**
     * Setup Dialog Window
     */
    private fun setupDialogWindow() {
        // Returns silently when no dialog has been created yet, leaving the window unconfigured.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(true)
        // dismiss() from a button tap does not fire the cancel listener, so only outside touches,
        // back presses and the root-view click below are logged as cancels.
        dialog.setOnCancelListener { dialogInterface ->
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder("dialog_more_cancel")
                    .prefix("current")
                    .keyword("button_close")
                    .build()
            )
        }

        val window = dialog.window ?: return
        // No dimming, full width, height wrapping the content, pinned to the bottom edge.
        window.setDimAmount(0f)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * Setup RecyclerView
     */
    private fun setupRecyclerView() {
        val presenter = presenter
        // Without an attached fragment, resources and requireActivity below would not be usable;
        // without a presenter there is nothing to list.
        if (!isAdded || presenter == null) return

        // tapping outside the buttons cancels the dialog
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isAdded) {
                    dialog?.cancel()
                }
            }
        })

        val orientation = resources.configuration.orientation
        // Despite its name this is the largest column count: 6 in landscape, 4 in portrait.
        val buttonHeight = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 6 else 4

        // one column per button, capped per orientation
        val numColumns = min(ArrayUtils.collectionSize(presenter.getFeatureButtons()), buttonHeight)
        // Example: 3 buttons in portrait give min(3, 4) = 3 columns; 9 in landscape give 6
        // columns, two rows of 6 and 3. The fixed width is converted from dp and set on the
        // existing params, whose cast requires the recycler's parent in the layout to be a
        // FrameLayout.
        val contentWidth = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 500.intDpToPixels() else 340.intDpToPixels()
        val recyclerViewLayoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
        recyclerViewLayoutParams.width = contentWidth

        // Read before the adapter exists because every bind checks mode.
        mode = presenter.getRecapProgress()
        // The adapter takes its own snapshot of getFeatureButtons(); later changes to the
        // presenter's list are not seen here.
        adapter = BottomBarMoreAdapter(presenter)
        val gridLayoutManager = GridLayoutManager(activity, numColumns)
        recyclerView.setLayoutManager(gridLayoutManager)
        recyclerView.setAdapter(adapter)

        //set item decoration
        val verticalSpacing = resources.getDimensionPixelOffset(2131165515)
        val itemWidth = resources.getDimensionPixelOffset(2131165265)
        val divider = ContextCompat.getDrawable(requireActivity(), 2131232373)
        // The decoration receives the same column count as the layout manager so its per-column
        // offsets line up with the grid.
        val gridSpacingItemDecoration = GridSpacingItemDecoration(numColumns, divider, verticalSpacing, itemWidth)
        recyclerView.addItemDecoration(gridSpacingItemDecoration)
    }

    /**
     * Set video restricted
     */
    fun setVideoRestricted(videoRestricted: Boolean) {
        this.videoRestricted = videoRestricted
    }

    /**
     * Set presenter
     */
    fun setPresenter(presenter: BottomBarContract.BottomBarPresenter?) {
        this.presenter = presenter
    }

    /**
     * Override
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window is set up before the grid; both need the dialog and view, which exist by this
        // callback.
        setupDialogWindow()
        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style, so only the inflated layout is visible at the bottom of the screen.
        setStyle(STYLE_NO_FRAME, 2131952174)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentBottomBarMoreDialogBinding.inflate(inflater, container, false)
        recyclerView = binding.root.findViewById(R.id.recyclerView)
        return binding.root
    }

    /**
     * Each row is one BottomBarBtnViewModel; models stays null when the presenter passed in is
     * null.
     */
    inner class BottomBarMoreAdapter(presenter: BottomBarContract.BottomBarPresenter?) : RecyclerView.Adapter<BottomBarMoreAdapter.ButtonViewHolder>() {

        var models: List<BottomBarBtnViewModel>? = null
        var presenter: BottomBarContract.BottomBarPresenter? = null

        /**
         * Looks up the icon, title and badge views once per holder so binding does not search
         * again.
         */
        inner class ButtonViewHolder(itemView: View) : AbstractViewHolder(itemView) {
            val iconView: ImageView
            val titleView: TextView
            val context: Context
            val badgeView: View

            init {
                context = itemView.context
                iconView = itemView.findViewById(R.id.iconView)
                titleView = itemView.findViewById(R.id.titleView)
                badgeView = itemView.findViewById(R.id.badgeView)
            }
        }

        init {
            if (presenter != null) {
                models = presenter.getFeatureButtons()
                this.presenter = presenter
            }
        }

        /**
         * Override
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            val binding = ItemBottomBarMoreButtonViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ButtonViewHolder(binding.root)
        }

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            // With no models nothing is bound.
            val viewModel = models?.get(position) ?: return
            val feature = viewModel.feature
            var iconResId = feature.getEnableIconResId()
            var titleResId = feature.getNameResId()

            // Later checks override earlier ones: status 1 switches to the disabled icon and
            // title, then the feature-specific checks below may replace the icon again.
            if (viewModel.status == 1) {
                iconResId = feature.getDisableIconResId()
                titleResId = feature.getDisableNameResId()
            }

            // HD_MODE while enabled: openStatus 1 shows the HD icon, any other value shows the
            // fluent icon.
            if (viewModel.feature == BottomBarContract.BottomBarFeature.HD_MODE && viewModel.status == 0) {
                iconResId = if (viewModel.openStatus == 1) feature.getEnableHDIconResId() else feature.getEnableFluentIconResId()
            }

            if (viewModel.feature == BottomBarContract.BottomBarFeature.PK_MODE && viewModel.status == 0) {
                iconResId = if (viewModel.openStatus == 3)
                    feature.getSecondIconResId() else feature.getEnableIconResId()
            }

            // VIDEO_CHAT while disabled with openStatus 3 keeps the second icon instead of the
            // disabled one.
            if (viewModel.feature == BottomBarContract.BottomBarFeature.VIDEO_CHAT && viewModel.status == 1) {
                iconResId = if (viewModel.openStatus == 3)
                    feature.getSecondIconResId() else feature.getDisableIconResId()
            }


            // Example in mode 1: a feature whose needsABStyle() is false fails the first test,
            // fails mode == 2, and gets the default title color.
            if (feature.needsABStyle() && mode == 1) {
                iconResId = feature.getSimplifyIconResId()
                holder.titleView.setTextColor(-9476233)
                holder.iconView.setColorFilter(-14146771)
            } else if (mode == 2) {
                holder.iconView.setColorFilter(-14146771)
            } else {
                holder.titleView.setTextColor(-5659472)
            }

            // Applied after the mode tint so an irrelevant feature always ends with this filter.
            if (viewModel.irrelevant) {
                holder.iconView.setColorFilter(-2960681)
            }

            holder.iconView.setImageResource(iconResId)

            // A title id of 0 skips setText.
            if (titleResId != 0) {
                holder.titleView.setText(titleResId)
            }

            // Only requestCount -1 shows the badge; any other count hides it.
            if (viewModel.requestCount == -1) {
                holder.badgeView.setVisibility(View.VISIBLE)
            } else {
                holder.badgeView.setVisibility(View.GONE)
            }

            holder.itemView.setOnClickListener(object : View.OnClickListener {

                @DeprecatedGenericLogEvent
                override fun onClick(view: View) {
                    // Irrelevant features may show more than one toast and then return without
                    // logging, dismissing or calling the presenter.
                    if (viewModel.irrelevant) {
                        val liveViewModel = liveViewModel.value
                        // While an archive is starting, a camera-unrecoverable feature marks the
                        // archive started instead of showing the audio toast.
                        if (liveViewModel != null && liveViewModel.isArchiveStarting()
                            && StreamIrrelevantFeatures.cameraUnrecoverableIrrelevantFeatures.contains(viewModel.feature)) {
                            liveViewModel.markArchiveStarted()
                        } else if (StreamIrrelevantFeatures.audioStreamIrrelevantFeatures.contains(viewModel.feature)) {
                            showToast(2131893281)
                        }

                        if (StreamIrrelevantFeatures.videoStreamIrrelevantFeatures.contains(viewModel.feature)
                            && videoRestricted) {
                            showCustomToast(holder, 2131892494)
                        }

                        if (viewModel.feature == BottomBarContract.BottomBarFeature.DECO_STICKER) {
                            showCustomToast(holder, 2131892607)
                        }
                        return
                    }

                    // These six features send no view tag here; every other feature logs under a
                    // tag built from its enum name.
                    if (viewModel.feature != BottomBarContract.BottomBarFeature.GAME_CENTER
                        && viewModel.feature != BottomBarContract.BottomBarFeature.VIDEO_CHAT
                        && viewModel.feature != BottomBarContract.BottomBarFeature.MUTE
                        && viewModel.feature != BottomBarContract.BottomBarFeature.CAMERA_ON
                        && viewModel.feature != BottomBarContract.BottomBarFeature.CAMERA_OFF
                        && viewModel.feature != BottomBarContract.BottomBarFeature.BACKGROUND) {
                        GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("bottom_bar_more_${viewModel.feature.name}").build())
                    }

                    val dialog = dialog
                    // The dialog is closed before the presenter reacts, so whatever the presenter
                    // opens is not covered by this dialog.
                    if (dialog != null && dialog.isShowing) {
                        dismiss()
                    }

                    presenter?.onFeatureClicked(viewModel.feature)
                }
            })
        }

        override fun getItemCount(): Int {
            return ArrayUtils.collectionSize(models)
        }

        /**
         * Private Methods
         */

        private fun showToast(@StringRes messageResId: Int) {
            // Without an activity no toast is shown.
            val activity = activity ?: return

            val binding = StreamerIrrelevantCustomToastBinding.inflate(activity.layoutInflater, null, false)
            (binding.root.findViewById<View>(R.id.messageView) as TextView).setText(messageResId)

            val toastCompat = ToastCompat.makeCustomView(activity, binding.root, Toast.LENGTH_LONG)
            // Stretches the toast horizontally across the screen.
            toastCompat.setGravity(Gravity.FILL_HORIZONTAL, 0, 0)
            toastCompat.show()
        }

        private fun showCustomToast(holder: ButtonViewHolder, @StringRes messageResId: Int) {
            // Same activity guard; this variant also loads an icon into the toast and closes the
            // dialog before showing it.
            val activity = activity ?: return

            val binding = StreamerIrrelevantCustomToastV2Binding.inflate(activity.layoutInflater)
            binding.messageView.setText(messageResId)
            binding.iconImage.loadResourceWithPlaceholder(2131233295, 2131233295)
            val toastCompat = ToastCompat.makeCustomView(activity, binding.root, Toast.LENGTH_LONG)

            (dialog?.takeIf { it.isShowing }?.let { dismiss() })

            // Centered, unlike the audio toast.
            toastCompat.setGravity(Gravity.CENTER, 0, 0)
            toastCompat.show()
        }

    }

    /**
     * Shares spacingWidth across the columns so outer edges get no inset, and adds spacingTop
     * above every row after the first.
     */
    private class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val divider: Drawable?,
        private val spacingTop: Int,
        private val spacingWidth: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
            val childIndex = recyclerView.getChildAdapterPosition(view)
            // Example with spanCount 3 and spacing 30: column 0 gets left 0 and right 20, column 1
            // gets 10 and 10, column 2 gets 20 and 0, so each item gives up 20 pixels.
            val spanIndex = childIndex % spanCount
            val spacing = spacingWidth
            rect.left = spanIndex * spacing / spanCount
            rect.right = spacing - (spanIndex + 1) * spacing / spanCount
            // The first spanCount positions form the top row and get no top spacing.
            if (childIndex >= spanCount) {
                rect.top = spacingTop
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val divider = divider
            // no divider, draw as usual
            if (divider == null) {
                super.onDraw(canvas, parent, state)
                return
            }

            // draw a divider beside each item
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                // Counts on-screen children, not adapter positions, so a child whose index+1 is a
                // multiple of spanCount is treated as the last column.
                if ((i + 1) % spanCount == 0) continue // ignore last column

                val child = parent.getChildAt(i)
                val layoutParam = child.layoutParams as RecyclerView.LayoutParams


                val top = child.top
                val bottom = child.bottom
                val left: Int
                // The divider goes on the side where the next column sits: the left edge plus
                // leftMargin in RTL, the right edge plus rightMargin otherwise.
                if (AppLogic.getInstance().isRtlLayout) {
                    left = child.left + layoutParam.leftMargin
                } else {
                    left = child.right + layoutParam.rightMargin
                }
                // The divider's width is taken from the drawable's intrinsicHeight, and it spans
                // the child's full height.
                val right = left + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)

                divider.draw(canvas)

            }
        }
    }
}
