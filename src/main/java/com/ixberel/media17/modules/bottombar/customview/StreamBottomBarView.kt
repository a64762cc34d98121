/*
 * Draws a stream's bottom bar as a FrameLayout: a RecyclerView of feature buttons fed by a
 * presenter, a gift animation view, a snack button that shows either a progress ring or a
 * countdown, and a hands-up button. The constructor reads styled attributes for orientation, grid
 * mode, recap mode and the gift view's visibility, then inflates one of four layouts, binds the
 * child views and wires the click listeners. Calling setPresenter builds the layout manager and
 * the inner adapter. Later refreshButtons calls reload the adapter's list from the presenter in a
 * posted task. The adapter writes the shared themeState, which updateTheme and every bind then
 * read.
 */
package com.ixberel.media17.modules.bottombar.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemBottomBarButtonViewBinding
import com.ixberel.media17.databinding.ItemRecapBottomBarButtonViewBinding
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.bottombar.model.RecapBottomBarBtnModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.feedback.FeedbackImageView
import java.util.Locale
import java.util.concurrent.TimeUnit

open class StreamBottomBarView : FrameLayout {
    /**
     * Stays null until setPresenter. In grid mode createLayoutManager dereferences it with !!, so
     * it must be set before the recycler view is set up.
     */
    internal var presenter: BottomBarContract.BottomBarPresenter? = null
    private var recyclerView: RecyclerView? = null
    private var animationView: LottieAnimationView? = null
    private var titleView: TextView? = null
    private var adapter: BottomBarAdapter? = null
    /**
     * Holds this class's own VERTICAL (2) or HORIZONTAL (1), not the RecyclerView orientation
     * constants. createLayoutManager translates it.
     */
    private var orientation = VERTICAL
    private var isGridEnabled = false
    /**
     * Read each time the SHARE button is bound. SnackAnimationCallback clears it when its load
     * fails.
     */
    internal var shareText: String? = null
    private var isRecapMode = false
    private var snackButtonView: View? = null
    private var snackIcon: ImageView? = null
    private var snackLabel: TextView? = null
    private var snackProgressView: View? = null
    private var snackProgress: ProgressBar? = null
    private var snackProgressIcon: ImageView? = null
    private var snackBackgroundView: View? = null
    private var snackTimerText: TextView? = null
    private var snackImage: ImageView? = null
    private var snackBadgeIcon: ImageView? = null
    private var snackTimerContainer: View? = null
    private var snackRow: View? = null
    private var snackHiddenView: View? = null
    private var handsUpView: View? = null
    private var handsUpButton: ImageButton? = null
    /**
     * The holder most recently bound for the COMMENT feature, assigned in onBindViewHolder.
     */
    private var commentHolder: BottomBarAdapter.BottomBarBtnViewHolder? = null
    /**
     * One of COLOR_NORMAL, COLOR_RECAP or COLOR_WHITE. It is copied from the presenter's
     * recapProgress when the adapter is created.
     */
    private var themeState = COLOR_NORMAL
    /**
     * Raw attribute value, turned into a View visibility by toViewVisibility in setupListeners.
     */
    private var visibilityMode = 0

    annotation class Orientation

    annotation class Theme

    annotation class Visibility;

