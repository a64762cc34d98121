/*
 * A horizontally scrolling tab strip that either mirrors a ViewPager's pages or shows tabs built
 * from a list of SubtabModel entries. In pager mode, setViewPager attaches a page listener and an
 * adapter observer, and populateTabs inflates one tab per page. Page scroll callbacks then update
 * currentPosition and currentPositionOffset, which drive scrollToTab and the indicator
 * interpolation drawn in onDraw. In model mode, setTabs or setTabByModels builds custom tabs whose
 * clicks change the selection directly and report the tab's model id, and selectedTabId lets a
 * rebuilt list pick the same id again. Styling is read from XML attributes once in the
 * constructor; the setters either restyle existing tabs through applyTabStyle or just request a
 * redraw.
 */
package com.ixberel.media17.view

import android.content.Context
import android.content.res.ColorStateList
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemTopicTabBgBinding
import com.ixberel.media17.databinding.ViewerSlidingTabBinding
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.utils.ArrayUtils

/**
 * Only constructors taking an AttributeSet exist, so code that creates this view must pass one,
 * and null is accepted.
 */
class SlidingTabLayout : HorizontalScrollView {
    companion object {
        /**
         * The constructor reads these by index in this order: 0 is the text color, 1 the padding,
         * 2 the left padding and 3 the right padding.
         */
        private val TEXT_COLOR_ATTRS = intArrayOf(
                android.R.attr.textColorPrimary,
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingRight)
    }

    /**
     * Set in setViewPager when the adapter implements CustomTabProvider; it makes populateTabs ask
     * the adapter for tab views, and makes selectTab and deselectTab call back into the adapter.
     */
    private var usesCustomTabProvider = false

    /**
     * The scroll view's only child. Each tab sits at the child index equal to its position, which
     * every getChildAt(position) lookup in this class relies on.
     */
    private lateinit var tabsContainer: LinearLayout
    private var pager: ViewPager? = null

    /**
     * Kept equal to the number of tabs added; the loops and onDraw use it instead of childCount,
     * so every rebuild of the container must set it.
     */
    var tabCount: Int = 0
        private set

    /**
     * Page index and fraction (0 to 1) toward the next page, taken from onPageScrolled. onLayout
     * resets the fraction to 0.
     */
    private var currentPosition = 0
    var currentPositionOffset = 0f
        private set

    private lateinit var indicatorPaint: Paint

    private lateinit var dividerPaint: Paint

    /**
     * Distance kept from the left edge when scrolling to a tab. A value of 0 makes onLayout
     * replace it with half the width minus the left edge padding.
     */
    private var scrollOffset = 0

    /**
     * This and the following size fields start as dp values (textSize as sp) and are turned into
     * pixels in the constructor before attributes may override them.
     */
    private var indicatorHeight = 2

    private var underlineHeight = 0

    private var indicatorPadding = 0
    private var dividerPadding = 0
    private var tabPaddingLeftRight = 10
    private var tabTopPadding = 0
    private var tabBottomPadding = 0
    /**
     * Amount of tabTopPadding and tabBottomPadding that applyTabStyle has already added to each
     * tab. It is reset to 0 whenever tabs are rebuilt or given the base style, so the next
     * applyTabStyle adds the full amount.
     */
    private var appliedTabTopPadding = 0
    private var appliedTabBottomPadding = 0


    private var tabSidePadding = 7
    private var tabPaddingTop = 6

    private var tabPaddingBottom = 4

    private var dividerWidth = 0

    private var tabPaddingLeft = 10

    private var tabPaddingRight = 10

    private var textSize = 14

    /**
     * Not converted to pixels. addCustomTab assigns it to TextView.textSize, whose setter reads
     * the value as sp.
     */
    private var selectedTextSize = 14

    /**
     * Layout params passed when each tab is added. A weight of 1 (shouldExpand) spreads the tabs
     * over the container width; changing this field affects only tabs added afterwards.
     */
    private var tabLayoutParams: LinearLayout.LayoutParams? = null

    private var textColor: ColorStateList? = null
    private var underlineColor = 0

    private var dividerColor = 0

    private var indicatorColor = 0

    private var edgePaddingLeft = 0

    private var edgePaddingRight = 0

    private var shouldExpand = false

    private var forceFullWidth = false

    private var allCaps = true

    private var enablePagerSmoothScroll = true

    private var typeface: Typeface? = null

    private var typefaceStyle = Typeface.BOLD

    private var selectedTypefaceStyle = Typeface.BOLD

    private var unselectedTypefaceStyle = Typeface.NORMAL

    // default tab background drawable
    private var tabBackground = 2131235100

    /**
     * 0 means addTab leaves the TextView's maxLines untouched.
     */
    private var tabMaxLines = 0

    private val pageListener = PageListener()

    private val adapterObserver = PagerAdapterObserver()

    /**
     * Called only when a click moves the selection to a different tab.
     */
    private var tablistener: OnTabClickListener? = null

