/*
 * A bottom-anchored dialog lays out a grid of bottom-bar buttons whose list is passed in through
 * create(), and turns a tap on a button into a feature event on a BottomViewModel. The lifecycle
 * fixes the order: onCreate sets a frameless style, onCreateView inflates the layout and keeps the
 * RecyclerView, then onActivityCreated configures the dialog window before building the grid. The
 * column count depends on orientation and is capped by the number of buttons; the same span count
 * drives both the GridLayoutManager and the spacing decoration. The view model is found by
 * climbing the fragment hierarchy, and that lookup runs only on the first tap of a usable button.
 */
package com.ixberel.media17.modules.live.component.menu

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
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.audio.model.StreamIrrelevantFeatures
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.bottom.BottomViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.math.min

class BottomMenuMoreDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * buttonList is read only from the args stored here, so a fragment built any other way has
         * no buttons to show.
         */
        fun create(list: List<BottomBarBtnViewModel>): BottomMenuMoreDialogFragment {
            val fragment = BottomMenuMoreDialogFragment()
            val args = BottomMenuMoreDialogFragmentArgs(list)
            fragment.setArgs(args)
            return fragment
        }
    }

    private val args: BottomMenuMoreDialogFragmentArgs by BundleArgsCreator(BottomMenuMoreDialogFragmentArgs::class.java)

    private var recyclerView: RecyclerView? = null
    private var adapter: BottomBarMoreAdapter? = null

    private val landscapeColumns = 6
    private val portraitColumns = 4

    /**
     * Read by onBindViewHolder to pick the styling branch: 1 swaps in the simplified icon for
     * features with needsABStyle, 2 only tints icons, and any other value only sets the name
     * colour; nothing in this class changes it.
     */
    private var displayMode = 1

    /**
     * Lazy so the arguments are read only after they are attached; the adapter copies this list
     * once when it is constructed.
     */
    val buttonList: List<BottomBarBtnViewModel> by lazy {
        args.bottomBarBtnModels
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Widget_MediaPlusDialog_NoBackground)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_menu_more_dialog, container, false)
        recyclerView = view.findViewById(R.id.fragment_bottom_menu_more_dialog_recycler_view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window is set up first, then the grid; both need the dialog and the inflated
        // view, which exist by this callback.
        setupDialog()
        setupRecyclerView()
    }

    //region ViewModel
    private val viewModelOwnerClasses: Set<Class<out Fragment>> = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    // The view model is shared with the nearest enclosing fragment whose class is one of the owner classes.
    private val bottomViewModel: BottomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The walk starts at this fragment itself and follows parentFragment upward, stopping at
        // the first fragment whose exact class is in the set; a subclass of an owner class does
        // not match. For example, a dialog added to a child of SingleLiveInteractionModuleFragment
        // stops at that fragment after two steps. If the top is reached with no match, it throws,
        // and because the lazy runs on first use, the throw happens on the first tap.
        val grandParent = this.run {
            var target: Fragment? = this

            while (target != null && target::class.java !in viewModelOwnerClasses) {
                target = target.parentFragment
            }

            target ?: throw IllegalArgumentException("Can not find ViewModelStoreOwner:${viewModelOwnerClasses.joinToString(transform = { it.simpleName })}")
        }
        // The view model is obtained from the owner fragment, so this dialog and that fragment
        // share one instance.
        grandParent.getViewModel<BottomViewModel>()
    }
    //endregion

    private fun setupDialog() {
        dialog?.let {
            it.setCanceledOnTouchOutside(true)
            // This logs only on cancel (outside touch, back press, or the root-view click below),
            // not when a button tap calls dismiss().
            it.setOnCancelListener {
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("dialog_more_cancel")
                        .prefix("current")
                        .keyword("button_close")
                        .build()
                )
            }

            // No dimming, full width, height wrapped to the content, and anchored to the bottom of
            // the screen.
            it.window?.let { window ->
                window.setDimAmount(0F)
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                window.setGravity(Gravity.BOTTOM)
            }
        }
    }

    private fun setupRecyclerView() {
        if (!isAdded) return

        // Taps that no child consumes reach the root view and cancel the dialog, which also sends
        // the cancel log event.
        view?.setOnClickListener {
            if (isAdded) {
                dialog?.cancel()
            }
        }

        val orientation = resources.configuration.orientation
        val totalSize = ArrayUtils.collectionSize(buttonList)

        val columns = when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> landscapeColumns
            else ->  portraitColumns
        }
        // The grid never has more columns than buttons: three buttons in portrait give three
        // columns, ten in landscape give six. The list must not be empty, since GridLayoutManager
        // rejects a span count below one and the decoration divides by it.
        val spanCount = min(totalSize, columns)
        val width = when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> 500.intDpToPixels()
            else -> 340.intDpToPixels()
        }

        (recyclerView?.layoutParams as FrameLayout.LayoutParams).width = width


        adapter = BottomBarMoreAdapter()
        recyclerView?.layoutManager = GridLayoutManager(activity, spanCount)
        recyclerView?.adapter = adapter

        val verticalSpacing = resources.getDimensionPixelOffset(R.dimen.live_bottom_menu_more_dialog_margin_vertical)
        val horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.live_bottom_menu_more_dialog_margin_horizontal)
        // This may return null, in which case the decoration draws nothing and only applies
        // offsets.
        val drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.transparent_divider_10)

        // The decoration receives the same spanCount as the layout manager so its column
        // arithmetic matches the real grid.
        val itemDecoration = GridSpacingItemDecoration(spanCount , drawable, verticalSpacing, horizontalSpacing)
        recyclerView?.addItemDecoration(itemDecoration)
    }

    private class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val divider: Drawable?,
        private val verticalSpacing: Int,
        private val horizontalSpacing: Int
    ) : RecyclerView.ItemDecoration() {

        /**
         * A vertical divider is drawn beside every attached child except those whose index ends a
         * row; with spanCount 4, indexes 3 and 7 are skipped. Its width comes from the drawable's
         * intrinsicHeight, and it sits past the child's right margin, or at its left edge plus
         * left margin in RTL.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (divider == null) {
                super.onDraw(c, parent, state)
                return
            }

            val childCount = parent.childCount
            for (i in 0 until childCount) {
                if ((i + 1) % spanCount != 0) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val top = child.top
                    val bottom = child.bottom
                    val left: Int
                    val right: Int

                    if (AppLogic.getInstance().isRtlLayout) {
                        left = child.left + params.leftMargin
                        right = left + divider.intrinsicHeight
                    } else {
                        left = child.right + params.rightMargin
                        right = left + divider.intrinsicHeight
                    }
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
            }
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            // Each column gets left = h*col/span and right = h - (col+1)*h/span. With h = 12 and
            // span = 4 the columns get (0,9), (3,6), (6,3), (9,0), so every gap between neighbours
            // is 12 and every item loses the same 9 pixels of width.
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            outRect.left = horizontalSpacing * column / spanCount
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
            // Every row after the first gets vertical spacing above it, so nothing is added above
            // the first row.
            if (position >= spanCount) {
                outRect.top = verticalSpacing
            }
        }
    }

    inner class BottomBarMoreAdapter : RecyclerView.Adapter<BottomBarMoreAdapter.ButtonViewHolder>() {

        private val buttons = buttonList

        override fun getItemCount(): Int = ArrayUtils.collectionSize(buttons)

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            val button = buttons[position] ?: return
            val feature = button.feature
            // The icon starts from the enabled resources; status 1 switches to the disabled ones,
            // and status 0 HD_MODE and PK_MODE buttons choose their icon from openStatus (1 for
            // HD, 3 for the second PK icon).
            var iconResId = feature.enableIconResId
            var nameResId = feature.nameResId

            // status 1: disabled icon and name
            if (button.status == 1) {
                iconResId = feature.disableIconResId
                nameResId = feature.disableNameResId
            }

            if (button.feature == BottomBarFeature.HD_MODE &&
                button.status == 0) {
                iconResId = if (button.openStatus == 1) feature.enableHDIconResId else feature.enableFluentIconResId
            }

            if (button.feature == BottomBarFeature.PK_MODE &&
                button.status == 0) {
                iconResId = if (button.openStatus == 3) feature.secondIconResId else feature.enableIconResId
            }

            // The styling runs after the icon choice, so for needsABStyle features in display mode
            // 1 the simplified icon replaces whatever was picked above.
            if (feature.needsABStyle() && displayMode == 1) {
                iconResId = feature.simplifyIconResId
                holder.name.setTextColor(-9476233)
                holder.icon.setColorFilter(-14146771)
            } else if (displayMode == 2) {
                holder.icon.setColorFilter(-14146771)
            } else {
                holder.name.setTextColor(-5659472)
            }

            // This tint is applied last, so it overrides any filter set by the styling branches.
            if (button.irrelevant) {
                holder.icon.setColorFilter(-2960681)
            }

            holder.icon.setImageResource(iconResId)

            // A zero resource id leaves the name text as it already is.
            if (nameResId != 0) {
                holder.name.setText(nameResId)
            }
            // An irrelevant button neither dismisses nor posts; it shows a toast only when its
            // feature is in the audio-stream set, otherwise the tap does nothing. A usable button
            // logs a view tag unless it is one of the five excluded features, closes the dialog if
            // it is showing, and then posts its feature.
            holder.view.setOnClickListener { view ->
                if (button.irrelevant) {
                    if (StreamIrrelevantFeatures.audioStreamIrrelevantFeatures.contains(button.feature)) {
                        showToast(R.string.live_audio_stream_irrelevant_features)
                    }
                } else {
                    if (button.feature != BottomBarFeature.GAME_CENTER &&
                        button.feature != BottomBarFeature.MUTE &&
                        button.feature != BottomBarFeature.CAMERA_ON &&
                        button.feature != BottomBarFeature.CAMERA_OFF &&
                        button.feature != BottomBarFeature.BACKGROUND) {
                        GenericLogEventUtils.sendViewTag(
                            view,
                            GenericLogEventTag.TagBuilder("bottom_bar_more_${button.feature.name}").build()
                        )
                    }

                    if (dialog?.isShowing == true) {
                        dismiss()
                    }
                    bottomViewModel.postFeature(button.feature);
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            return ButtonViewHolder(R.layout.item_bottom_bar_more_button, parent)
        }

        /**
         * The toast uses a custom inflated view with a long duration and is stretched to the full
         * screen width; nothing is shown if the fragment has no activity.
         */
        private fun showToast(@StringRes resId: Int) {
            activity?.let { act ->
                val layoutInflater = act.layoutInflater
                val view = layoutInflater.inflate(R.layout.irrelevant_custom_toast, null)
                view.findViewById<TextView>(R.id.toast_common_message).setText(resId)
                val toast = ToastCompat.makeCustomView(act, view, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0)
                toast.show()
            }
        }

        inner class ButtonViewHolder : RecyclerView.ViewHolder {

            val context: Context
            val view: View
            val icon: ImageView
            val name: TextView

            constructor(itemView: View) : super(itemView) {
                context = itemView.context
                view = itemView
                icon = itemView.findViewById(R.id.iv_button_icon)
                name = itemView.findViewById(R.id.tv_button_name)
            }

            /**
             * The row is inflated against the parent for its layout params but not attached, as
             * RecyclerView requires.
             */
            constructor(@LayoutRes layoutId: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        }
    }
}