    /**
     * Styleable values are read by index. recycle sits in finally so the TypedArray is released
     * even if a read throws. inflateLayout has to come after these reads, because the layout it
     * picks depends on orientation and isRecapMode.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.StreamBottomBarView)
        try {
            // With the default 0 the bar is vertical.
            orientation = toLayoutOrientation(
                typedArray.getInt(
                    3,
                    0
                )
            )
            isGridEnabled = typedArray.getBoolean(
                2,
                false
            )
            isRecapMode = typedArray.getBoolean(
                4,
                false
            )
            // The default 0 falls through toViewVisibility to View.VISIBLE.
            visibilityMode = typedArray.getInt(
                1,
                0
            )
        } finally {
            typedArray.recycle()
        }

        inflateLayout()
    }

    /**
     * The snack sub-views are looked up only inside snackButtonView, so they stay null when the
     * inflated layout has no snack button. handsUpView is dereferenced with !!, so every layout
     * must contain it or this throws.
     */
    private fun bindViews() {
        recyclerView = findViewById(2131300839)
        animationView = findViewById(2131299037)
        titleView = findViewById(2131298247)
        snackButtonView = findViewById(2131296767)
        if (snackButtonView != null) {
            snackIcon = snackButtonView!!.findViewById(2131301429)
            snackProgressView = snackButtonView!!.findViewById(2131303094)
            snackProgress = snackButtonView!!.findViewById(2131297482)
            snackProgressIcon = snackButtonView!!.findViewById(2131300682)
            snackTimerText = snackButtonView!!.findViewById(2131297487)
            snackBadgeIcon = snackButtonView!!.findViewById(2131301426)
            snackImage = snackButtonView!!.findViewById(2131301427)
            snackTimerContainer = snackButtonView!!.findViewById(2131301425)
            snackLabel = snackButtonView!!.findViewById(2131302538)
            snackBackgroundView = snackButtonView!!.findViewById(2131301433)
            snackRow = snackButtonView!!.findViewById(2131299335)
            snackHiddenView = snackButtonView!!.findViewById(2131299433)
        }
        handsUpView = findViewById(2131296766)
        handsUpButton = handsUpView!!.findViewById(2131298469)
    }

    @SuppressLint
    private fun createLayoutManager(l: Int): LinearLayoutManager {
        if (isGridEnabled) {
            // The span count comes from the presenter's buttonCount for a vertical bar and from
            // its recapStatus for a horizontal one. It is then capped at the number of visible
            // buttons. Example: buttonCount 5 with 3 visible buttons gives 3 spans.
            var count = (if (l == VERTICAL) presenter!!.buttonCount else presenter!!.recapStatus)
            if (ArrayUtils.collectionSize(presenter!!.visibleButtons) < count) {
                count = ArrayUtils.collectionSize(presenter!!.visibleButtons)
            }
            return if (l == VERTICAL)
                // A count of 0 falls back to 1 span, because GridLayoutManager rejects a span
                // count below 1. The vertical bar uses a horizontally oriented grid laid out in
                // reverse, and the horizontal bar uses a vertical grid.
                GridLayoutManager(context, if (count > 0) count else 1, GridLayoutManager.HORIZONTAL, true)
            else
                GridLayoutManager(
                    context, if (count > 0) count else 1, GridLayoutManager.VERTICAL, false
                )
        }

        // Without a grid, the vertical bar is a reversed vertical list and the horizontal bar is a
        // start-to-end list.
        return if (l == VERTICAL)
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        else
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Chooses between four layouts by recap mode and orientation, and View.inflate attaches the
     * result to this view. bindViews must run before setupListeners, since the listeners use the
     * bound views.
     */
    private fun inflateLayout() {
        val layoutId = if (!isRecapMode) {
            if (orientation == VERTICAL) 2131494166 else 2131494168
        } else {
            if (orientation == VERTICAL) 2131494165 else 2131494167
        }
        View.inflate(context, layoutId, this)
        bindViews()
        setupListeners()
    }

    /**
     * The layout manager is replaced on every call, so span counts follow the presenter's current
     * numbers. The adapter is built only once and keeps the presenter it was given then. Later
     * calls only refresh its list.
     */
    private fun setupRecyclerView() {
        if (recyclerView == null) {
            return
        }

        recyclerView!!.layoutManager = createLayoutManager(orientation)

        if (adapter == null) {
            adapter = BottomBarAdapter(presenter, isGridEnabled)
            recyclerView!!.adapter = adapter
        } else {
            adapter!!.refreshAsync()
        }

        // Runs after the adapter is created because the adapter's init sets themeState. It
        // dereferences the snack views with !!, so they must exist in the layout.
        updateTheme()
    }

    private fun setupListeners() {
        // animationView is required by !!. Its initial visibility comes from the visibilityMode
        // attribute, and clicks are reported to the presenter as the GIFT feature.
        animationView!!.let {
            it.setVisibility(toViewVisibility(visibilityMode))
            it.setOnClickListener {
                presenter?.onFeatureClicked(
                    BottomBarContract.BottomBarFeature.GIFT
                )
            }
        }
        snackButtonView?.let {
            it.setOnClickListener(object : GuestModeOnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(v: View?) {
                    // Hands the click to the guest-mode check instead of acting directly.
                    checkGuestModeLogin(v)
                }

                // Hides the snack label if it is showing, then asks the presenter to refresh. The
                // block runs only when a presenter is set.
                override fun normalClick(view: View?) {
                    presenter?.apply {
                        if (snackLabel!!.isShown) {
                            snackLabel!!.visibility = View.GONE
                        }

                        refresh()
                    }
                }

                override fun onPreClick(v: View?): Boolean {
                    presenter?.showDialog("snack", "button_snack")
                    return false
                }
            })
        }
    }

