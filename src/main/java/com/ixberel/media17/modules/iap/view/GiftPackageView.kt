/*
 * A card view for one gift package that is rebuilt whenever giftPackage is assigned. It loads the
 * header and discount images and fills two product grids, one for products and one for bonuses. It
 * then picks a PackageLayoutType from the two list sizes, and that type later decides which
 * container toggleMore expands or clamps. It wires rule, buy and more clicks to log events and to
 * the caller's callbacks. For purchasable packages it runs a per-view HandlerTimer that redraws
 * the countdown and fires onCountdownEnd once. The timer is torn down on restart, at expiry and on
 * detach.
 */
package com.ixberel.media17.modules.iap.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.iap.adapter.GiftPackageAdapter
import com.ixberel.media17.modules.iap.model.GiftPackageModel
import com.ixberel.media17.modules.iap.model.ProductModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.I18nTokenUtils
import java.util.Formatter

class GiftPackageView @JvmOverloads constructor(
    activityContext: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(activityContext, attrs, defStyleAttr) {

    companion object {
        /**
         * Used twice: as the column count cap for the grids and as the item count above which a
         * list gets a fixed-height, expandable container.
         */
        private const val PRODUCT_SPAN_SIZES = 3
    }

    enum class PackageLayoutType {
        NORMAL,
        GIFT_LIST_FIX_HEIGHT,
        BONUS_LIST_FIX_HEIGHT,
        TWO_LIST_FIX_HEIGHT
    }

    private val context: Context = activityContext

    lateinit var topImage: ImageView
    lateinit var btnRule: View
    lateinit var countdownV: TextView
    lateinit var bonusTitleV: View
    lateinit var recyclerV1: RecyclerView
    lateinit var recyclerV2: RecyclerView
    lateinit var btnBuy: TextView
    lateinit var btnMore: View
    lateinit var countdownTitle: View
    lateinit var countdownIcon: View
    lateinit var moreTV: TextView
    lateinit var moreIV: ImageView
    lateinit var giftLayout: FrameLayout
    lateinit var bonusLayout: FrameLayout
    lateinit var contentLayout: View
    lateinit var purchasedIV: View
    lateinit var bonusIcon: ImageView
    lateinit var titleTV: TextView

    /**
     * Holds the timer that refreshCountdown ticks on. It is kept so that a restart, expiry or
     * detach can destroy the previous one and no two timers update the same text.
     */
    var handlerTimer: HandlerTimer? = null

    /**
     * The single-list clamp height is twice the two-list clamp. The smaller one is applied only to
     * the bonus container, for when both lists are shown.
     */
    private val singleListFixHeight: Int = CalculationUtil.dpToPx(220f, getContext())
    private val twoListFixHeight: Int = CalculationUtil.dpToPx(110f, getContext())

    /**
     * Written only by updateLayoutType and read by toggleMore. It tells the toggle which container
     * to resize and back to which height.
     */
    var type: PackageLayoutType = PackageLayoutType.NORMAL

    /**
     * Every assignment rebuilds the whole card through updateViews. Assigning null leaves the
     * current contents on screen untouched.
     */
    var giftPackage: GiftPackageModel? = null
        set(value) {
            field = value
            updateViews()
        }

    var adapter1: GiftPackageAdapter = GiftPackageAdapter()
    var adapter2: GiftPackageAdapter = GiftPackageAdapter()

    /**
     * True while the clamped list is expanded. toggleMore flips it and swaps the label and arrow
     * to match.
     */
    var isMore: Boolean = false
    var countDownColorChanged = false

    var contentType: ContentType? = null
    var contentID: String? = null

    /**
     * Receives the description texts first and the image URLs second. The two lists are parallel
     * by index.
     */
    var onRuleClick: ((List<String>, List<String>) -> Unit)? = null
    var onPurchaseClick: ((GiftPackageModel) -> Unit)? = null
    var onCountdownEnd: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.gift_package_view, this)
        bindViews()
    }

    /**
     * Cases are tried in order, so each branch also assumes the earlier ones failed. Products 2
     * and bonuses 5 fall past the first two into TWO_LIST_FIX_HEIGHT, and only the bonus container
     * is clamped to 110dp. Products 5 and bonuses 0 give GIFT_LIST_FIX_HEIGHT with the gift
     * container at 220dp. Products 5 and bonuses 2 reach else, which is NORMAL with the more
     * button hidden. Fixed-height branches leave btnMore's visibility as it already is.
     */
    private fun updateLayoutType(productSize: Int, addonSize: Int) {
        when {
            productSize <= PRODUCT_SPAN_SIZES && addonSize <= PRODUCT_SPAN_SIZES -> {
                type = PackageLayoutType.NORMAL
                btnMore.visibility = View.GONE
            }
            productSize == 0 && addonSize > PRODUCT_SPAN_SIZES -> {
                type = PackageLayoutType.BONUS_LIST_FIX_HEIGHT
                bonusLayout.layoutParams.height = singleListFixHeight
                bonusLayout.requestLayout()
            }
            productSize <= PRODUCT_SPAN_SIZES -> {
                type = PackageLayoutType.TWO_LIST_FIX_HEIGHT
                bonusLayout.layoutParams.height = twoListFixHeight
                bonusLayout.requestLayout()
            }
            addonSize == 0 && productSize > PRODUCT_SPAN_SIZES -> {
                type = PackageLayoutType.GIFT_LIST_FIX_HEIGHT
                giftLayout.layoutParams.height = singleListFixHeight
                giftLayout.requestLayout()
            }
            else -> {
                type = PackageLayoutType.NORMAL
                btnMore.visibility = View.GONE
            }
        }
    }

    /**
     * Dims the content, header and title to 30% and shows the purchased mark. It hides the
     * countdown, more and rule controls, so an unavailable package cannot be expanded or show a
     * timer.
     */
    private fun applyPurchasedStyle() {
        contentLayout.alpha = 0.3f
        topImage.alpha = 0.3f
        titleTV.alpha = 0.3f
        purchasedIV.visibility = View.VISIBLE
        countdownV.visibility = View.GONE
        countdownTitle.visibility = View.GONE
        countdownIcon.visibility = View.GONE
        btnMore.visibility = View.GONE
        btnRule.visibility = View.GONE
    }

    private fun bindViews() {
        topImage = findViewById(R.id.top_img)
        btnRule = findViewById(R.id.rule_img)
        countdownV = findViewById(R.id.count_down_txt)
        bonusTitleV = findViewById(R.id.bonus_title_layout)
        recyclerV1 = findViewById(R.id.main_gift_recycler)
        recyclerV2 = findViewById(R.id.bonus_gift_recycler)
        btnBuy = findViewById(R.id.buy_btn)
        btnMore = findViewById(R.id.more_layout)
        moreTV = findViewById(R.id.tv_more)
        moreIV = findViewById(R.id.iv_more)
        giftLayout = findViewById(R.id.layout_gift_container)
        bonusLayout = findViewById(R.id.layout_bonus_container)
        contentLayout = findViewById(R.id.content_layout)
        purchasedIV = findViewById(R.id.purchased_img)
        bonusIcon = findViewById(R.id.bonus_icon)
        countdownTitle = findViewById(R.id.count_down_title)
        countdownIcon = findViewById(R.id.count_down_img)
        titleTV = findViewById(R.id.tv_title)
    }

    /**
     * Columns follow the item count up to three: 1 item gives 1 column and 2 give 2. Any other
     * count, including 0, gives 3.
     */
    private fun createGridLayoutManager(itemCount: Int): GridLayoutManager {
        val spanCount = when (itemCount) {
            1 -> 1
            2 -> 2
            else -> 3
        }
        return GridLayoutManager(context, spanCount)
    }

    /**
     * Any running timer is destroyed before a new one is made, so repeated package assignments
     * leave at most one timer per view. An endTime of 0 or less means no deadline and hides all
     * three countdown views.
     */
    private fun startCountdown(endTime: Long, startHighlightTime: Long) {
        handlerTimer?.destroy()
        handlerTimer = null
        if (endTime > 0) {
            handlerTimer = HandlerTimer().apply {
                postRepeating({
                    refreshCountdown(endTime, startHighlightTime)
                }, 0, 1000)
            }
        } else {
            countdownV.visibility = View.GONE
            countdownTitle.visibility = View.GONE
            countdownIcon.visibility = View.GONE
        }
    }

    private fun updateViews() {
        // The lambda parameter shadows the property. The rule and buy listeners capture this
        // snapshot, while the more listener reads the property at click time.
        giftPackage?.let { giftPackage ->
            with(LoadImageExt) {
                topImage.loadUrl(giftPackage.addons.titleImageURL)
            }

            // The bonus section title appears only when both lists have items, so a card with a
            // single list shows no separating header.
            if (!ArrayUtils.isCollectionEmpty(giftPackage.merchandise.products)
                && !ArrayUtils.isCollectionEmpty(giftPackage.merchandise.bonuses)) {
                bonusTitleV.visibility = View.VISIBLE
            } else {
                bonusTitleV.visibility = View.GONE
            }

            // Both lists are bound before updateLayoutType runs, so the container heights it sets
            // apply to grids that already hold their data.
            setProductList(giftPackage.merchandise.products)
            setAddonList(giftPackage.merchandise.bonuses)
            updateLayoutType(giftPackage.merchandise.products?.size ?: 0, giftPackage.merchandise.bonuses?.size ?: 0)

            // The rule button gets a listener only when a description list exists. Otherwise it
            // keeps whatever listener or none it had before.
            giftPackage.addons.description?.let { descriptionList ->
                val refList = ArrayList<String>()
                val descList = ArrayList<String>()
                for (description in descriptionList) {
                    refList.add(description.imageURL)
                    // Each description's text is converted from its token form to a spanned string
                    // and then flattened to plain text for the callback.
                    descList.add(I18nTokenUtils.toSpanned(description.text).toString())
                }
                btnRule.setOnClickListener(object : View.OnClickListener {
                    @DeprecatedGenericLogEvent
                    override fun onClick(v: View) {
                        GenericLogEventTag.TagBuilder(v)
                            .prefix("current")
                            .component(
                                ComponentType.GIFT_PACKAGE_PURCHASE.componentName, giftPackage.merchandise.merchandiseID
                            )
                            .build()
                            .sendViewLogEvent(v)
                        onRuleClick?.invoke(descList, refList)
                    }
                })
            }
            titleTV.text = I18nTokenUtils.toSpanned(giftPackage.addons.title)
            btnBuy.setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(v: View) {
                    GenericLogEventTag.TagBuilder(v)
                        .prefix("current")
                        .traceApiName("pay")
                        .component(
                            ComponentType.GIFT_PACKAGE_PURCHASE.componentName, giftPackage.merchandise.merchandiseID
                        )
                        .build()
                        .sendViewLogEvent(v)
                    onPurchaseClick?.invoke(giftPackage)
                }
            })

            btnMore.setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(it: View) {
                    // The log tag names the action about to happen: collapse when expanded,
                    // see-more when collapsed. It is read before toggleMore flips isMore.
                    GenericLogEventTag.TagBuilder(if (isMore) "collapse_btn" else "seeMore_btn")
                        .prefix("current")
                        .component(
                            ComponentType.GIFT_PACKAGE_PURCHASE.componentName,
                            this@GiftPackageView.giftPackage?.merchandise?.merchandiseID
                        )
                        .build()
                        .sendViewLogEvent(moreTV)
                    toggleMore()
                }
            })

            // An empty or null discount URL skips loading, so bonusIcon keeps its earlier image.
            if (!TextUtils.isEmpty(giftPackage.addons.discountImageURL)) {
                with(LoadImageExt) {
                    bonusIcon.loadUrl(giftPackage.addons.discountImageURL)
                }
            }

            // Status 0 is the only state treated as purchasable and is the only path that starts
            // the countdown. Any other status disables the buy button and applies the purchased
            // style.
            if (giftPackage.status == 0) {
                btnBuy.isEnabled = true
                startCountdown(giftPackage.addons.endTime, giftPackage.addons.startHighlightTime)
            } else {
                btnBuy.isEnabled = false
                applyPurchasedStyle()
            }

            // Without a price the buy button keeps its previous text.
            giftPackage.price?.let {
                btnBuy.text = context.getString(R.string.gift_package_buy, it)
            }
        }
    }

    /**
     * A null list hides the grid, while an empty list leaves it visible with no new adapter data.
     * With one or two items the grid is narrowed to 250dp so the few cells are not spread across
     * the full width.
     */
    private fun setAddonList(list: List<ProductModel>?) {
        if (list != null) {
            with(recyclerV2) {
                if (list.isNotEmpty()) {
                    visibility = View.VISIBLE
                    adapter = adapter2
                    layoutManager = createGridLayoutManager(list.size)

                    if (list.size < PRODUCT_SPAN_SIZES) {
                        layoutParams.width = CalculationUtil.dpToPx(250f, context)
                    }

                    setHasFixedSize(false)
                    adapter2.submitList(list)
                } else {
                    visibility = View.VISIBLE
                }
            }
        } else {
            recyclerV2.visibility = View.GONE
        }
    }

    /**
     * Same rules as setAddonList, applied to the product grid and adapter1.
     */
    private fun setProductList(list: List<ProductModel>?) {
        if (list != null) {
            with(recyclerV1) {
                if (list.isNotEmpty()) {
                    visibility = View.VISIBLE
                    adapter = adapter1
                    layoutManager = createGridLayoutManager(list.size)

                    if (list.size < PRODUCT_SPAN_SIZES) {
                        layoutParams.width = CalculationUtil.dpToPx(250f, context)
                    }

                    setHasFixedSize(false)
                    adapter1.submitList(list)
                } else {
                    visibility = View.VISIBLE
                }
            }
        } else {
            recyclerV1.visibility = View.GONE
        }
    }

    /**
     * Flips isMore and returns the new value through the if expression. Collapsing puts back the
     * exact clamp that updateLayoutType chose for the current type, and expanding switches that
     * container to WRAP_CONTENT. For NORMAL only the label and arrow change.
     */
    private fun toggleMore() {
        isMore = if (isMore) {
            moreTV.setText(R.string.gift_package_view_more)
            moreIV.setImageResource(R.drawable.down_triangle_large)
            when (type) {
                PackageLayoutType.GIFT_LIST_FIX_HEIGHT -> {
                    giftLayout.layoutParams.height = singleListFixHeight
                    giftLayout.requestLayout()
                }
                PackageLayoutType.BONUS_LIST_FIX_HEIGHT -> {
                    bonusLayout.layoutParams.height = singleListFixHeight
                    bonusLayout.requestLayout()
                }
                PackageLayoutType.TWO_LIST_FIX_HEIGHT -> {
                    bonusLayout.layoutParams.height = twoListFixHeight
                    bonusLayout.requestLayout()
                }
                else -> {
                    // do nothing
                }
            }
            false
        } else {
            moreTV.setText(R.string.gift_package_view_stow)
            moreIV.setImageResource(R.drawable.up_triangle_large)
            when (type) {
                PackageLayoutType.GIFT_LIST_FIX_HEIGHT -> {
                    giftLayout.layoutParams.height = LayoutParams.WRAP_CONTENT
                    giftLayout.requestLayout()
                }
                PackageLayoutType.BONUS_LIST_FIX_HEIGHT -> {
                    bonusLayout.layoutParams.height = LayoutParams.WRAP_CONTENT
                    bonusLayout.requestLayout()
                }
                PackageLayoutType.TWO_LIST_FIX_HEIGHT -> {
                    bonusLayout.layoutParams.height = LayoutParams.WRAP_CONTENT
                    bonusLayout.requestLayout()
                }
                else -> {
                    // do nothing
                }
            }
            true
        }
    }

    /**
     * endTime is in seconds like Singleton.getCurrentTimeSeconds, and the difference is scaled to
     * milliseconds before being split into units. For 90061 seconds left: 90061000 ms gives 1 day,
     * then 3661000 ms remain, giving 1 hour, then 61000 ms, giving 1 minute and 1 second. The text
     * is the one-day string formatted with 1, followed by two spaces and 01:01:01.
     */
    private fun refreshCountdown(endTime: Long, startHighlightTime: Long) {
        val timerJump = (endTime - Singleton.getCurrentTimeSeconds()) * 1000
        if (timerJump > 0) {
            val day = 1000 * 60 * 60 * 24
            val hour = 1000 * 60 * 60
            val min = 1000 * 60
            val sec = 1000

            val time_day = timerJump / day
            val time_hour_rimpde = timerJump % day
            val time_hour = time_hour_rimpde / hour
            val time_min_rimpde = time_hour_rimpde % hour
            val time_min = time_min_rimpde / min
            val time_sec_rimpde = time_min_rimpde % min
            val time_sec = time_sec_rimpde / sec

            var text = ""
            // With less than a day left the text is empty here, so only HH:MM:SS is shown. Two or
            // more days use the plural resource and exactly one uses the singular.
            if (time_day > 1) {
                text = context?.getString(R.string.full_ddhhmmss_day) ?: ""
            } else if (time_day == 1L) {
                text = context?.getString(R.string.full_ddhhmmss_one_day) ?: ""
            }

            if ("" != text) {
                val formatter = Formatter()
                formatter.flush()
                text = formatter.format(text, time_day).toString() + "  "
                formatter.close()
            }

            // Each unit is zero-padded to two digits, so 5 hours reads 05. Hours stay below 24
            // because whole days were removed first.
            if (time_hour > 9) {
                text += time_hour.toString() + ":"

            } else {
                text += "0" + time_hour.toString() + ":"
            }
            if (time_min > 9) {
                text += time_min.toString() + ":"

            } else {
                text += "0" + time_min.toString() + ":"
            }
            if (time_sec > 9) {
                text += time_sec

            } else {
                text += "0" + time_sec
            }
            // The flag makes the colour switch happen once per view. Later ticks skip the resource
            // lookup even though the condition stays true.
            if (!countDownColorChanged && Singleton.getCurrentTimeSeconds() >= startHighlightTime) {
                countDownColorChanged = true
                countdownV.setTextColor(ContextCompat.getColor(context, R.color.pink_color))
            }
            countdownV.text = text
        } else {
            // The repeating timer is stopped here, so the end callback runs once.
            handlerTimer?.destroy()
            handlerTimer = null
            onCountdownEnd?.invoke()
        }
    }

    /**
     * Stops ticking once the view leaves the window. The countdown does not resume on reattach
     * until giftPackage is assigned again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handlerTimer?.destroy()
        handlerTimer = null

    }

}