    var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Tab currently shown as selected in model mode; selectedIndex is the position passed to
     * setTabs, which addCustomTab uses to seed selectedTabId.
     */
    private var selectedTabView: View? = null
    private var selectedIndex = 0
    private var tabReselectedListener: OnTabReselectedListener? = null

    private var tabModels: List<SubtabModel>? = null
    /**
     * Id of the tab last chosen in model mode. getPositionBeforePullToReflash looks it up after a
     * rebuild so the same tab is selected again; an empty id means no lookup.
     */
    private var selectedTabId = ""
    /**
     * Turned on by the first addCustomTab call and never turned off in this class; while on,
     * selectTab and deselectTab also set fixed text colors and backgrounds.
     */
    private var useCustomTabStyle = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Fill-viewport stretches the container to at least the scroll view's width, and clearing
        // will-not-draw lets onDraw run for this ViewGroup.
        isFillViewport = true
        setWillNotDraw(false)

        tabsContainer = LinearLayout(context)
        tabsContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabsContainer)

        indicatorPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        val dm = resources.displayMetrics
        // On a screen with density 3, indicatorHeight 2dp becomes 6px; toInt truncates any
        // fraction.
        scrollOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset.toFloat(), dm).toInt()
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight.toFloat(), dm).toInt()
        underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight.toFloat(), dm).toInt()
        indicatorPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorPadding.toFloat(), dm).toInt()
        dividerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding.toFloat(), dm).toInt()
        tabPaddingLeftRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight.toFloat(), dm).toInt()
        tabTopPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabTopPadding.toFloat(), dm).toInt()
        tabBottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabBottomPadding.toFloat(), dm).toInt()
        tabSidePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabSidePadding.toFloat(), dm).toInt()
        tabPaddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeft.toFloat(), dm).toInt()
        tabPaddingRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingRight.toFloat(), dm).toInt()
        tabPaddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingTop.toFloat(), dm).toInt()
        tabPaddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingBottom.toFloat(), dm).toInt()
        dividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth.toFloat(), dm).toInt()
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), dm).toInt()

        dividerPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = dividerWidth.toFloat()
        }

        // system attrs: primary text color and paddings
        var typedArray = context.obtainStyledAttributes(attrs, TEXT_COLOR_ATTRS)
        // Falls back to black when no primary text color is set. This one color seeds the
        // underline, divider, indicator and default text colors.
        val color = typedArray.getColor(0, ContextCompat.getColor(context, android.R.color.black))
        underlineColor = color
        dividerColor = color
        indicatorColor = color

        val padding = typedArray.getDimensionPixelSize(1, 0)
        // A positive android:padding wins for both sides; otherwise the left and right paddings
        // are used separately. With padding 0, paddingLeft 8px and paddingRight 12px, the edges
        // become 8 and 12.
        edgePaddingLeft = if (padding > 0) padding else typedArray.getDimensionPixelSize(2, 0)
        edgePaddingRight = if (padding <= 0) typedArray.getDimensionPixelSize(3, 0) else padding
        typedArray.recycle()

        // Reset before reading, so the style attribute defaults to NORMAL rather than the field's
        // initial BOLD.
        typefaceStyle = Typeface.NORMAL
        // Each getter passes the current field as the default, so an absent attribute keeps the
        // dp-converted value set above.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.v2)
        indicatorColor = typedArray.getColor(3, indicatorColor)
        indicatorHeight = typedArray.getDimensionPixelSize(4, indicatorHeight)
        underlineColor = typedArray.getColor(23, underlineColor)
        underlineHeight = typedArray.getDimensionPixelSize(24, underlineHeight)
        indicatorPadding = typedArray.getDimensionPixelSize(5, indicatorPadding)
        dividerColor = typedArray.getColor(0, dividerColor)
        dividerWidth = typedArray.getDimensionPixelSize(2, dividerWidth)
        dividerPadding = typedArray.getDimensionPixelSize(1, dividerPadding)
        shouldExpand = typedArray.getBoolean(9, shouldExpand)
        scrollOffset = typedArray.getDimensionPixelSize(7, scrollOffset)
        forceFullWidth = typedArray.getBoolean(6, forceFullWidth)
        tabPaddingLeftRight = typedArray.getDimensionPixelSize(14, tabPaddingLeftRight)
        tabTopPadding = typedArray.getDimensionPixelSize(22, tabTopPadding)
        tabBottomPadding = typedArray.getDimensionPixelSize(13, tabBottomPadding)
        tabPaddingLeft = typedArray.getDimensionPixelSize(11, tabPaddingLeft)
        tabPaddingRight = typedArray.getDimensionPixelSize(10, tabPaddingRight)
        tabSidePadding = typedArray.getDimensionPixelSize(14, tabSidePadding)
        tabPaddingTop = typedArray.getDimensionPixelSize(14, tabPaddingTop)
        tabPaddingBottom = typedArray.getDimensionPixelSize(14, tabPaddingBottom)
        tabBackground = typedArray.getResourceId(12, tabBackground)
        textSize = typedArray.getDimensionPixelSize(20, textSize)
        textColor = if (typedArray.hasValue(17)) typedArray.getColorStateList(17) else null
        typefaceStyle = typedArray.getInt(21, typefaceStyle)
        selectedTypefaceStyle = typedArray.getInt(8, selectedTypefaceStyle)
        unselectedTypefaceStyle = typedArray.getInt(8, unselectedTypefaceStyle)
        allCaps = typedArray.getBoolean(15, allCaps)
        // Alpha (0 to 255) for the third color of the generated text color list.
        val selectedTextColorAlpha = typedArray.getInt(16, 150)
        val fontFamily = typedArray.getString(18)
        tabMaxLines = typedArray.getInt(19, tabMaxLines)
        typedArray.recycle()

        if (textColor == null) {
            // The list pairs its third color with the empty state set, so plain tabs are drawn
            // with this translucent copy while pressed and selected tabs use the full color; black
            // with alpha 150 gives argb(150, 0, 0, 0).
            textColor = createTextColorStateList(color, color, Color.argb(selectedTextColorAlpha, Color.red(color), Color.green(color), Color.blue(color)))
        }

        // Uses the attribute's font family or "sans-serif-medium", with typefaceStyle.
        typeface = Typeface.create(fontFamily ?: "sans-serif-medium", typefaceStyle)

        updatePaddingBottom()

        tabLayoutParams = if (shouldExpand) LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        else LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    /**
     * Reserves bottom padding for the taller of the indicator and underline; an indicator of 6px
     * with an underline of 0 gives 6px.
     */
    private fun updatePaddingBottom() {
        val bottomPadding = if (indicatorHeight < underlineHeight) underlineHeight else indicatorHeight
        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
    }

    /**
     * The argument only sets selectedTabView. A real selection happens only when the id lookup
     * returns a nonzero index: it is posted so it runs after pending layout, deselects the old
     * tab, selects the found one and reports onTabSelected with its model id. When the lookup
     * returns 0, only selectedTabView changes.
     */
    private fun selectTabAt(position: Int) {
        selectedTabView = tabsContainer.getChildAt(position)
        val index = getPositionBeforePullToReflash()
        if (index != 0) {
            Runnable {
                try {
                    deselectTab(selectedTabView)
                    selectedTabView = tabsContainer.getChildAt(index)
                    selectTab(selectedTabView)
                    if (tabReselectedListener != null) {
                        tabReselectedListener?.let {
                            it.onTabSelected(selectedTabView, index, tabModels!![index].id)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, such as a lookup index outside the models, is passed to
                    // LogDog.logThrowable and not rethrown.
                    LogDog.logThrowable(e)
                }
            }.let { runnable -> tabsContainer.post(runnable) }
        }
    }

    /**
     * A null tab is ignored. Clearing isSelected makes the text take its unselected color from the
     * state list, and the null typeface applies unselectedTypefaceStyle to the default family.
     */
    private fun deselectTab(tab: View?) {
        if (tab != null) {
            tab.findViewById<TextView>(R.id.tabText)?.run {
                isSelected = false
                setTypeface(null, unselectedTypefaceStyle)

                if (useCustomTabStyle) {
                    setTextColor(Color.parseColor("#28232d"))
                    // unselected custom tab background
                    background = resources.getDrawable(2131231304)
                }
            }
            // The cast assumes the adapter still implements CustomTabProvider, as it did when
            // setViewPager set the flag.
            if (usesCustomTabProvider) {
                val adapter = pager?.adapter
                if (adapter != null) {
                    (adapter as CustomTabProvider).onTabDeselected(tab)
                }
            }
        }
    }

    /**
     * Selects only the tab at position and deselects the rest; a position outside 0 until tabCount
     * selects none.
     */
    private fun updateTabStates(position: Int) {
        for (i in 0 until tabCount) {
            val tab = tabsContainer.getChildAt(i)
            when (i) {
                position -> selectTab(tab)
                else -> deselectTab(tab)
            }
        }
    }

    /**
     * Applied after model-mode rebuilds. It sets fixed paddings, the bold default typeface and a
     * single line, without applyTabStyle's padding bookkeeping.
     */
    private fun applyBaseTabStyle() {
        for (i in 0 until tabCount) {
            val tv = tabsContainer.getChildAt(i)
            tv.run {
                setPadding(tabPaddingLeft, tabPaddingTop, tabPaddingRight, tabPaddingBottom)

                val textView = tv.findViewById<TextView>(R.id.tabText)
                if (textView != null) {
                    textView.setTextColor(textColor)
                    textView.setTypeface(Typeface.DEFAULT_BOLD)
                    textView.maxLines = 1
                    if (allCaps) {
                        textView.setAllCaps(true)
                    }
                }
            }
        }
        // Zeroed because the paddings were just replaced outright, so a later applyTabStyle must
        // add the full top and bottom amounts.
        appliedTabTopPadding = 0
        appliedTabBottomPadding = 0
    }

    /**
     * The top and bottom values are added to the tab's own padding once; a later call replaces
     * the amount added before. With tabTopPadding 4px and an initial 0, two calls give 4px.
     */
    private fun applyTabStyle() {
        for (i in 0 until tabCount) {
            val tv = tabsContainer.getChildAt(i)
            // Side padding is replaced outright. A tab with top padding 10 that already carries 4
            // applied gets 6 - 4 + 10 = 12 when tabTopPadding becomes 6.
            tv.setPadding(tabPaddingLeftRight, tabTopPadding - appliedTabTopPadding + tv.paddingTop, tabPaddingLeftRight, tabBottomPadding - appliedTabBottomPadding + tv.paddingBottom)

            val textView = tv.findViewById<TextView>(R.id.tabText)
            if (textView != null) {
                textView.setTextColor(textColor)
                textView.setTypeface(typeface, typefaceStyle)
                // textSize is already in pixels, so the PX unit avoids scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                if (allCaps) {
                    textView.setAllCaps(true)
                }
            }
        }
        // Records what was just added so the next call can swap it out.
        appliedTabTopPadding = tabTopPadding
        appliedTabBottomPadding = tabBottomPadding
    }

    /**
     * Linear search of tabModels for selectedTabId that returns the first matching index. It
     * returns 0 when the id is empty or no model matches, and tabModels must be non-null whenever
     * the id is not empty.
     */
    private fun getPositionBeforePullToReflash(): Int {
        if ("" != selectedTabId) {
            tabModels!!.run {
                for (i in 0 until tabModels!!.size) {
                    if (selectedTabId == tabModels!![i].id)
                        return i
                }
            }
        }
        return 0
    }

    /**
     * Pager-mode tab. The click handler compares against the pager's current item: for a different
     * tab it notifies tablistener, deselects the current tab and moves the pager, and the new
     * tab's selection then arrives through onPageSelected. Clicking the current tab reports
     * onTabReselected. A pager must be set before any click.
     */
    private fun addTab(position: Int, title: CharSequence?, tab: View) {
        val textView = tab.findViewById<TextView>(R.id.tabText)
        if (textView != null) {
            if (tabMaxLines != 0) {
                textView.maxLines = tabMaxLines
            }
            if (title != null)
                textView.text = title
        }
        tab.isFocusable = true
        tab.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                if (pager!!.currentItem != position) {
                    tablistener?.onClick(v, position)
                    val currentTab = tabsContainer.getChildAt(pager!!.currentItem)
                    deselectTab(currentTab)
                    pager!!.setCurrentItem(position, enablePagerSmoothScroll)
                } else tabReselectedListener?.onTabReselected(tab, position)
            }
        })
        // Inserting at position keeps the child index equal to the page index.
        tabsContainer.addView(tab, position, tabLayoutParams)
    }

    /**
     * Model-mode tab on a white background. The text stays INVISIBLE until a posted runnable sets
     * the title, the sp size and the side padding; with a null title nothing is posted and the
     * text stays hidden.
     */
    private fun addCustomTab(position: Int, title: CharSequence?, tab: View) {
        useCustomTabStyle = true
        val textView = tab.findViewById<TextView>(R.id.tabText)
        val padding = resources.getDimensionPixelOffset(2131165846)
        tab.setBackgroundColor(Color.WHITE)
        textView.run {
            visibility = View.INVISIBLE
            title?.let {
                post(Runnable {
                    text = it
                    textSize = selectedTextSize.toFloat()
                    setPadding(padding, 0, padding, 0)
                    visibility = View.VISIBLE
                })
            }
        }
        tab.isFocusable = true
        tab.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                // Every click deselects the previous tab and selects the clicked one, even when
                // they are the same; tablistener fires only on a change, while onTabSelected fires
                // on every click.
                val previousTab = selectedTabView
                deselectTab(selectedTabView)
                selectedTabView = tabsContainer.getChildAt(position)
                if (previousTab != selectedTabView) {
                    tablistener?.onClick(v, position)
                }
                selectTab(selectedTabView)
                tabReselectedListener?.onTabSelected(selectedTabView, position, tabModels!![position].id)
                // Stored so a rebuild of the list reselects this id through
                // getPositionBeforePullToReflash.
                selectedTabId = tabModels!![position].id
            }
        })

        // With a nonzero selectedIndex, each added tab sets selectedTabId to that index's id; the
        // index must lie within tabModels or this throws.
        if (0 != selectedIndex) selectedTabId = tabModels!![selectedIndex].id

        tabsContainer.addView(tab, position, tabLayoutParams)
    }

    private fun createSolidColorStateList(color: Int): ColorStateList {
        // A single empty state set matches every state, so the color never changes with selection
        // or pressing.
        val states = arrayOf<IntArray>(intArrayOf())
        val colors = intArrayOf(color)
        return ColorStateList(states, colors)
    }

    private fun createTextColorStateList(normalColor: Int, selectedColor: Int, pressedColor: Int): ColorStateList {
        // A ColorStateList uses the first entry whose states match, so pressed is checked before
        // selected, and the empty set is the fallback.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(normalColor, selectedColor, pressedColor)
        return ColorStateList(states, colors)
    }

    /**
     * Scrolls so the tab at tabPosition, moved by positionOffset pixels (subtracted in RTL), sits
     * scrollOffset from the left edge plus half the indicator width.
     */
    private fun scrollToTab(tabPosition: Int, positionOffset: Int) {

        if (tabCount == 0) return

        var newScrollX = if (AppLogic.getInstance().isRtlLayout)
            tabsContainer.getChildAt(tabPosition).left - positionOffset
        else
            tabsContainer.getChildAt(tabPosition).left + positionOffset
        // The first tab at rest keeps the raw left edge. For tab 2 with left 300, scrollOffset 540
        // and an indicator 200 wide, 300 - 540 + 100 = -140, which HorizontalScrollView.scrollTo
        // clamps to 0.
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset

            // The half width comes from currentPosition and currentPositionOffset, not from
            // tabPosition.
            val indicatorCoordinates = getIndicatorCoordinates()
            newScrollX = (newScrollX + (indicatorCoordinates.second - indicatorCoordinates.first) / 2.0f).toInt()
        }
        scrollTo(newScrollX, 0)
    }

    /**
     * Mirror of deselectTab: sets isSelected for the state-list color, applies
     * selectedTypefaceStyle with the configured typeface, and notifies a CustomTabProvider
     * adapter.
     */
    private fun selectTab(tab: View?) {
        if (tab != null) {
            tab.findViewById<TextView>(R.id.tabText)?.run {
                isSelected = true
                setTypeface(typeface, selectedTypefaceStyle)
                if (useCustomTabStyle) {
                    setTextColor(Color.WHITE)
                    // selected custom tab background
                    background = resources.getDrawable(2131231294)
                }
            }

            if (usesCustomTabProvider) {
                val adapter = pager?.adapter
                if (adapter != null) {
                    (adapter as CustomTabProvider).onTabSelected(tab)
                }
            }
        }
    }

    /**
     * models must be non-null. It rebuilds every tab in model mode, and the posted selectTabAt
     * runs after the new views are attached.
     */
    fun setTabs(models: List<SubtabModel>?, selectedPosition: Int) {
        selectedIndex = selectedPosition
        tabModels = models
        tabsContainer.removeAllViews()
        tabCount = tabModels!!.size
        for (i in 0 until tabCount) {
            val tab = ItemTopicTabBgBinding.inflate(LayoutInflater.from(context), this, false).root
            // An empty displayName falls back to the model id, so a model with id "a" and
            // displayName "" shows "a".
            val title = if ("" == tabModels!![i].displayName) tabModels!![i].id else tabModels!![i].displayName
            addCustomTab(i, title, tab)
        }

        applyBaseTabStyle()
        post { selectTabAt(0) }
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getDividerColor(): Int {
        return dividerColor
    }

    fun getDividerPadding(): Int {
        return dividerPadding
    }

    fun getDividerWidth(): Int {
        return dividerWidth
    }

    fun getIndicatorColor(): Int {
        return indicatorColor
    }

    /**
     * Linear interpolation between the current tab and the next one. For a current tab from 0 to
     * 100, a next tab from 100 to 250 and an offset of 0.4, the result is from 40 to 160. It needs
     * a tab at currentPosition; callers in this class check tabCount first.
     */
    fun getIndicatorCoordinates(): Pair<Float, Float> {

        val currentView = tabsContainer.getChildAt(currentPosition)
        var coords = Pair(currentView.left.toFloat(), currentView.right.toFloat())

        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            val nextTab = tabsContainer.getChildAt(currentPosition + 1)
            coords = Pair(currentPositionOffset * nextTab.left + (1f - currentPositionOffset) * coords.first,
                    currentPositionOffset * nextTab.right + (1f - currentPositionOffset) * coords.second)
        }

        return coords
    }

    fun getIndicatorHeight(): Int {
        return indicatorHeight
    }

    fun getScrollOffset(): Int {
        return scrollOffset
    }

    fun getShouldExpand(): Boolean {
        return shouldExpand
    }

    fun getTabBackground(): Int {
        return tabBackground
    }

    fun getTabPaddingLeftRight(): Int {
        return tabPaddingLeftRight
    }

    fun getTabsContainer(): LinearLayout {
        return tabsContainer
    }

    fun getTextColor(): ColorStateList? {
        return textColor
    }

    fun getTextSize(): Int {
        return textSize
    }

    fun getUnderlineColor(): Int {
        return underlineColor
    }

    fun getUnderlineHeight(): Int {
        return underlineHeight
    }

    /**
     * Re-registers the observer after a detach. The flag prevents a second registration, which a
     * DataSetObservable rejects with IllegalStateException.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        pager?.run {
            adapter?.run {
                if (!adapterObserver.isRegistered()) {
                    registerDataSetObserver(adapterObserver)
                    adapterObserver.setRegistered(true)
                }
            }
        }
    }

    /**
     * Unregistering while detached stops adapter changes from rebuilding the tabs until the view
     * is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        pager?.run {
            adapter?.run {
                if (adapterObserver.isRegistered()) {
                    unregisterDataSetObserver(adapterObserver)
                    adapterObserver.setRegistered(false)
                }
            }
        }
    }

    /**
     * Draws dividers, then the underline, then the indicator, so the indicator paints over the
     * underline.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isInEditMode || tabCount == 0) return

        val height = height

        // draw divider
        if (dividerWidth > 0) {
            dividerPaint.strokeWidth = dividerWidth.toFloat()
            dividerPaint.color = dividerColor
            for (i in 0 until tabCount - 1) {
                val tab = tabsContainer.getChildAt(i)
                // A vertical line at the right edge of each tab except the last, inset by
                // dividerPadding at the top and bottom.
                canvas.drawLine(tab.right.toFloat(), dividerPadding.toFloat(), tab.right.toFloat(), (height - dividerPadding).toFloat(), dividerPaint)
            }
        }

        // draw underline
        if (underlineHeight > 0) {
            indicatorPaint.color = underlineColor
            // Spans the container width plus the edge paddings, in a bar underlineHeight tall at
            // the bottom.
            canvas.drawRect(edgePaddingLeft.toFloat(), (height - underlineHeight).toFloat(), (tabsContainer.width + edgePaddingRight).toFloat(), height.toFloat(), indicatorPaint)
        }

        // draw indicator line
        if (indicatorHeight > 0) {
            indicatorPaint.color = indicatorColor

            val indicatorCoordinates = getIndicatorCoordinates()
            val firstLeft = indicatorCoordinates.first
            val firstRight = indicatorCoordinates.second

            // Here indicatorPadding acts as the indicator's length, centered on the tab. For a
            // span from 40 to 160 with a value of 30, the bar runs from 85 to 115, and circles of
            // radius indicatorHeight / 2 round both ends.
            if (indicatorPadding > 0) {
                val drawingLeft = firstLeft + (firstRight - firstLeft - indicatorPadding) / 2
                val drawingRight = firstLeft + (firstRight - firstLeft + indicatorPadding) / 2

                indicatorPaint.color = indicatorColor
                canvas.drawCircle(edgePaddingLeft + drawingLeft, (height - indicatorHeight / 2).toFloat(), (indicatorHeight / 2).toFloat(), indicatorPaint)
                canvas.drawRect(edgePaddingLeft + drawingLeft, (height - indicatorHeight).toFloat(), edgePaddingLeft + drawingRight, height.toFloat(), indicatorPaint)
                canvas.drawCircle(edgePaddingLeft + drawingRight, (height - indicatorHeight / 2).toFloat(), (indicatorHeight / 2).toFloat(), indicatorPaint)
            } else canvas.drawRect(edgePaddingLeft + firstLeft, (height - indicatorHeight).toFloat(), edgePaddingLeft + firstRight, height.toFloat(), indicatorPaint)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Full width drops both edge paddings, so the container's minimum width becomes the whole
        // view width.
        if (forceFullWidth && tabsContainer.childCount > 0) {
            val firstTab = tabsContainer.getChildAt(0)
            val halfEdgePadding = firstTab.measuredWidth / 2
            edgePaddingRight = 0
            edgePaddingLeft = 0
        }

        if (forceFullWidth || edgePaddingLeft > 0 || edgePaddingRight > 0) {
            val minWidth = if (forceFullWidth) width else (width - edgePaddingLeft - edgePaddingRight)
            tabsContainer.minimumWidth = minWidth
            // Lets the tabs and drawing extend into the edge padding area.
            clipToPadding = false
        }
        setPadding(edgePaddingLeft, paddingTop, edgePaddingRight, paddingBottom)

        if (scrollOffset == 0) scrollOffset = width / 2 - edgePaddingLeft

        // Runs on every layout. Without a pager, the id lookup chooses the tab, so a selectedTabId
        // matching model 3 gives position 3, and any scroll progress is discarded.
        currentPosition = pager?.currentItem ?: getPositionBeforePullToReflash()
        currentPositionOffset = 0f
        scrollToTab(currentPosition, 0)
        updateTabStates(currentPosition)
    }

    /**
     * The cast assumes the state came from onSaveInstanceState. The following requestLayout makes
     * onLayout recompute currentPosition from the pager or the id lookup.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        currentPosition = savedState.position
        if (currentPosition != 0 && tabsContainer.childCount > 0) {
            deselectTab(tabsContainer.getChildAt(0))
            selectTab(tabsContainer.getChildAt(currentPosition))
        }
        requestLayout()
    }

    /**
     * Besides the super state, only currentPosition is saved.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.position = currentPosition
        return savedState
    }

    /**
     * Read only by later styling passes, which turn all caps on when it is true and leave the
     * TextView as it is when it is false.
     */
    fun setAllCaps(allCaps: Boolean) {
        this.allCaps = allCaps
    }

    fun setDividerColor(dividerColor: Int) {
        this.dividerColor = dividerColor
        invalidate()
    }

    fun setDividerPadding(dividerPaddingPx: Int) {
        dividerPadding = dividerPaddingPx
        invalidate()
    }

    fun setDividerWidth(dividerWidthPx: Int) {
        dividerWidth = dividerWidthPx
        invalidate()
    }

    fun setDividerColorResource(resId: Int) {
        dividerColor = ContextCompat.getColor(context, resId)
        invalidate()
    }

    fun setEnablePagerSmoothScroll(isEnable: Boolean) {
        enablePagerSmoothScroll = isEnable
    }

    /**
     * Affects only tabs added afterwards, and does not change shouldExpand.
     */
    fun setExpandTabs(shouldExpandTabs: Boolean) {
        tabLayoutParams = if (shouldExpandTabs)
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        else
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setIndicatorColor(indicatorColor: Int) {
        this.indicatorColor = indicatorColor
        invalidate()
    }

    fun setIndicatorColorResource(resId: Int) {
        indicatorColor = ContextCompat.getColor(context, resId)
        invalidate()
    }

    /**
     * Only redraws; the bottom padding reserved in the constructor by updatePaddingBottom is left
     * as it was.
     */
    fun setIndicatorHeight(indicatorLineHeightPx: Int) {
        indicatorHeight = indicatorLineHeightPx
        invalidate()
    }

    /**
     * Receives every pager callback after this strip has handled it.
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        tablistener = listener
    }

    fun setOnTabReselectedListener(listener: OnTabReselectedListener?) {
        tabReselectedListener = listener
    }

    /**
     * Takes effect at the next scrollToTab; invalidate does not scroll.
     */
    fun setScrollOffset(scrollOffsetPx: Int) {
        scrollOffset = scrollOffsetPx
        invalidate()
    }

    fun setSelectedTypefaceStyle(textStyle: Int) {
        selectedTypefaceStyle = textStyle
        applyTabStyle()
    }

    /**
     * tabLayoutParams is left unchanged here; setExpandTabs is what changes it.
     */
    fun setShouldExpand(shouldExpand: Boolean) {
        this.shouldExpand = shouldExpand
        if (pager != null) {
            requestLayout()
        }
    }

    fun setTabBackground(resId: Int) {
        tabBackground = resId
    }

    fun setTabBottomPadding(tabBottomPadding: Int) {
        this.tabBottomPadding = tabBottomPadding
        applyTabStyle()
    }

    /**
     * Like setTabs with position 0, so addCustomTab does not seed selectedTabId and any stored id
     * still drives the reselection lookup.
     */
    fun setTabByModels(models: List<SubtabModel>) {
        tabModels = models
        tabsContainer.removeAllViews()
        tabCount = tabModels!!.size
        selectedIndex = 0
        for (i in 0 until tabCount) {
            val tab = ItemTopicTabBgBinding.inflate(LayoutInflater.from(context), this, false).root
            val title = if ("" == tabModels!![i].displayName) tabModels!![i].id else tabModels!![i].displayName
            addCustomTab(i, title, tab)
        }
        applyBaseTabStyle()
        post { selectTabAt(0) }
    }

    fun setTabLayoutParams(tabLayoutParams: LinearLayout.LayoutParams) {
        this.tabLayoutParams = tabLayoutParams
    }

    fun setTabPaddingLeftRight(paddingPx: Int) {
        tabPaddingLeftRight = paddingPx
        applyTabStyle()
    }

    fun setTabTopPadding(tabTopPaddingPx: Int) {
        tabTopPadding = tabTopPaddingPx
        applyTabStyle()
    }

    /**
     * Uses the same color in every state, so selecting a tab no longer changes its text color.
     */
    fun setTextColor(color: Int) {
        setTextColor(createSolidColorStateList(color))
    }

    fun setTextColor(textColor: ColorStateList?) {
        this.textColor = textColor
        applyTabStyle()
    }

    /**
     * The value is in pixels, since applyTabStyle applies it with the PX unit.
     */
    fun setTextSize(titleSize: Int) {
        textSize = titleSize
        applyTabStyle()
    }

    fun setTextColorResource(resId: Int) {
        setTextColor(ContextCompat.getColor(context, resId))
    }

    fun setTextColorStateListResource(resId: Int) {
        setTextColor(ContextCompat.getColorStateList(context, resId))
    }

    fun setUnderlineColor(underlineColor: Int) {
        this.underlineColor = underlineColor
        invalidate()
    }

    fun setUnderlineColorResource(resId: Int) {
        underlineColor = ContextCompat.getColor(context, resId)
        invalidate()
    }

    fun setUnderlineHeight(underlineHeightPx: Int) {
        underlineHeight = underlineHeightPx
        invalidate()
    }

    fun setUnselectedTypefaceStyle(textStyle: Int) {
        unselectedTypefaceStyle = textStyle
        applyTabStyle()
    }

    /**
     * Throws when the pager has no adapter. Calling it again with the same adapter registers the
     * observer again, which makes registration throw IllegalStateException.
     */
    fun setViewPager(pager: ViewPager) {
        this.pager = pager
        if (pager.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        } else {
            usesCustomTabProvider = pager.adapter is CustomTabProvider
            pager.addOnPageChangeListener(pageListener)
            pager.adapter?.run {
                registerDataSetObserver(adapterObserver)
                adapterObserver.setRegistered(true)
            }
            populateTabs()
        }
    }

    /**
     * Returns the initial empty id when i is negative or ArrayUtils reports the list empty; an
     * index at or past the size throws.
     */
    fun getTabId(i: Int): String? {
        var id: String? = ""
        if (i >= 0 && !ArrayUtils.isCollectionEmpty(tabModels)) {
            val model = tabModels!![i]
            if (model != null) {
                id = model.id
            }
        }
        return id
    }

    /**
     * Needs a pager with an adapter. The applied paddings are zeroed because new views carry none,
     * so applyTabStyle adds the full amounts; the adapter observer also calls this on every data
     * change.
     */
    fun populateTabs() {
        tabsContainer.removeAllViews()
        tabCount = pager!!.adapter!!.count
        appliedTabTopPadding = 0
        appliedTabBottomPadding = 0

        for (i in 0 until tabCount) {
            // The provider's view is used as is; the default layout is used only when the adapter
            // is not a CustomTabProvider.
            val tabView = if (usesCustomTabProvider) {
                (pager!!.adapter as CustomTabProvider).createTabView(this, i)
            } else {
                ViewerSlidingTabBinding.inflate(LayoutInflater.from(context), this, false).root
            }
            addTab(i, pager!!.adapter!!.getPageTitle(i), tabView)
        }
        applyTabStyle()
    }

    private inner class PageListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            currentPosition = position
            currentPositionOffset = positionOffset

            // Scroll progress in pixels: an offset of 0.5 on a tab 200 wide gives 100.
            val offset = if (tabCount > 0) (positionOffset * tabsContainer.getChildAt(position).width).toInt() else 0
            scrollToTab(position, offset)

            invalidate()

            pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        /**
         * updateTabStates already selects this tab and deselects all others; the calls that follow
         * repeat that for the page and its neighbours and run the CustomTabProvider callbacks
         * again.
         */
        override fun onPageSelected(position: Int) {
            updateTabStates(position)

            var tab = tabsContainer.getChildAt(position)
            selectTab(tab)
            if (position > 0) {
                tab = tabsContainer.getChildAt(position - 1)
                deselectTab(tab)
            }
            if (position < pager!!.adapter!!.count - 1) {
                tab = tabsContainer.getChildAt(position + 1)
                deselectTab(tab)
            }

            pageChangeListener?.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // When the pager settles, the strip snaps to its current item with no offset, dropping
            // any partial position left from dragging.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(pager!!.currentItem, 0)
            }
            pageChangeListener?.onPageScrollStateChanged(state)
        }
    }

    /**
     * A fun interface, so a Kotlin lambda can be passed to setOnTabClickListener.
     */
    fun interface OnTabClickListener {
        fun onClick(view: View, position: Int)
    }

    /**
     * onChanged rebuilds every tab. The registered flag is kept by setViewPager and the attach and
     * detach handlers, not by the observer itself.
     */
    private inner class PagerAdapterObserver : DataSetObserver() {

        private var registered = false

        override fun onChanged() {
            populateTabs()
        }

        fun isRegistered() = registered

        fun setRegistered(registered: Boolean) {
            this.registered = registered
        }
    }

    /**
     * Parcel layout is the super state followed by one int; writeToParcel and the private
     * constructor must keep the same order.
     */
    class SavedState : View.BaseSavedState {
        var position: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        private constructor(`in`: Parcel) : super(`in`) {
            position = `in`.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(position)
        }

        companion object {

            /**
             * Exposed as a static field, which the Parcelable framework requires for finding the
             * creator.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * onTabReselected comes from pager-mode tabs when the current page's tab is clicked;
     * onTabSelected comes from model-mode clicks and from the id-based reselection in selectTabAt.
     */
    interface OnTabReselectedListener {
        fun onTabReselected(newSelectedView: View?, position: Int)
        fun onTabSelected(newSelectedView: View?, position: Int, tabModelId: String)
    }

    interface CustomTabProvider {
        /**
         * The parent passed is this strip, not the container. The returned view is added to the
         * container at position, and a TextView with id tabText inside it receives the text
         * styling.
         */
        fun createTabView(parent: ViewGroup, position: Int): View

        /**
         * @param view tab created by [createTabView] that is being deselected
         */
        fun onTabDeselected(view: View)

        /**
         * @param view tab created by [createTabView] that is being selected
         */
        fun onTabSelected(view: View)
    }

}