    /**
     * Only COLOR_RECAP takes the first branch. COLOR_NORMAL and COLOR_WHITE share the second one.
     */
    private fun updateTheme() {
        if (themeState == COLOR_RECAP) {
            snackTimerContainer!!.setBackgroundResource(2131231489)
            snackRow!!.setBackgroundResource(2131231489)
            LoadImageExt.loadResourceFull(snackImage!!, 2131232921)
            snackBackgroundView!!.background = resources.getDrawable(2131231994)
            snackProgress!!.progressDrawable = resources.getDrawable(2131235107)
            snackProgressIcon!!.setBackgroundResource(2131231489)
        } else {
            snackTimerContainer!!.setBackgroundResource(2131231490)
            snackImage!!.setBackgroundResource(2131231490)
            LoadImageExt.loadResourceFull(snackImage!!, 2131231091)
            snackBackgroundView!!.background = resources.getDrawable(2131231995)
            snackProgress!!.progressDrawable = resources.getDrawable(2131234862)
            snackProgressIcon!!.setBackgroundResource(2131231495)
        }
    }

    /**
     * Returns null when there is no adapter, the list is empty, the feature is not listed, or its
     * holder is not laid out at the moment. findViewHolderForAdapterPosition gives null for rows
     * off screen.
     */
    fun findViewForFeature(feature: BottomBarContract.BottomBarFeature): View? {
        recyclerView?.let { rv ->
            adapter?.let { adapter ->
                if (adapter.itemCount > 0) {
                    val index = adapter.indexOfFeature(feature)
                    if (index != -1 && index < adapter.itemCount) {
                        val viewHolder = rv.findViewHolderForAdapterPosition(index)
                        // The recap holder is tested first because it subclasses
                        // BottomBarBtnViewHolder; testing the base type first would match both. A
                        // recap row returns its whole container, and a plain row returns its
                        // button view.
                        if (viewHolder is BottomBarAdapter.RecapBottomBarBtnViewHolder) {
                            return viewHolder.itemContainer
                        } else if (viewHolder is BottomBarAdapter.BottomBarBtnViewHolder) {
                            return viewHolder.buttonView
                        }
                    }
                }
            }
        }

        return null
    }

    fun refreshButtons() {
        if (presenter == null) {
            return
        }

        // refreshAsync returns Unit, which is non-null, so the full setup after ?: runs only when
        // no adapter exists yet.
        adapter?.refreshAsync() ?: setupRecyclerView()
    }

    /**
     * When useScrollAnim is set, the animation plays on both show and hide.
     */
    fun showSnackButton(show: Boolean, useScrollAnim: Boolean) {
        snackButtonView!!.visibility = if (show) View.VISIBLE else View.GONE
        if (useScrollAnim) {
            val scrollAnim =
                AnimationUtils.loadAnimation(context, R.anim.anim_7f010061)
            snackButtonView!!.startAnimation(scrollAnim)
        }
    }

