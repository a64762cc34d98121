/*
 * Lays out four code-created text tabs (live, post, clip, vliver) along the top of a
 * ConstraintLayout and forwards their clicks to an optional listener. The constructor reads a
 * layout type and a feature bitmask from XML attributes, then runs in a set order: add the
 * children, give them ids, set texts, build constraints, attach click handlers, and finally hide
 * tabs whose feature is off. Every layout type keeps the same left-to-right order post, vliver,
 * live, clip, spaced 16dp apart. A layout type only changes which tab is centered on the parent
 * and colored with colorFE4257.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ixberel.media17.R
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.setting.Setting

/**
 * bottom feature bar control for preview / live mode
 */
class LiveBroadcastSettingBottomBar : ConstraintLayout {

    /**
     * One callback per tab; the bar calls these only after setOnFeatureClickListener has stored a
     * listener, and until then taps are dropped.
     */
    interface OnFeatureClickListener {
        fun onLiveClick()
        fun onPostClick()
        fun onClipClick()
        fun onVliverClick()
    }

    /**
     * setConstraints matches layout types by exact value, so ORing two of them selects no
     * arrangement. Feature flags are meant to be ORed: for example, LIVE or CLIP = 5 shows only
     * those two tabs.
     */
    companion object {
        // bottom bar set constraints according Layout type
        const val PREVIEW_LAYOUT_TYPE = 1
        const val READY_LAYOUT_TYPE = 2
        const val LIVING_LAYOUT_TYPE = 4
        const val INTERACTIVE_LAYOUT_TYPE = 8

        // flags of features shown in bottom bar
        const val LIVE_FEATURE_ENABLE_TYPE = 1
        const val POST_FEATURE_ENABLE_TYPE = 2
        const val CLIP_FEATURE_ENABLE_TYPE = 4
        const val VLIVER_FEATURE_ENABLE_TYPE = 8
    }

    /**
     * Null until setOnFeatureClickListener is called; each click handler reads it at tap time, so
     * a listener set after construction still takes effect.
     */
    private var onFeatureClickListener: OnFeatureClickListener? = null

    // features in Layout
    private val postFeatureView: TextView = TextView(context)
    private val liveFeatureView: TextView = TextView(context)
    private val clipFeatureView: TextView = TextView(context)
    private val vliverFeatureView: TextView = TextView(context)

