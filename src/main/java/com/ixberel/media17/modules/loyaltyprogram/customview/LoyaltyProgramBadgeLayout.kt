/*
 * Custom FrameLayout that inflates the badge layout into itself, looks up its child views and
 * attaches a LoyaltyProgramBadgeClickListener to click_view. Taps are logged and then reach
 * whatever OnBadgeClickListener was given to setListener. The public setters control the frame
 * image, the icon, the arrow and the selection dot.
 */
package com.ixberel.media17.modules.loyaltyprogram.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixberel.media17.R
import com.ixberel.media17.modules.common.ui.CircleView
import com.ixberel.media17.modules.loadimage.LoadImageExt

open class LoyaltyProgramBadgeLayout : FrameLayout {

    /**
     * These views are assigned by findViews during construction, so the setters can be called any
     * time after the view is built.
     */
    private lateinit var clickView: View
    private lateinit var frameImageView: ImageView
    private lateinit var iconImageView: ImageView
    private lateinit var selectPointView: CircleView
    private lateinit var arrowImageView: ImageView
    /**
     * The property initialiser runs before either constructor body, so this listener already
     * exists when initView attaches it.
     */
    private val clickListener = LoyaltyProgramBadgeClickListener(this)
    /**
     * Internal so the click listener can read it. While it is null, taps are still logged but
     * trigger nothing else.
     */
    internal var badgeClickListener: OnBadgeClickListener? = null

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defaultStyle: Int) : super(context, attributeSet, defaultStyle) {
        initView()
    }

    private fun findViews() {
        clickView = findViewById(R.id.click_view)
        frameImageView = findViewById(R.id.frame_img_view)
        iconImageView = findViewById(R.id.icon_img_view)
        selectPointView = findViewById(R.id.select_point_view)
        arrowImageView = findViewById(R.id.arrow_img_view)
    }

    private fun initView() {
        // Inflation must come before findViews, because every child view looked up there comes
        // from this layout.
        View.inflate(context, R.layout.include_loyalty_program_badge_layout, this)
        findViews()
        setClickListeners()
    }

    private fun setClickListeners() {
        clickView.setOnClickListener(clickListener)
    }

    /**
     * GONE removes the arrow's space from the layout, unlike setLpArrowVisible(false), which uses
     * INVISIBLE and keeps the space.
     */
    fun hideArrow(){
        arrowImageView.visibility = View.GONE
    }

    /**
     * 設置LpBadge點擊監聽
     *
     * @param listener 監聽函式
     */
    fun setListener(listener: OnBadgeClickListener?) {
        badgeClickListener = listener
    }

    fun setLpArrowVisible(visible: Boolean) {
        arrowImageView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setLvFrame(frameResId: Int) {
        frameImageView.setImageResource(frameResId)
    }

    fun setLvIcon(icon: String?) {
        LoadImageExt.loadUrlWithPlaceholderOnly(iconImageView, icon, R.drawable.ic_st_placeholder_fr)
    }

    fun setSelectPointVisible(visible: Boolean) {
        selectPointView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 點擊Lp Badge Layout
     */
    fun interface OnBadgeClickListener {
        fun onBadgeClick()
    }

}