    /**
     * Takes a View visibility constant and applies it straight to the gift animation view.
     */
    fun set(i: Int) {
        animationView!!.visibility = i
    }

    fun setHandsUpButtonClickListener(listener: View.OnClickListener) {
        // The listener goes on the whole hands-up view, and only when the inner button was found.
        handsUpButton?.let {
            handsUpView!!.setOnClickListener(listener)
        }
    }

    fun setHandsUpButtonVisibility(visibility: Int) {
        handsUpView?.visibility = visibility
    }

    fun setPresenter(presenter: BottomBarContract.BottomBarPresenter?) {
        this.presenter = presenter
        setupRecyclerView()
    }

    /**
     * Switches the snack button to its progress state by hiding the timer views. The bar is filled
     * with the complement: progress 30 sets 70.
     */
    fun setSnackButtonProgress(progress: Int) {
        snackProgress!!.visibility = View.VISIBLE
        snackProgressIcon!!.visibility = View.VISIBLE
        snackBackgroundView!!.visibility = View.VISIBLE
        snackTimerText!!.visibility = View.GONE
        snackTimerContainer!!.visibility = View.GONE
        snackProgress!!.progress = 100 - progress
    }

    /**
     * Switches to the countdown state. Minutes are not wrapped at an hour: 125000 ms shows "2:05",
     * and 3725000 ms shows "62:05".
     */
    fun setSnackButtonTimerText(timeinMs: Long) {
        snackProgress!!.visibility = View.GONE
        snackBackgroundView!!.visibility = View.GONE
        snackProgressIcon!!.visibility = View.GONE
        snackHiddenView!!.visibility = View.INVISIBLE
        snackTimerText!!.visibility = View.VISIBLE
        snackTimerContainer!!.visibility = View.VISIBLE
        snackTimerText!!.text = StringCompact.formatWithLocale(
            Locale.getDefault(),
            "%d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(timeinMs),
            TimeUnit.MILLISECONDS.toSeconds(timeinMs) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(timeinMs)
            )
        )
    }

    /**
     * Takes a View visibility constant and does nothing when the layout has no snack button.
     */
    fun setSnackButtonVisibility(visibility: Int) {
        snackButtonView?.visibility = visibility
    }

    /**
     * Shows or hides the snack button without the scroll animation.
     */
    fun setSnackButtonVisibility(show: Boolean) {
        showSnackButton(show, false)
    }

    /**
     * Attribute value 1 maps to INVISIBLE, 2 maps to GONE, and any other value to VISIBLE.
     */
    private fun toViewVisibility(@Visibility i: Int): Int {
        return when (i) {
            VISIBILITY_INVISIBLE -> View.INVISIBLE
            VISIBILITY_GONE -> View.GONE
            else -> View.VISIBLE
        }
    }

    // Attribute value 0 selects the vertical bar, anything else the horizontal one
    private fun toLayoutOrientation(@Orientation i: Int): Int {
        return when (i) {
            0 -> VERTICAL
            else -> HORIZONTAL
        }
    }

    /**
     * As an inner class it reads and writes the outer themeState, commentHolder and shareText, and
     * posts through the outer view. It copies the presenter's visible buttons once at
     * construction. A null presenter leaves the list empty and themeState unchanged.
     */
    private inner class BottomBarAdapter(
        presenter: BottomBarContract.BottomBarPresenter?,
        isGridEnabled: Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Entries may be null. Binding skips a null entry, and indexOfFeature steps over it.
         */
        private val items: MutableList<BottomBarBtnViewModel?> = mutableListOf()
        private var presenter: BottomBarContract.BottomBarPresenter? = null
        private var isGridEnabled = false

        init {
            if (presenter != null) {
                items.addAll(presenter.visibleButtons)
                this.presenter = presenter
                themeState = presenter.recapProgress
            }
            this.isGridEnabled = isGridEnabled
        }

        override fun getItemCount(): Int {
            return ArrayUtils.collectionSize(items)
        }

        override fun getItemViewType(position: Int): Int {
            // View type 1 marks recap models and must match the branch in onCreateViewHolder.
            return if (items[position] is RecapBottomBarBtnModel) 1 else 0
        }

        /**
         * Returns the first position whose model has the feature, or -1 when the list is empty or
         * has no match.
         */
        fun indexOfFeature(feature: BottomBarContract.BottomBarFeature): Int {
            if (!ArrayUtils.isCollectionEmpty(items)) {
                for (i in items.indices) {
                    items[i]?.let {
                        if (it.feature == feature) {
                            return i
                        }
                    }
                }
            }

            return -1
        }

        /**
         * Holders are recycled, so every visibility, background and color filter is set on each
         * bind rather than left from an earlier item.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (item == null) return

            val feature = item.feature
            var iconRes: Int
            var hideIcon = false
            // Status 1 normally uses the disabled icon. VIDEO_CHAT with openStatus 3 uses the
            // second icon instead. Any other status uses the enabled icon, except PK_MODE with
            // openStatus 3, which also uses the second icon.
            if (item.status == 1) {
                iconRes = feature.disableIconResId
                if (item.feature == BottomBarContract.BottomBarFeature.VIDEO_CHAT) {
                    if (item.openStatus == 3) {
                        iconRes = feature.secondIconResId
                    } else {
                        iconRes = feature.disableIconResId
                    }
                }
            } else {
                iconRes = feature.enableIconResId
                hideIcon = (item.feature == BottomBarContract.BottomBarFeature.MY_MISSION)
                if (item.feature == BottomBarContract.BottomBarFeature.PK_MODE) {
                    if (item.openStatus == 3) {
                        iconRes = feature.secondIconResId
                    } else {
                        iconRes = feature.enableIconResId
                    }
                }
            }

            // In the recap theme, features that need the AB style switch to the simplified icon.
            // This overrides every earlier choice.
            if (feature.needsABStyle() && themeState == COLOR_RECAP) {
                iconRes = feature.simplifyIconResId
            }

            val itemLp = holder.itemView.layoutParams
            // In a grid each button fills its span cell; otherwise it wraps its content.
            itemLp.width =
                if (isGridEnabled) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            // Both holder types derive from BottomBarBtnViewHolder, so this cast holds for every
            // row.
            val btnViewHolder = holder as BottomBarBtnViewHolder
            if (item.feature == BottomBarContract.BottomBarFeature.COMMENT) {
                // The comment icon is mirrored in right-to-left layouts.
                btnViewHolder.iconView.rotationY =
                    if (AppLogic.getInstance().isRtlLayout) 180f else 0f

                commentHolder = btnViewHolder
            }
            // MY_MISSION in its non-disabled state hides the icon and uses the chosen icon
            // resource as the content background.
            if (hideIcon) {
                btnViewHolder.iconView.visibility = View.GONE
                btnViewHolder.contentView.setBackgroundResource(iconRes)
            } else {
                // A model's own background comes first. Otherwise COLOR_NORMAL gets one
                // background, and COLOR_RECAP and COLOR_WHITE share the other.
                if (item.backgroundDrawableRes != null) {
                    btnViewHolder.contentView.setBackgroundResource(item.backgroundDrawableRes!!)
                } else {
                    val backgroundResId =
                        if (themeState == COLOR_NORMAL) 2131231490 else 2131231489
                    btnViewHolder.contentView.setBackgroundResource(backgroundResId)
                }
                btnViewHolder.iconView.visibility = View.VISIBLE
                btnViewHolder.iconView.setImageResource(iconRes)
                // The model's own tint comes first, then white in the white theme. Otherwise the
                // filter is cleared, so a recycled holder does not keep an old tint.
                if (item.iconDefaultColor != null) {
                    btnViewHolder.iconView.setColorFilter(item.iconDefaultColor!!)
                } else if (themeState == COLOR_WHITE) {
                    btnViewHolder.iconView.setColorFilter(Color.WHITE)
                } else {
                    btnViewHolder.iconView.clearColorFilter()
                }

                if (item.irrelevant) {
                    // Irrelevant items get a fixed tint that replaces any tint set above.
                    btnViewHolder.iconView.setColorFilter(-0x2d2d29)
                }
            }
            // Only the first click in each 500 ms window passes. The listed features skip the
            // view-tag log event, but every click reaches the presenter.
            btnViewHolder.buttonView.clicks(
                interval = 500L,
                type = StreamType.ThrottleFirst
            ) {
                if (item.feature != BottomBarContract.BottomBarFeature.PK_MODE
                    && item.feature != BottomBarContract.BottomBarFeature.RECAP
                    && item.feature != BottomBarContract.BottomBarFeature.GAME_CENTER
                    && item.feature != BottomBarContract.BottomBarFeature.VIDEO_CHAT
                    && item.feature != BottomBarContract.BottomBarFeature.MUTE
                    && item.feature != BottomBarContract.BottomBarFeature.CAMERA_OFF
                    && item.feature != BottomBarContract.BottomBarFeature.CAMERA_ON
                    && item.feature != BottomBarContract.BottomBarFeature.BACKGROUND
                ) {
                    GenericLogEventUtils.sendViewTag(
                        btnViewHolder.buttonView,
                        GenericLogEventTag.TagBuilder(feature.name).build()
                    )
                }

                presenter?.onFeatureClicked(item.feature)

            }
            // A count of -1 shows the badge with empty text, and other counts of zero or less hide
            // it. Counts from 1 to 20 show the number, and anything above 20 shows "20+" (21 gives
            // "20+").
            if (item.requestCount == -1) {
                btnViewHolder.badgeText.visibility = View.VISIBLE
                btnViewHolder.badgeText.text = ""
            } else if (item.requestCount <= 0) {
                btnViewHolder.badgeText.visibility = View.GONE
            } else {
                btnViewHolder.badgeText.visibility = View.VISIBLE
                var text = item.requestCount.toString()
                if (item.requestCount > 20) {
                    text = "20+"
                }
                btnViewHolder.badgeText.text = text
            }

            // The button's name, as the more sheet names it (MORE shares COMMENT's name there, so it has its own word)
            val nameRes = if (item.status == 1) feature.disableNameResId else feature.nameResId
            btnViewHolder.labelText?.text = if (feature == BottomBarContract.BottomBarFeature.MORE) context.getString(R.string.more)
                else if (nameRes != 0) context.getString(nameRes) else ""

            val shareUrl = shareText
            // A SHARE button with a non-empty shareText shows an image loaded from that URL and
            // hides its normal content.
            if (feature == BottomBarContract.BottomBarFeature.SHARE && !TextUtils.isEmpty(shareUrl)) {
                btnViewHolder.shareIcon.visibility = View.VISIBLE
                btnViewHolder.loadUrlOnly(btnViewHolder.shareIcon, shareUrl!!)
                btnViewHolder.contentView.visibility = View.GONE
            } else {
                btnViewHolder.shareIcon.visibility = View.GONE
                btnViewHolder.contentView.visibility = View.VISIBLE
            }

            // Runs last, on top of the base binding, and does something only for recap rows.
            bindRecapHolder(btnViewHolder, item)
        }

        private fun bindRecapHolder(
            holder: BottomBarBtnViewHolder,
            model: BottomBarBtnViewModel
        ) {
            // Both checks are needed: a plain holder or a plain model returns here unchanged.
            if (holder !is RecapBottomBarBtnViewHolder || model !is RecapBottomBarBtnModel) {
                return
            }

            val progress = model.progress
            if (model.isRecording) {
                holder.recordingOverlay.setVisibility(View.VISIBLE)
            } else {
                holder.recordingOverlay.setVisibility(View.GONE)
            }

            // The count shows the raw progress value. The bar measures that value against the max
            // set from recapMaxDurationSec in the holder's constructor.
            holder.countText.text = progress.toString()
            holder.progressBar.progress = progress
            holder.itemContainer.isClickable = model.isClickable
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> RecapBottomBarBtnViewHolder(parent)
                else -> BottomBarBtnViewHolder(parent)
            }
        }

        /**
         * Posted to the view's queue, so the list is changed and the adapter notified on the UI
         * thread after the current pass. Any exception, including one from a null presenter on the
         * !!, is logged and the list is left as it stood at that point.
         */
        fun refreshAsync() {
            post {
                try {
                    items.clear()
                    items.addAll(presenter!!.visibleButtons)
                    notifyDataSetChanged()
                } catch (t: Exception) {
                    LogDog.logThrowable(t)
                }
            }
        }

        /**
         * Open so the recap holder can extend it. labelText is nullable, so a layout without that
         * view leaves it null.
         */
        open inner class BottomBarBtnViewHolder : AbstractViewHolder {
            var buttonView: View
            var context: Context
            var iconView: FeedbackImageView
            var badgeText: TextView
            var contentView: View
            var shareIcon: ImageView
            var labelText: TextView?

            constructor(itemView: View) : super(itemView) {
                buttonView = itemView
                labelText = itemView.findViewById(R.id.labelText)
                context = itemView.context
                iconView = itemView.findViewById(2131299038)
                badgeText = itemView.findViewById(2131302538)
                shareIcon = itemView.findViewById(2131299039)
                contentView = itemView.findViewById(2131299335)
            }

            constructor(parent: ViewGroup) : this(
                ItemBottomBarButtonViewBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                    .root as View
            )
        }

        /**
         * The progress max is read from the user setting when the holder is created, so a later
         * change to the setting reaches only newly created holders.
         */
        inner class RecapBottomBarBtnViewHolder : BottomBarBtnViewHolder {
            var itemContainer: View
            var progressBar: ProgressBar
            var countText: TextView
            var recordingOverlay: RelativeLayout

            constructor(itemView: View) : super(itemView) {
                itemContainer = itemView
                progressBar = itemView.findViewById(2131300791)
                progressBar.max = Setting.getUserSetting().recapMaxDurationSec
                countText = itemView.findViewById(2131300792)
                recordingOverlay = itemView.findViewById(2131303091)
            }

            constructor(parent: ViewGroup) : this(
                ItemRecapBottomBarButtonViewBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                    .root as View
            )
        }
    }

    /**
     * Acts as a completion callback taking a success flag and an error. Its fields must be set
     * before it is invoked: bar on both paths, and image on success. On success it shows the
     * image, hides hiddenView and posts the entrance animation. On failure it clears the bar's
     * shareText.
     */
    private class SnackAnimationCallback : (Boolean, Exception?) -> Unit {
        var animate = false
        var image: ImageView? = null
        var hiddenView: View? = null
        var bar: StreamBottomBarView? = null
        override fun invoke(success: Boolean, error: Exception?) {
            if (success) {
                image!!.visibility = View.VISIBLE
                hiddenView?.visibility = View.GONE
                bar!!.post(Runnable { animateIn(animate, image) })
            } else {
                bar!!.shareText = null
            }
        }

        /**
         * Plays the scroll animation on the image only when animate is true.
         */
        private fun animateIn(animate: Boolean, image: ImageView?) {
            if (animate) {
                val scrollAnim =
                    AnimationUtils.loadAnimation(bar!!.context, R.anim.anim_7f010061)
                image!!.startAnimation(scrollAnim)
            }
        }
    }

    companion object {
        /**
         * VERTICAL and HORIZONTAL belong to this class and differ from the RecyclerView constants.
         * The COLOR values are compared with the presenter's recapProgress. The VISIBILITY values
         * are attribute values, with 0 meaning visible.
         */
        private const val VERTICAL = 2
        private const val HORIZONTAL = 1
        private const val COLOR_NORMAL = 0
        private const val COLOR_RECAP = 1
        private const val COLOR_WHITE = 2
        private const val VISIBILITY_INVISIBLE = 1
        private const val VISIBILITY_GONE = 2
    }
}