    /**
     * Both fields hold the attribute values and stay 0 when the view is built without attrs. In
     * that case no arrangement matches type 0 and hasFlag finds no feature in 0, so all tabs are
     * hidden and unconstrained until setConstraints is called.
     */
    private var constraintType = 0
    private var enableType = 0

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
    ) : super(context, attrs, defStyleAttr) {

        // Without attributes the styled-attribute read is skipped and both fields keep 0.
        if (attrs != null) {
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.LiveBroadcastSettingBottomBar,
                0, 0
            ).apply {
                // The TypedArray is recycled in finally so it is released even if a read throws.
                try {
                    constraintType = getInteger(
                        R.styleable.LiveBroadcastSettingBottomBar_constraint_layout_type,
                        PREVIEW_LAYOUT_TYPE
                    )
                    // The fallback ORs the layout-type constants, 4 or 2 or 1 or 8 = 15, which
                    // equals all four feature flags set. A missing attribute therefore enables
                    // every tab, subject to the extra checks in setEnableType.
                    enableType = getInteger(
                        R.styleable.LiveBroadcastSettingBottomBar_feature_enable_type,
                        LIVING_LAYOUT_TYPE or READY_LAYOUT_TYPE or PREVIEW_LAYOUT_TYPE or INTERACTIVE_LAYOUT_TYPE
                    )
                } finally {
                    recycle()
                }
            }
        }

        // Children are added before ids and constraints are set because ConstraintSet.clone reads
        // the current children of this layout.
        addView(liveFeatureView)
        addView(vliverFeatureView)
        addView(postFeatureView)
        addView(clipFeatureView)

        // Ids must exist before setConstraints, since ConstraintSet keys every connection by view
        // id and clone rejects children without ids.
        assignViewIds()
        initTexts()
        setConstraints(constraintType)
        setClickListeners()
        // Visibility is applied after the constraints, so hidden tabs stay in the chain.
        // ConstraintLayout treats a GONE view as a zero-size point, so neighbors anchored to it
        // shift toward its position.
        setEnableType(enableType)
    }

    /**
     * Only clears the clickable flag; setClickListeners calls setOnClickListener, which marks each
     * view clickable again, so calling it afterwards undoes this.
     */
    fun disableClicks() {
        postFeatureView.isClickable = false
        clipFeatureView.isClickable = false
        liveFeatureView.isClickable = false
        vliverFeatureView.isClickable = false
    }

    /**
     * Public, but also called by the constructor; each lambda looks up onFeatureClickListener when
     * tapped and does nothing while it is null.
     */
    fun setClickListeners() {
        liveFeatureView.setOnClickListener {
            onFeatureClickListener?.onLiveClick()
        }
        postFeatureView.setOnClickListener {
            onFeatureClickListener?.onPostClick()
        }
        clipFeatureView.setOnClickListener {
            onFeatureClickListener?.onClipClick()
        }
        vliverFeatureView.setOnClickListener {
            onFeatureClickListener?.onVliverClick()
        }
    }

    /**
     * change bottom bar features visibility in different case
     * @param enableType code for control features apply with visible & gone
     */
    private fun setEnableType(enableType: Int) {
        // In the layout editor the setting and preference lookups are skipped, leaving all four
        // tabs visible as added.
        if (!isInEditMode) {
            // A tab shows only when its flag is in enableType; clip also needs the user setting to
            // allow it.
            val clipEnable = hasFlag(enableType, CLIP_FEATURE_ENABLE_TYPE) && Setting.userSetting.isClipFeatureEnabled()

            val liveEnable = hasFlag(enableType, LIVE_FEATURE_ENABLE_TYPE)

            val postEnable = hasFlag(enableType, POST_FEATURE_ENABLE_TYPE)

            // The vliver tab also needs at least one of the two model preferences enabled; without
            // its flag those preferences are not read.
            val vliverEnable = if (hasFlag(enableType, VLIVER_FEATURE_ENABLE_TYPE)) {
                VLivePreference.isLive2dModelEnabled() || VLivePreference.isVrmModelEnabled()
            } else {
                false
            }

            setLiveFeatureEnable(liveEnable)
            setPostFeatureEnable(postEnable)
            setClipFeatureEnable(clipEnable)
            setVliverFeatureEnable(vliverEnable)
        }
    }

    private fun setVliverFeatureEnable(vliverEnable: Boolean) {
        vliverFeatureView.isVisible = vliverEnable
    }

    private fun setLiveFeatureEnable(liveEnable: Boolean) {
        liveFeatureView.isVisible = liveEnable
    }

    private fun setClipFeatureEnable(clipEnable: Boolean) {
        clipFeatureView.isVisible = clipEnable
    }

    private fun setPostFeatureEnable(postEnable: Boolean) {
        postFeatureView.isVisible = postEnable
    }

    /**
     * generateViewId returns ids that do not collide with build-time R.id values, so these tabs
     * cannot clash with ids from XML.
     */
    private fun assignViewIds() {
        liveFeatureView.id = View.generateViewId()
        postFeatureView.id = View.generateViewId()
        clipFeatureView.id = View.generateViewId()
        vliverFeatureView.id = View.generateViewId()
    }

    /**
     * Sets each tab's label and 14sp centered text; sizing, position and color are left to
     * setConstraints.
     */
    private fun initTexts() {
        liveFeatureView.apply {
            text = context.getText(R.string.broadcast_setting_feature_live)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
        }
        postFeatureView.apply {
            text = context.getText(R.string.broadcast_setting_feature_post)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
        }
        clipFeatureView.apply {
            text = context.getText(R.string.broadcast_setting_feature_clip)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
        }
        vliverFeatureView.apply {
            text = context.getText(R.string.broadcast_setting_feature_vliver)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
        }
    }

    /**
     * Replaces each tab's LayoutParams with fresh ones, which drops constraints from any earlier
     * call, and sets the highlight color. It then clones this layout into a ConstraintSet, adds
     * the connections and applies them back. A constraintType that is none of the four constants
     * changes nothing. In LIVING, for example, clip is centered, live ends 16dp left of clip,
     * vliver 16dp left of live, and post 16dp left of vliver.
     */
    fun setConstraints(constraintType: Int) {
        val parent = this
        when (constraintType) {
            LIVING_LAYOUT_TYPE -> {
                liveFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                postFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                clipFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFE4257))
                }

                vliverFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }

                // clone must come after the LayoutParams replacement above, because it copies the
                // current, still unconstrained params into the set.
                val constraintSet = ConstraintSet()
                constraintSet.apply {
                    clone(parent)

                    // Constraining clip to both START and END of the parent centers it
                    // horizontally. Every other tab gets only one horizontal edge, chained outward
                    // from it.
                    connect(clipFeatureView.id, TOP, PARENT_ID, TOP)
                    connect(clipFeatureView.id, START, PARENT_ID, START)
                    connect(clipFeatureView.id, END, PARENT_ID, END)

                    // connect post feature to vliverFeature
                    connect(
                        postFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    // 16dp is converted with the display density and truncated to whole pixels:
                    // density 2.625 gives 42.0, so 42 px, and density 1.5 gives 24 px.
                    connect(
                        postFeatureView.id,
                        END, vliverFeatureView.id, START,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    // connect clip feature to liveFeature
                    connect(
                        liveFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        liveFeatureView.id,
                        END, clipFeatureView.id, START,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    // connect vliver feature to liveFeature
                    connect(
                        vliverFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        vliverFeatureView.id,
                        END, liveFeatureView.id, START,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    // applyTo writes the collected connections back onto this layout's children.
                    applyTo(parent)
                }
            }
            // Preview centers and highlights live, with every tab at full parent height so the
            // centered gravity places the text in the middle of the bar.
            PREVIEW_LAYOUT_TYPE -> {
                liveFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(context, R.color.colorFE4257))
                }
                postFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                clipFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                vliverFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                val constraintSet = ConstraintSet()
                constraintSet.apply {
                    clone(parent) // clone from bottomBar

                    // Live is the anchor here; vliver and post chain to its left, and clip sits
                    // 16dp to its right.
                    connect(liveFeatureView.id, TOP, PARENT_ID, TOP)
                    connect(liveFeatureView.id, START, PARENT_ID, START)
                    connect(liveFeatureView.id, END, PARENT_ID, END)

                    // connect post feature to vLiverFeature
                    connect(
                        postFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        postFeatureView.id,
                        END, vliverFeatureView.id, START,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    // connect live to vLiverFeature
                    connect(
                        vliverFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        vliverFeatureView.id,
                        END, liveFeatureView.id, START,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    // connect clip feature to liveFeature
                    connect(
                        clipFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    // Clip links its START to live's END, the mirror of the END-to-START links
                    // used for tabs on the left.
                    connect(
                        clipFeatureView.id,
                        START, liveFeatureView.id, END,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )
                    applyTo(parent)
                }
            }
            // Ready centers and highlights post, so vliver, live and clip all chain to its right
            // in that order, and nothing sits to its left.
            READY_LAYOUT_TYPE -> {
                liveFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                postFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFE4257))
                }
                clipFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                vliverFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                val constraintSet = ConstraintSet()
                constraintSet.apply {
                    clone(parent) // clone from bottomBar

                    connect(postFeatureView.id, TOP, PARENT_ID, TOP)
                    connect(postFeatureView.id, START, PARENT_ID, START)
                    connect(postFeatureView.id, END, PARENT_ID, END)

                    // connect vliver feature to postFeature
                    connect(
                        vliverFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        vliverFeatureView.id,
                        START, postFeatureView.id, END,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    // connect live feature to vliverFeature
                    connect(
                        liveFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        liveFeatureView.id,
                        START, vliverFeatureView.id, END,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    // connect clip feature to liveFeature
                    connect(
                        clipFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        clipFeatureView.id,
                        START, liveFeatureView.id, END,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    applyTo(parent)
                }
            }

            // Interactive centers and highlights vliver at full parent height, with post on its
            // left and live, then clip, on its right.
            INTERACTIVE_LAYOUT_TYPE ->{
                liveFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                postFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                clipFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFFFFFF))
                }
                vliverFeatureView.apply {
                    layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.colorFE4257))
                }

                val constraintSet = ConstraintSet()
                constraintSet.apply {
                    clone(parent)

                    connect(vliverFeatureView.id, TOP, PARENT_ID, TOP)
                    connect(vliverFeatureView.id, START, PARENT_ID, START)
                    connect(vliverFeatureView.id, END, PARENT_ID, END)

                    // connect vliver feature to postFeature
                    connect(
                        postFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        postFeatureView.id,
                        END, vliverFeatureView.id, START,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    // connect vliver feature to liveFeature
                    connect(
                        liveFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        liveFeatureView.id,
                        START, vliverFeatureView.id, END,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    // connect clip feature to liveFeature
                    connect(
                        clipFeatureView.id,
                        TOP,
                        PARENT_ID,
                        TOP
                    )
                    connect(
                        clipFeatureView.id,
                        START, liveFeatureView.id, END,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f,
                            resources.displayMetrics
                        ).toInt()
                    )

                    applyTo(parent)
                }
            }
        }
    }

    // ----- interface -----

    fun setOnFeatureClickListener(listener: OnFeatureClickListener) {
        // The parameter is non-null, so this replaces the stored listener but cannot clear it.
        onFeatureClickListener = listener
    }

    /**
     * Parsed as (requestFlag or flags) == flags, which is true when every bit of requestFlag is
     * already set in flags. With flags 5, a request of 4 gives 5 == 5, so true, and a request of 2
     * gives 7, which is not 5, so false. A request of 0 is always true.
     */
    private fun hasFlag(flags: Int, requestFlag: Int) = requestFlag or flags == flags
}
