/*
 * Builds and shows a styled transient message, either as a platform Toast or as a Snackbar whose
 * own views are replaced with custom content. The init block turns the caller's source object into
 * a weakly held Context and, when a live Activity can be found, its content view as the Snackbar
 * container; a string resource is also resolved there. The setters only record style, position,
 * duration and listener choices in nullable fields, and nothing is built until show(). show() runs
 * on the main thread and uses the Snackbar form only when it was requested and a container still
 * exists; otherwise it uses a Toast. Both forms either wrap a caller's view with wrapView or
 * inflate the binding and style it with applyStyle, and an instance shows at most once.
 */
package com.fenvolor.core.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.ixberel.media17.R
import com.fenvolor.core.databinding.SimpleToastLayoutBinding
import com.fenvolor.core.extension.currentApplication
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.extension.minScreenSide
import com.fenvolor.core.extension.intDpToPixels
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads

/**
 * The primary constructor is private. Each public constructor fills exactly one content source (a
 * ready view, a literal string or a string resource) and passes null for the rest. The source
 * argument is only read in init and is not kept as a field.
 */
class SimpleToast private constructor(
    source: Any?,
    text: String?,
    private val textSpanned: Spanned?,
    @StringRes stringResId: Int?,
    private val contentView: View?,
    @DrawableRes private val iconResId: Int?
) {

    /**
     * These defaults apply wherever the matching nullable field is null. The pixel values are
     * computed once, when the companion is first initialised.
     */
    companion object {
        private val defaultPaddingLeft = 16.intDpToPixels()
        private val defaultPaddingTop = 8.intDpToPixels()
        private val defaultPaddingRight = 16.intDpToPixels()
        private val defaultPaddingBottom = 8.intDpToPixels()
        private val defaultContentPaddingLeft = 16.intDpToPixels()
        private val defaultContentPaddingTop = 50.intDpToPixels()
        private val defaultContentPaddingRight = 16.intDpToPixels()
        private val defaultContentPaddingBottom = 50.intDpToPixels()
        private val defaultCornerRadius = 12f.floatDpToPixels()

        /**
         * Returns null for a missing, finishing or destroyed activity. That null reaches
         * containerRef, so show() then takes the Toast path.
         */
        private fun findContentView(activity: Activity?): ViewGroup? {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return null
            }
            return activity.window.decorView.let { it as? ViewGroup }?.findViewById(android.R.id.content)
        }
    }

    constructor(source: Any?, contentView: View) : this(
        source = source,
        text = null,
        textSpanned = null,
        stringResId = null,
        contentView = contentView,
        iconResId = null
    )

    constructor(source: Any?, text: String, @DrawableRes iconResId: Int?) : this(
        source = source,
        text = text,
        textSpanned = null,
        stringResId = null,
        contentView = null,
        iconResId = iconResId
    )

    constructor(source: Any?, @StringRes stringResId: Int, @DrawableRes iconResId: Int?) : this(
        source = source,
        text = null,
        textSpanned = null,
        stringResId = stringResId,
        contentView = null,
        iconResId = iconResId
    )

    /**
     * Every style field stays null until a setter writes it, and each reader falls back to a
     * default at that point. For example, a null textSize means 14sp and a null paddingTop means
     * defaultPaddingTop.
     */
    private var textSize: Float? = null
    private var textGravity: Int? = null
    /**
     * The text gradient applies only when start colour, end colour and orientation are all set, or
     * when a shader factory is set. The gradient shader is painted over the plain text colour.
     */
    private var gradientStartColor: Int? = null
    private var gradientEndColor: Int? = null
    private var gradientOrientation: GradientDrawable.Orientation? = null
    private var gradientShader: ((width: Int, height: Int) -> Shader)? = null
    /**
     * This is always applied as the text colour, white when null, even when a gradient shader is
     * set later in applyStyle.
     */
    private var gradientlessColor: Int? = null
    private var cornerRadius: Float? = null
    private var backgroundColor: Int? = null
    /**
     * The background sources. applyStyle uses the first one that is set, in this order: colour,
     * then a full gradient triple, then a resource id, then a drawable.
     */
    private var backgroundGradientStartColor: Int? = null
    private var backgroundGradientEndColor: Int? = null
    private var backgroundGradientOrientation: GradientDrawable.Orientation? = null
    private var backgroundResId: Int? = null
    private var backgroundDrawable: Drawable? = null
    /**
     * Gravity.BOTTOM (0x50) or Gravity.CENTER (0x11) gives 0x51. The vertical mask turns this into
     * BOTTOM and the horizontal mask into CENTER_HORIZONTAL (0x01).
     */
    private var gravity = Gravity.BOTTOM or Gravity.CENTER
    private var offsetX: Int? = null
    private var offsetY: Int? = null
    private var paddingLeft: Int? = null
    private var paddingTop: Int? = null
    private var paddingRight: Int? = null
    private var paddingBottom: Int? = null
    private var contentPaddingLeft: Int? = null
    private var contentPaddingTop: Int? = null
    private var contentPaddingRight: Int? = null
    private var contentPaddingBottom: Int? = null
    private var isBeakTop = false
    private var isBeakBottom = false
    private var beakColor: Int? = null
    private var beakGravity: Int? = null
    private var beakOffsetX: Int? = null
    /**
     * Set only after show() has actually built a Toast or Snackbar; later show() calls just log
     * and return.
     */
    private var isShown = false
    private var isLongDuration = false
    private var snackbarDuration: Int? = null
    private var onDismissListener: ((event: Int?) -> Unit)? = null
    private var onHiddenListener: (() -> Unit)? = null
    private var useSnackbar = false
    private var swipeDismissible = false
    private var iconTint: Int? = null
    /**
     * The context and container are held weakly, so this object does not keep an Activity or its
     * views reachable. If they have been collected, show() builds nothing.
     */
    private val contextRef: WeakReference<Context>?
    private val containerRef: WeakReference<ViewGroup>?
    private val text: String?
    private var toastRef: WeakReference<Toast>? = null
    private var snackbarRef: WeakReference<Snackbar>? = null

    /**
     * The last click time lives in the closure, one per view. With duration 1000, clicks at 5000
     * ms and 5600 ms run the action once, because 600 is not greater than 1000. The first click
     * after creation passes whenever the uptime exceeds the duration.
     */
    private fun View.setDebouncedClickListener(duration: Long, action: () -> Unit) {
        var last = 0L
        setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last > duration) {
                last = now
                action.invoke()
            }
        }
    }

    /**
     * Every parameter defaults to null and all six fields are overwritten. Passing only a colour
     * therefore clears any gradient, resource or drawable background set earlier.
     */
    private fun setBackgroundStyle(
        @ColorInt color: Int? = null,
        @ColorInt gradientStartColor: Int? = null,
        @ColorInt gradientEndColor: Int? = null,
        gradientOrientation: GradientDrawable.Orientation? = null,
        @DrawableRes drawableResId: Int? = null,
        drawable: Drawable? = null
    ) {
        this.backgroundColor = color
        this.backgroundGradientStartColor = gradientStartColor
        this.backgroundGradientEndColor = gradientEndColor
        this.backgroundGradientOrientation = gradientOrientation
        this.backgroundResId = drawableResId
        this.backgroundDrawable = drawable
    }

    /**
     * Like setBackgroundStyle, this overwrites all five text-colour fields. Setting a plain colour
     * removes any earlier gradient or shader.
     */
    private fun setGradientStyle(
        @ColorInt color: Int? = null,
        @ColorInt gradientStartColor: Int? = null,
        @ColorInt gradientEndColor: Int? = null,
        gradientOrientation: GradientDrawable.Orientation? = null,
        shader: ((width: Int, height: Int) -> Shader)? = null
    ) {
        this.gradientlessColor = color
        this.gradientStartColor = gradientStartColor
        this.gradientEndColor = gradientEndColor
        this.gradientOrientation = gradientOrientation
        this.gradientShader = shader
    }

    /**
     * Copies the recorded style onto the inflated views: the message text, its colour or gradient,
     * the icon, the card background, the optional beak, both padding layers, the fixed width and
     * the card's horizontal placement. Fields that are null fall back to the companion defaults or
     * to fixed values.
     */
    private fun SimpleToastLayoutBinding.applyStyle(): SimpleToastLayoutBinding {
        tvMessage.text = text ?: textSpanned
        tvMessage.setTextColor(gradientlessColor ?: Color.WHITE)
        tvMessage.gravity = textGravity ?: Gravity.START
        // The size is set in sp. setSize stores pixels divided by scaledDensity, so at density 3 a
        // value of 42px is stored as 14sp and renders as 42px again.
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, this@SimpleToast.textSize ?: 14f)
        if ((gradientStartColor != null && gradientEndColor != null && gradientOrientation != null)
            || gradientShader != null
        ) {
            // The gradient endpoints need the view's measured width and height. Right after
            // inflation the view is normally not laid out yet, so the same computation is deferred
            // to its first layout change.
            if (ViewCompat.isLaidOut(tvMessage) && !tvMessage.isLayoutRequested) {
                // The line starts as (0,0) to (width,height), and each orientation branch
                // rearranges the points. For a 300×60 view, TOP_BOTTOM gives (150,0) to (150,60).
                // TL_BR keeps the full diagonal, and BL_TR keeps x2 as the width.
                var (x1, y1, x2, y2) = listOf(0f, 0f, tvMessage.width.toFloat(), tvMessage.height.toFloat())
                if (gradientStartColor != null && gradientEndColor != null && gradientOrientation != null) {
                    val textBounds = Rect()
                    tvMessage.paint.getTextBounds(text, 0, text?.length ?: 0, textBounds)
                    when (gradientOrientation!!) {
                        GradientDrawable.Orientation.TOP_BOTTOM -> {
                            x1 = x2 / 2f
                            y1 = 0f
                            x2 = x1
                            y2 = y2
                        }

                        GradientDrawable.Orientation.TR_BL -> {
                            x1 = x2
                            y1 = 0f
                            y2 = y2
                            x2 = 0f
                        }

                        GradientDrawable.Orientation.RIGHT_LEFT -> {
                            x1 = 0f
                            y1 = y2 / 2f
                            x2 = x2
                            y2 = y1
                        }

                        GradientDrawable.Orientation.BR_TL -> {
                            x1 = x2
                            y1 = y2
                            x2 = 0f
                            y2 = 0f
                        }

                        GradientDrawable.Orientation.BOTTOM_TOP -> {
                            x1 = x2 / 2f
                            y1 = y2
                            x2 = x1
                            y2 = 0f
                        }

                        GradientDrawable.Orientation.BL_TR -> {
                            x1 = 0f
                            y1 = y2
                            y2 = 0f
                        }

                        GradientDrawable.Orientation.LEFT_RIGHT -> {
                            x1 = x2
                            y1 = y2 / 2f
                            x2 = 0f
                            y2 = y1
                        }

                        GradientDrawable.Orientation.TL_BR -> {
                            x1 = 0f
                            y1 = 0f
                        }

                        else -> {
                            x1 = 0f
                            y1 = 0f
                            x2 = 0f
                            y2 = 0f
                        }
                    }
                    // Two colour stops at 0 and 1 with CLAMP, so pixels beyond either endpoint
                    // take that endpoint's colour.
                    tvMessage.paint.shader = LinearGradient(
                        x1, y1, x2, y2,
                        intArrayOf(gradientStartColor!!, gradientEndColor!!),
                        floatArrayOf(0f, 1f),
                        Shader.TileMode.CLAMP
                    )
                } else if (gradientShader != null) {
                    // The caller's factory receives the view's width and height in pixels,
                    // truncated to Int.
                    tvMessage.paint.shader = gradientShader!!.invoke(x2.toInt(), y2.toInt())
                }
            } else {
                // The fields are read when the layout actually happens, not when applyStyle ran.
                tvMessage.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            leftWas: Int,
                            topOld: Int,
                            rightOld: Int,
                            bottomOld: Int
                        ) {
                            // The listener removes itself first, so the shader is computed once.
                            // Later layout passes, for example after a size change, do not
                            // recompute it.
                            view.removeOnLayoutChangeListener(this)
                            // Same endpoint setup as the laid-out branch, but sized from the view
                            // passed to the callback.
                            var (x1, y1, x2, y2) = listOf(0f, 0f, view.width.toFloat(), view.height.toFloat())
                            if (gradientStartColor != null && gradientEndColor != null && gradientOrientation != null) {
                                val textBounds = Rect()
                                tvMessage.paint.getTextBounds(text, 0, text?.length ?: 0, textBounds)
                                when (gradientOrientation!!) {
                                    GradientDrawable.Orientation.TOP_BOTTOM -> {
                                        x1 = x2 / 2f
                                        y1 = 0f
                                        x2 = x1
                                        y2 = y2
                                    }

                                    GradientDrawable.Orientation.TR_BL -> {
                                        x1 = x2
                                        y1 = 0f
                                        y2 = y2
                                        x2 = 0f
                                    }

                                    GradientDrawable.Orientation.RIGHT_LEFT -> {
                                        x1 = 0f
                                        y1 = y2 / 2f
                                        x2 = x2
                                        y2 = y1
                                    }

                                    GradientDrawable.Orientation.BR_TL -> {
                                        x1 = x2
                                        y1 = y2
                                        x2 = 0f
                                        y2 = 0f
                                    }

                                    GradientDrawable.Orientation.BOTTOM_TOP -> {
                                        x1 = x2 / 2f
                                        y1 = y2
                                        x2 = x1
                                        y2 = 0f
                                    }

                                    GradientDrawable.Orientation.BL_TR -> {
                                        x1 = 0f
                                        y1 = y2
                                        y2 = 0f
                                    }

                                    GradientDrawable.Orientation.LEFT_RIGHT -> {
                                        x1 = x2
                                        y1 = y2 / 2f
                                        x2 = 0f
                                        y2 = y1
                                    }

                                    GradientDrawable.Orientation.TL_BR -> {
                                        x1 = 0f
                                        y1 = 0f
                                    }

                                    else -> {
                                        x1 = 0f
                                        y1 = 0f
                                        x2 = 0f
                                        y2 = 0f
                                    }
                                }
                                tvMessage.paint.shader = LinearGradient(
                                    x1, y1, x2, y2,
                                    intArrayOf(gradientStartColor!!, gradientEndColor!!),
                                    floatArrayOf(0f, 1f),
                                    Shader.TileMode.CLAMP
                                )
                            } else if (gradientShader != null) {
                                tvMessage.paint.shader = gradientShader!!.invoke(x2.toInt(), y2.toInt())
                            }
                        }
                    }
                )
            }
        }
        // The icon is hidden for a null or 0 id. A 0 id is still passed to setImageResource below,
        // but the view stays GONE.
        ivIcon.visibility = if (iconResId == null || iconResId == 0) View.GONE else View.VISIBLE
        iconResId?.let { ivIcon.setImageResource(it) }
        // A null tint leaves any existing colour filter on the icon untouched.
        iconTint?.let { ivIcon.setColorFilter(it) }
        when {
            // Only the first matching source is used. A gradient triple is ignored while
            // backgroundColor is set, and a partial triple falls through to the resource id.
            backgroundColor != null -> {
                contentLayout.setBackgroundColor(backgroundColor!!)
            }

            backgroundGradientStartColor != null && backgroundGradientEndColor != null && backgroundGradientOrientation != null -> {
                contentLayout.background = GradientDrawable(
                    backgroundGradientOrientation!!,
                    intArrayOf(backgroundGradientStartColor!!, backgroundGradientEndColor!!)
                )
            }

            backgroundResId != null -> {
                contentLayout.setBackgroundResource(backgroundResId!!)
            }

            backgroundDrawable != null -> {
                contentLayout.background = backgroundDrawable!!
            }

            else -> {
                // This fixed default colour is also the last fallback for the beak colour below.
                contentLayout.setBackgroundColor(0xFF333333.toInt())
            }
        }
        // Only one beak is shown; when both flags are set, the top beak wins.
        if (isBeakTop || isBeakBottom) {
            // Only the low horizontal bits survive the mask. Gravity.START (0x00800003) becomes 3,
            // which equals LEFT, so START and LEFT hit the same branch. A value with no horizontal
            // bits matches no branch and leaves the layout's constraints unchanged.
            val beakGravity = (beakGravity ?: Gravity.CENTER) and Gravity.HORIZONTAL_GRAVITY_MASK
            val beakView = if (isBeakTop) {
                ivBeakTop
            } else {
                ivBeakBottom
            }
            beakView.visibility = View.VISIBLE
            // The fallback chain is beakColor, then backgroundColor, then the default.
            // setBeakColor and setDefaultStyle set both the beak colour and the background colour.
            beakView.setColorFilter(beakColor ?: backgroundColor ?: 0xFF333333.toInt())
            val layoutParams = beakView.layoutParams as ConstraintLayout.LayoutParams
            when (beakGravity) {
                Gravity.START, Gravity.LEFT -> {
                    layoutParams.startToStart = R.id.cardView
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    // Without an explicit offset, the beak is moved inward by the corner radius,
                    // but only when a plain background colour is set. For example, a 12dp radius
                    // gives +12dp here, and the END branch uses −12dp. With no background colour
                    // the shift is 0.
                    beakView.translationX = beakOffsetX?.toFloat() ?: (cornerRadius ?: defaultCornerRadius)
                        .takeIf { backgroundColor != null } ?: 0f
                }

                Gravity.END, Gravity.RIGHT -> {
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.endToEnd = R.id.cardView
                    beakView.translationX = beakOffsetX?.toFloat() ?: -((cornerRadius ?: defaultCornerRadius)
                        .takeIf { backgroundColor != null } ?: 0f)
                }

                Gravity.CENTER_HORIZONTAL, Gravity.CENTER -> {
                    layoutParams.startToStart = R.id.cardView
                    layoutParams.endToEnd = R.id.cardView
                    beakView.translationX = beakOffsetX?.toFloat() ?: 0f
                }
            }
            beakView.layoutParams = layoutParams
        }
        // There are two padding layers. contentLayout is the inner padding around the icon and
        // message; clMaxWidthContainer is the outer space around the card, by default 16dp at the
        // sides and 50dp at top and bottom.
        contentLayout.setPadding(
            paddingLeft ?: defaultPaddingLeft,
            paddingTop ?: defaultPaddingTop,
            paddingRight ?: defaultPaddingRight,
            paddingBottom ?: defaultPaddingBottom
        )
        clMaxWidthContainer.setPadding(
            contentPaddingLeft ?: defaultContentPaddingLeft,
            contentPaddingTop ?: defaultContentPaddingTop,
            contentPaddingRight ?: defaultContentPaddingRight,
            contentPaddingBottom ?: defaultContentPaddingBottom
        )
        (clMaxWidthContainer.layoutParams as FrameLayout.LayoutParams).let { layoutParams ->
            layoutParams.width = minScreenSide - 2
            clMaxWidthContainer.layoutParams = layoutParams
        }
        cardView.radius = cornerRadius ?: defaultCornerRadius
        // Zero horizontal bits mean centring. The default 0x51 masks to 0x01, so the card is
        // constrained to both parent edges.
        val cardGravity = (gravity and Gravity.HORIZONTAL_GRAVITY_MASK).let { if (it == 0) Gravity.CENTER_HORIZONTAL else it }
        (cardView.layoutParams as ConstraintLayout.LayoutParams).let { layoutParams ->
            when (cardGravity) {
                Gravity.CENTER_HORIZONTAL, Gravity.CENTER -> {
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }

                Gravity.START, Gravity.LEFT -> {
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                }

                Gravity.END, Gravity.RIGHT -> {
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            cardView.layoutParams = layoutParams
        }
        return this@applyStyle
    }

    /**
     * Nests the caller's view in two FrameLayouts, mirroring applyStyle. The outer one is the
     * root; the middle one carries the content padding and the fixed width; the view itself gets
     * the inner padding and the horizontal gravity. addView throws if the view already has a
     * parent, so a content view can be wrapped only once.
     */
    private fun View.wrapView(): View {
        val rootLayout = FrameLayout(this.context)
        val layout = FrameLayout(this.context)
        // Adding layout to rootLayout first gives it FrameLayout.LayoutParams, which the cast
        // below depends on.
        rootLayout.addView(layout)
        layout.addView(
            this@wrapView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        this@wrapView.setPadding(
            this@SimpleToast.paddingLeft ?: defaultPaddingLeft,
            this@SimpleToast.paddingTop ?: defaultPaddingTop,
            this@SimpleToast.paddingRight ?: defaultPaddingRight,
            this@SimpleToast.paddingBottom ?: defaultPaddingBottom
        )
        layout.setPadding(
            contentPaddingLeft ?: defaultContentPaddingLeft,
            contentPaddingTop ?: defaultContentPaddingTop,
            contentPaddingRight ?: defaultContentPaddingRight,
            contentPaddingBottom ?: defaultContentPaddingBottom
        )
        (layout.layoutParams as FrameLayout.LayoutParams).let { layoutParams ->
            layoutParams.width = minScreenSide - 2
            layout.layoutParams = layoutParams
        }
        // Zero horizontal bits mean centred, as in applyStyle. The result positions the content
        // view inside the padded layout.
        val horizontalGravity = (gravity and Gravity.HORIZONTAL_GRAVITY_MASK).let { if (it == 0) Gravity.CENTER_HORIZONTAL else it }
        (this.layoutParams as FrameLayout.LayoutParams).let { layoutParams ->
            layoutParams.gravity = horizontalGravity
            // The cast holds because layout.addView above gave this view FrameLayout.LayoutParams.
            this.layoutParams = layoutParams
        }
        return rootLayout
    }

    /**
     * The Snackbar is created on the container with empty text, and all its default children are
     * replaced by the custom view. An explicit snackbarDuration takes precedence over the
     * long/short flag.
     */
    private fun createSnackBar(context: Context, container: ViewGroup) =
        Snackbar.make(
            container,
            "",
            snackbarDuration ?: if (isLongDuration) {
                Snackbar.LENGTH_LONG
            } else {
                Snackbar.LENGTH_SHORT
            }
        ).also { snackbar ->
            val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
            val view = when {
                contentView != null -> {
                    contentView.wrapView()
                }

                else -> {
                    val binding = SimpleToastLayoutBinding.inflate(LayoutInflater.from(context)).applyStyle()
                    // Tapping the message dismisses the Snackbar, at most once per second. This
                    // applies only to the inflated layout; a caller's content view gets no click
                    // handler here.
                    binding.tvMessage.setDebouncedClickListener(1_000L) {
                        snackbar.dismiss()
                    }
                    binding.root
                }
            }
            // The event is one of Snackbar's dismiss-event codes, such as swipe, action, timeout,
            // manual or consecutive. This listener is never called on the Toast path.
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    onDismissListener?.invoke(event)
                }
            })
            if (swipeDismissible) {
                // The replacement behavior allows a swipe in any direction to dismiss the
                // Snackbar.
                snackbar.setBehavior(BaseTransientBottomBar.Behavior().apply {
                    setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY)
                })
            }
            // The listener returns false, so the layout's own touch handling still runs.
            snackbarLayout.setOnTouchListener { _, _ -> false }
            snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
            // Removes the Snackbar's built-in message and action views, so only the custom view is
            // shown.
            snackbarLayout.removeAllViews()
            snackbarLayout.addView(view)
            // Offsets are applied as translation, which moves the drawn position without changing
            // layout margins.
            snackbarLayout.translationX = offsetX?.toFloat() ?: 0f
            snackbarLayout.translationY = offsetY?.toFloat() ?: 0f
            snackbarLayout.setPadding(0, 0, 0, 0)
            (snackbarLayout.layoutParams as FrameLayout.LayoutParams).let { layoutParams ->
                layoutParams.setMargins(0, 0, 0, 0)
                // The Snackbar layout takes only the vertical bits and the content view only the
                // horizontal bits. With the default 0x51, that is BOTTOM and CENTER_HORIZONTAL.
                layoutParams.gravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
                snackbarLayout.layoutParams = layoutParams
            }
            (view.layoutParams as FrameLayout.LayoutParams).let { layoutParams ->
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.gravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
                view.layoutParams = layoutParams
            }
            snackbar.show()
        }

    /**
     * Builds a Toast that shows the wrapped or styled view. It is returned unshown, with the
     * position set through gravity and translation.
     */
    private fun createToast(context: Context): Toast {
        val toast = Toast(context)
        // Only the long/short flag matters here; snackbarDuration is not consulted on this path.
        toast.duration = if (isLongDuration) {
            Toast.LENGTH_LONG
        } else {
            Toast.LENGTH_SHORT
        }
        when {
            contentView != null -> {
                val wrapper = contentView.wrapView()
                // The offsets go onto the view as translation, because setGravity below always
                // receives 0, 0.
                wrapper.translationX = offsetX?.toFloat() ?: 0f
                wrapper.translationY = offsetY?.toFloat() ?: 0f
                toast.view = wrapper
            }

            else -> {
                SimpleToastLayoutBinding.inflate(LayoutInflater.from(context)).applyStyle().run {
                    root.translationX = offsetX?.toFloat() ?: 0f
                    root.translationY = offsetY?.toFloat() ?: 0f
                    toast.view = root
                }
            }
        }
        // Toast.Callback exists only from API 30 (R). Below that, onHiddenListener is never
        // called, which matches the RequiresApi annotation on its setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast.addCallback(object : Toast.Callback() {
                override fun onToastHidden() {
                    onHiddenListener?.invoke()
                }
            })
        }
        // FILL_HORIZONTAL stretches the toast across the width. Horizontal placement then comes
        // from the inner view's gravity or the card constraints, and only the vertical bits of
        // gravity are used here.
        toast.setGravity(
            Gravity.FILL_HORIZONTAL or (gravity and Gravity.VERTICAL_GRAVITY_MASK),
            0,
            0
        )
        return toast
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it finds an Activity. Non-Activity
     * chains, such as an Application whose base is not a wrapper, end with null.
     */
    private val View.activity: Activity?
        get() {
            var context = context
            while (context is ContextWrapper) {
                if (context is Activity) return context
                context = context.baseContext
            }
            return null
        }

    /**
     * Falls back to currentApplication() whenever no Activity is reachable, for example from a
     * detached Fragment whose activity is null, or from an object of any other type.
     */
    private val Any?.contextSource: Context
        get() = when (this) {
            is Application -> this
            is Activity -> this
            is Fragment -> this.activity ?: currentApplication()
            is RecyclerView.ViewHolder -> itemView.activity ?: currentApplication()
            is View -> this.activity ?: currentApplication()
            else -> currentApplication()
        }

    /**
     * Only the types that can lead to an Activity yield a container. An Application or any other
     * type gives null, which forces the Toast path.
     */
    private val Any?.snackbarContainer: ViewGroup?
        get() = when (this) {
            is Application -> null
            is Activity -> findContentView(this)
            is Fragment -> findContentView(this.activity)
            is RecyclerView.ViewHolder -> findContentView(itemView.activity)
            is View -> findContentView(this.activity)
            else -> null
        }

    /**
     * The context is resolved first because the string resource is read through it. A failing
     * getString, for example for a missing id, leaves text null rather than throwing.
     */
    init {
        val context = source.contextSource
        contextRef = WeakReference(context)
        val container = source.snackbarContainer
        containerRef = if (container != null) WeakReference(container) else null
        this.text = text ?: stringResId?.let {
            context.runCatching {
                getString(it)
            }.getOrNull()
        }
    }

    /**
     * This also replaces the background with the same plain colour, which clears any gradient,
     * resource or drawable background chosen earlier.
     */
    fun setBeakColor(@ColorInt color: Int) {
        beakColor = color
        setBackgroundStyle(color = color)
    }

    /** The text colour, without a gradient. */
    fun setColor(@ColorInt color: Int) {
        setGradientStyle(color = color)
    }

    /** The text size, given in px. */
    fun setSize(sizePx: Int) {
        // Stores the value in sp: for example, 42px at scaledDensity 3 becomes 14f. applyStyle
        // then sets it with COMPLEX_UNIT_SP, which scales it back to pixels.
        textSize = sizePx / Resources.getSystem().displayMetrics.scaledDensity
    }

    @JvmOverloads
    fun setDefaultStyle(applyToIconTint: Boolean = false) {
        // The beak and the background share the fixed default colour, the text becomes plain white
        // with any gradient cleared, and the icon tint changes only when requested.
        beakColor = 0xFF333333.toInt()
        setBackgroundStyle(color = 0xFF333333.toInt())
        setGradientStyle(color = Color.WHITE).also {
            if (applyToIconTint) {
                setIconTint(Color.WHITE)
            }
        }
    }

    fun setLongDuration() {
        isLongDuration = true
        // Clearing snackbarDuration makes the Snackbar path fall back to LENGTH_LONG as well.
        snackbarDuration = null
    }

    @JvmOverloads
    fun setGravity(gravity: Int, offsetX: Int? = null, offsetY: Int? = null) {
        // All three values are overwritten, so calling this without offsets resets earlier offsets
        // to null, which means no translation.
        this.gravity = gravity
        this.offsetX = offsetX
        this.offsetY = offsetY
    }

    fun setIconTint(@ColorInt iconTint: Int?) {
        this.iconTint = iconTint
    }

    /**
     * Content padding is the outer space around the card. It goes to clMaxWidthContainer in
     * applyStyle and to the middle FrameLayout in wrapView.
     */
    fun setContentPadding(padding: Int) {
        contentPaddingLeft = padding
        contentPaddingTop = padding
        contentPaddingRight = padding
        contentPaddingBottom = padding
    }

    fun setContentPaddingVertical(verticalPadding: Int) {
        // Left and right keep their previous values, or the defaults if they were never set.
        contentPaddingTop = verticalPadding
        contentPaddingBottom = verticalPadding
    }

    fun setContentPaddingAll(left: Int, top: Int, right: Int, bottom: Int) {
        contentPaddingLeft = left
        contentPaddingTop = top
        contentPaddingRight = right
        contentPaddingBottom = bottom
    }

    /**
     * Fires only when the Snackbar form is used, with its dismiss event code; the Toast form
     * reports through onHiddenListener instead.
     */
    fun setOnDismissListener(listener: (event: Int?) -> Unit) {
        onDismissListener = listener
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun setOnHiddenListener(listener: () -> Unit) {
        onHiddenListener = listener
    }

    /** The toast can be swiped away; only the Snackbar form can, so it is shown as one. */
    fun setSwipeDismissible() {
        swipeDismissible = true
        useSnackbar = true
    }

    fun setUseSnackbar(useSnackbar: Boolean) {
        // Passing false here after setSwipeDismissible returns to the Toast path, where the swipe
        // flag has no effect.
        this.useSnackbar = useSnackbar
    }

    @SuppressLint("Lifecycle", "PrivateResource")
    fun show() {
        // An instance shows once; this check relies on isShown, which is set only after a
        // successful show.
        if (isShown) {
            Log.w(
                "${SimpleToast::class.java.simpleName}",
                "simple toast can not show again, it is already shown,"
            )
            return
        }
        // Compares thread ids to detect the main thread. Off the main thread, the same call is
        // posted to the main looper and this call returns; runCatching swallows any exception from
        // creating the Handler or posting.
        if (Thread.currentThread().id != Looper.getMainLooper().thread.id) {
            runCatching {
                Handler(Looper.getMainLooper()).post {
                    show()
                }
            }
            return
        }
        // If the context has been collected, nothing is shown and isShown stays false, so a later
        // call may try again.
        contextRef?.get()?.let { context ->
            val container = containerRef?.get()
            // The Snackbar is used only when it was requested and the weakly held container is
            // still alive. Otherwise a Toast is shown, even if the Snackbar was requested.
            if (useSnackbar && container != null) {
                createSnackBar(context, container).let {
                    snackbarRef = WeakReference(it)
                    it.show()
                }
            } else {
                createToast(context).also { toastRef = WeakReference(it) }.show()
            }
            isShown = true
        }
    }

    fun isLongDuration(): Boolean {
        return isLongDuration
    }

    fun canUseSnackbar(): Boolean {
        // Uses the same condition as show() at this moment; the container may still be collected
        // before show() runs.
        return containerRef?.get() != null && useSnackbar
    }

    fun isShown(): Boolean {
        return isShown
    }

}
