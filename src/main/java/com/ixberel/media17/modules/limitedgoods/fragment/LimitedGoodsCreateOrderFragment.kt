/*
 * Lets the user place a buy or sell order for one goods item. Two tabs switch the mode, two amount
 * inputs take the quantity and the price, and their product is shown as the total. A presenter
 * passed through newInstance is attached with an update view during onActivityCreated and asked to
 * refresh the goods. Its showGood callback stores the model and calls refresh, which redraws
 * labels, resets the input ranges and clears the total for the current mode. Input listeners
 * recalculate the total on every change and route limit messages to the hosting
 * LimitedGoodsExchangeActivity. Clicks go through onClick into handleClickWithLog, which resolves
 * a page name, may send a generic log event, and then runs handleButtonClick to switch tabs,
 * submit the order to the presenter or open the rules dialog.
 */
package com.ixberel.media17.modules.limitedgoods.fragment

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogCode
import com.fenvolor.core.logevent.generic.extensions.getLogData
import com.fenvolor.core.logevent.generic.extensions.getLogId
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.common.ui.AmountEditTextView
import com.ixberel.media17.modules.limitedgoods.activity.LimitedGoodsExchangeActivity
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsExchangeMainContract
import com.ixberel.media17.modules.limitedgoods.model.GoodModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import kotlin.math.max

class LimitedGoodsCreateOrderFragment : Fragment(), View.OnClickListener {
    /**
     * The current mode is sent with the order to exchangeGood and to the rules dialog.
     */
    enum class ActionType {
        UNKNOWN, BUY, SELL
    }

    /**
     * While this is null, init attaches no view and submit clicks do nothing.
     */
    private var presenter: LimitedGoodsExchangeMainContract.LimitedGoodsExchangeMainPresenter? = null
    private lateinit var rootView: View
    /**
     * Null until the presenter delivers a model through showGood. While it is null, refresh stops
     * after drawing the tabs, and the update helpers that dereference it are reached only from
     * refresh, past that check.
     */
    private var goodModel: GoodModel? = null
    /**
     * Starts as BUY and is reset to BUY by init; only the tab clicks change it.
     */
    private var actionType = ActionType.BUY
    private lateinit var buyTab: TextView
    private lateinit var sellTab: TextView
    private lateinit var ownedCountText: TextView
    private lateinit var priceInfoText: TextView
    private lateinit var totalText: TextView
    private lateinit var submitButton: TextView
    private lateinit var ruleLink: TextView
    private lateinit var amountInput: AmountEditTextView
    private lateinit var priceInput: AmountEditTextView
    private var totalAmount: Long = 0
    /**
     * maxPrice is passed as the first argument of the price input's range, and minAmount as the
     * first argument of the amount input's range.
     */
    private var maxPrice: Long = 999999
    private var minAmount = 500
    /**
     * Handed to the presenter in init. isActive answers with isAdded, and showGood stores the
     * model and redraws the screen.
     */
    private val updateView: LimitedGoodsExchangeMainContract.UpdateFragmentView = object : LimitedGoodsExchangeMainContract.UpdateFragmentView {
        override fun showLoading() {
            submitButton.isEnabled = true
        }

        override fun showGood(model: GoodModel) {
            goodModel = model
            refresh()
        }

        override fun isActive(): Boolean {
            return isAdded
        }
    }
    /**
     * In BUY mode, and in SELL mode when the amount equals minAmount (500), the balance message is
     * shown; every other SELL case falls through to the owned-quantity message.
     */
    private val amountListener: AmountEditTextView.AmountChangeListener = object : AmountEditTextView.AmountChangeListener{
        override fun onMaxReached() {
            val message: String
            message = if (ActionType.BUY == actionType) {
                getString(R.string.message_insufficient_balance)
            } else if (amountInput.currentAmount == minAmount.toLong()) {
                getString(R.string.message_insufficient_balance)
            } else { //超過持有商品數量
                getString(R.string.message_exceed_own_quantity)
            }
            showMessage(message, true)
        }

        override fun onMinReached() {
            val message = getString(R.string.message_min_limit_500)
            showMessage(message, true)
        }

        override fun onAmountChanged() {
            recalculateTotal()
        }
    }

    /**
     * Messages reach the user only when the host activity is a LimitedGoodsExchangeActivity; under
     * any other host they are dropped.
     */
    private fun showMessage(message: String, isError: Boolean) {
        val activity = activity
        if (activity is LimitedGoodsExchangeActivity) {
            (activity as LimitedGoodsExchangeActivity).showNotice(
                message,
                isError
            )
        }
    }

    /**
     * Example: an amount of 500 and a price of 12 give a total of 6000, which is passed through
     * formatLongWithCommas for display. A zero amount or price gives 0 and disables submit.
     */
    private fun recalculateTotal() {
        totalAmount = amountInput.currentAmount * priceInput.currentAmount
        updateTotalText(Singleton.formatLongWithCommas(totalAmount))
        submitButton.isEnabled = totalAmount > 0
    }

    /**
     * Works like the amount listener: hitting a limit shows an error notice, and any change
     * recomputes the total.
     */
    private val priceListener: AmountEditTextView.AmountChangeListener =
        object : AmountEditTextView.AmountChangeListener {
            override fun onMaxReached() {
                showMessage(getString(R.string.message_price_exceeds_limit), true)
            }

            override fun onMinReached() {
                showMessage(getString(R.string.message_price_invalid), true)
            }

            override fun onAmountChanged() {
                recalculateTotal()
            }
    }

    /**
     * Views are bound before init because init registers listeners on them. recalculateTotal then
     * sets the total and the submit state from the inputs' starting values.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        init()
        recalculateTotal()
    }

    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        handleClickWithLog(this, v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    /**
     * rootView is set in onCreateView, which runs first. The rule link gets its underline by
     * adding the flag to its existing paint flags.
     */
    private fun bindViews() {
        buyTab = rootView.findViewById(R.id.BUY_TAB)
        sellTab = rootView.findViewById(R.id.SELL_TAB)
        ownedCountText = rootView.findViewById(R.id.ownedCountText)
        priceInfoText = rootView.findViewById(R.id.priceInfoText)
        totalText = rootView.findViewById(R.id.totalText)
        submitButton = rootView.findViewById(R.id.submitButton)
        amountInput = rootView.findViewById(R.id.amountInput)
        priceInput = rootView.findViewById(R.id.priceInput)
        ruleLink = rootView.findViewById(R.id.ruleLink)
        ruleLink.setPaintFlags(ruleLink.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
    }

    /**
     * The presenter is attached and asked for goods before the input and click listeners are
     * registered.
     */
    private fun init() {
        actionType =
            ActionType.BUY
        if (presenter != null) {
            presenter!!.attachView(updateView)
            presenter!!.refreshGoods()
        }
        amountInput.setListener(amountListener)
        priceInput.setListener(priceListener)
        buyTab.setOnClickListener(this)
        sellTab.setOnClickListener(this)
        submitButton.setOnClickListener(this)
        ruleLink.setOnClickListener(this)
    }

    /**
     * The range arguments depend on the mode. In BUY, the price gets the larger of bidPrice and
     * point as its third argument, and the amount gets minAmount. In SELL, the price uses the
     * larger of askPrice and point. The amount gets minAmount when the owned count reaches it and
     * otherwise the count itself: a count of 800 gives 500, and a count of 300 gives 300. A
     * negative count sets all three amount arguments to 0.
     */
    private fun updateAmountRanges() {
        if (ActionType.BUY == actionType) {
            priceInput.setAmountRange(
                maxPrice,
                1,
                max(goodModel!!.bidPrice, goodModel!!.point)
            )
            amountInput.setAmountRange(minAmount.toLong(), 1, 1)
        } else {
            priceInput.setAmountRange(
                maxPrice,
                1,
                max(goodModel!!.askPrice, goodModel!!.point)
            )
            if (goodModel!!.count >= 0) {
                if (minAmount <= goodModel!!.count) {
                    amountInput.setAmountRange(minAmount.toLong(), 1, 1)
                } else {
                    amountInput.setAmountRange(goodModel!!.count.toLong(), 1, 1)
                }
            } else {
                amountInput.setAmountRange(0, 0, 0)
            }
        }
    }

    /**
     * A count of zero or below is shown as 0; the number is wrapped in a fixed-colour font tag and
     * rendered with Html.fromHtml.
     */
    private fun updateOwnedCountText() {
        val ownedCountHtmlStr =
            getString(R.string.go_exchange_own_quantity) + "<font color=#f5487d> " +
            (if (goodModel!!.count > 0) goodModel!!.count.toString() else "0") + "</font>"
        ownedCountText.setText(Html.fromHtml(ownedCountHtmlStr))
    }

    /**
     * The active tab gets the dark background and black text and is disabled, so tapping it again
     * produces no click; the other tab is enabled.
     */
    private fun updateTabs() {
        if (ActionType.BUY == actionType) {
            buyTab.setBackgroundResource(R.drawable.bg_tab_left_dark)
            buyTab.setTextColor(Color.parseColor("#000000"))
            buyTab.setEnabled(false)
            sellTab.setBackgroundResource(R.drawable.bg_tab_right)
            sellTab.setTextColor(Color.parseColor("#a9a4b0"))
            sellTab.setEnabled(true)
        } else {
            buyTab.setBackgroundResource(R.drawable.bg_tab_left)
            buyTab.setTextColor(Color.parseColor("#a9a4b0"))
            buyTab.setEnabled(true)
            sellTab.setBackgroundResource(R.drawable.bg_tab_right_dark)
            sellTab.setTextColor(Color.parseColor("#000000"))
            sellTab.setEnabled(false)
        }
    }

    private fun updateRuleText() {
        ruleLink.setText(getString(if (ActionType.BUY == actionType) R.string.buy_goods_rule else R.string.sell_goods_rule))
    }

    private fun updateSubmitText() {
        submitButton.setText(getString(if (ActionType.BUY == actionType) R.string.buy else R.string.sell))
    }

    /**
     * The tabs are redrawn even without a model. With a model, the labels, ranges and total are
     * refreshed for the current mode. The total is reset to 0 as plain text, without the comma
     * formatting, and both inputs are reset.
     */
    private fun refresh() {
        updateTabs()
        if (goodModel == null) return
        updateOwnedCountText()
        updatePriceText()
        updateSubmitText()
        updateRuleText()
        updateAmountRanges()
        totalAmount = 0
        updateTotalText(totalAmount.toString() + "")
        amountInput.resetAmount()
        priceInput.resetAmount()
    }

    /**
     * The caller passes the value already formatted; it is placed in a colour tag between the
     * total label and its unit.
     */
    private fun updateTotalText(totalText: String) {
        val totalTextHtmlStr =
            getString(R.string.current_total) + "  <font color=#f5487d>" + totalText + "</font> " + getString(R.string.current_total_unit)
        this.totalText.setText(Html.fromHtml(totalTextHtmlStr))
    }

    /**
     * BUY shows the good's bidPrice and SELL its askPrice, each inside a colour tag between a
     * label and a unit.
     */
    private fun updatePriceText() {
        val priceInfoHtmlString = if (ActionType.BUY == actionType) getString(R.string.acceptable_dollar_minimum_price) + " <font color=#f5487d>" + goodModel!!.bidPrice + "</font> " + getString(
            R.string.acceptable_dollar_minimum_price_unit
        ) else getString(R.string.asking_price) + "  <font color=#f5487d>" + goodModel!!.askPrice + "</font> " + getString(
            R.string.asking_price_unit
        )
        priceInfoText.setText(Html.fromHtml(priceInfoHtmlString))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in rootView because bindViews looks the views up from it later.
        rootView = inflater.inflate(R.layout.fragment_goods_create_order, container, false)
        return rootView
    }

    fun setPresenter(presenter: LimitedGoodsExchangeMainContract.LimitedGoodsExchangeMainPresenter?) {
        this.presenter = presenter
    }

    companion object {
        /**
         * Built once and shared by every instance; it describes the execution of onClick(View).
         */
        private val clickJoinPoint = initJoinPoints()
        private fun initJoinPoints(): JoinPoint.StaticPart {
            val factory = Factory("LimitedGoodsCreateOrderFragment.java", LimitedGoodsCreateOrderFragment::class.java)
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsCreateOrderFragment", "android.view.View", "v", "", "void"), 163)
        }

        /**
         * The presenter is stored before the fragment is attached, so init can find it during
         * onActivityCreated.
         */
        @JvmStatic
        fun newInstance(presenter: LimitedGoodsExchangeMainContract.LimitedGoodsExchangeMainPresenter?): LimitedGoodsCreateOrderFragment {
            val f = LimitedGoodsCreateOrderFragment()
            f.setPresenter(presenter)
            return f
        }

        /**
         * Tab clicks switch the mode and call refresh, which clears both inputs and the total.
         * Submit disables the button before calling exchangeGood with the good's id, amount, price
         * and mode. That keeps a second tap from resending until recalculateTotal or showLoading
         * enables the button again. With no presenter, submit does nothing. The rule link opens
         * the rules dialog for the current mode.
         */
        private fun handleButtonClick(fragment: LimitedGoodsCreateOrderFragment, v: View, point: JoinPoint) {
            if (fragment.sellTab === v) {
                fragment.actionType =
                    ActionType.SELL
                fragment.refresh()
            } else if (fragment.buyTab === v) {
                fragment.actionType =
                    ActionType.BUY
                fragment.refresh()
            } else if (fragment.submitButton === v) {
                if (fragment.presenter != null) {
                    fragment.submitButton.setEnabled(false)
                    fragment.presenter!!.exchangeGood(
                        fragment.goodModel!!.goodsID,
                        fragment.amountInput.currentAmount,
                        fragment.priceInput.currentAmount,
                        fragment.actionType
                    )
                }
            } else if (fragment.ruleLink === v) {
                DialogLogic.getInstance()
                    .showLimitGoodsRuleDialog(fragment.activity, fragment.actionType)
            }
        }

        private fun handleClickWithLog(fragment: LimitedGoodsCreateOrderFragment, v: View, point: JoinPoint,
                               clickLogAspect: ClickCheckerAspect ,
                               proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickLogAspect, "target start==============================")
            // clickHandled marks that handleButtonClick has run, so the catch block does not run
            // it again when a later step throws.
            var clickHandled = false
            try {
                var currentPageResolvable: String? = null
                //处理点击了 某个按钮/控件的场景
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val argsBB = proceedingJoinPoint.args
                val clickView: View = argsBB[0] as View
                // A null method skips the annotation checks and goes straight to the view id.
                var method = methodSignature?.method
                if (method != null) {
                    //接下來判斷有無廢棄的方法
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        // With the deprecated-event annotation, the click is handled and no event
                        // is sent.
                        clickHandled = true
                        handleButtonClick(fragment, v, point)
                        var log = "DeprecatedGenericLogEvent method="
                        log += method.name
                        log += " is return"
                        ClickCheckerAspect.logFromAspect(clickLogAspect, log)
                        ClickCheckerAspect.logFromAspect(clickLogAspect, "target end==============================")
                        return
                    }

                    //如果非廢棄判斷有無加上pageName註解
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path: List<String> = GenericLogEventManager.getInstance().getPath()
                        // An empty path leaves the name null for the fallback below.
                        if (path.isNotEmpty()) {
                            currentPageResolvable = path.last()
                        }
                    }
                    //抓註解中的view 判斷有無廢棄的view 如果有就抓
                    else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val dep = method.getAnnotation(
                            DeprecatedGenericLogEventField::class.java
                        )
                        val viewId = clickView.id
                        val ids = dep.resIds
                        // Logging is skipped only for a view whose id is listed in resIds; a view
                        // without an id never matches.
                        if (viewId != View.NO_ID && ids.contains(viewId)) {
                            clickHandled = true
                            handleButtonClick(fragment, v, point)
                            var log = "DeprecatedGenericLogEventField method="
                            log += method.name
                            log += " is return"
                            ClickCheckerAspect.logFromAspect(clickLogAspect, log)
                            return
                        }
                    }
                }
                //下面處理有沒有ID的情況
                val viewId = clickView.id
                var viewName: String? = null
                // A view without an id keeps viewName null, which later stops the event from being
                // sent but not the click.
                if (viewId != View.NO_ID) {
                    val resName = clickView.resources.getResourceEntryName(viewId)
                    viewName = resName
                    ClickCheckerAspect.logFromAspect(clickLogAspect, "viewId=$viewName")
                } else {
                    ClickCheckerAspect.logFromAspect(clickLogAspect, "viewId=$viewName")
                }
                // 获取当前页面名称
                if (currentPageResolvable == null) {
                    // The join point's target is this fragment, so the manager resolves the page
                    // from the fragment and the clicked view.
                    val target = proceedingJoinPoint.target
                    val currentPageReso:String? = GenericLogEventManager.getInstance().
                    getCurrentPageName(target, clickView)
                    currentPageResolvable = currentPageReso
                }
                var pageKey = clickView.getLogKeyword()
                // A non-empty log keyword lets the aspect's own page name fill in a page name that
                // is still null or empty.
                if(pageKey!=null && pageKey.isNotEmpty()) {

                    if (currentPageResolvable == null || currentPageResolvable.isEmpty()) currentPageResolvable = ClickCheckerAspect.getLogEventFrom(clickLogAspect).getPageName()
                }

                if (currentPageResolvable != null) {
                    // A redirect registered for the page name replaces it; with none, the name is
                    // kept.
                    val news: String? = GenericLogEventManager.getInstance().getPageRedirect(currentPageResolvable)
                    if (news != null) {
                        ClickCheckerAspect.logFromAspect(clickLogAspect, "switch event key from page name=$currentPageResolvable to page name=$news")
                        currentPageResolvable = news
                    }
                }

                // 拿出一个重命名的名字看有没有
                val displayEventKey: String? =  GenericLogEventManager.getInstance().eventKeyDisplayName
                // A display name, when set, wins over every name resolved before, redirects
                // included.
                if (displayEventKey != null) {
                    ClickCheckerAspect.logFromAspect(clickLogAspect, "custom event key display page name=$displayEventKey")
                    currentPageResolvable = displayEventKey
                }

                // Null and empty page names both yield no event key, so no event is sent for them.
                val eventKey: String? = if (currentPageResolvable == null) null else if (TextUtils.isEmpty(currentPageResolvable)) null else currentPageResolvable
                if (eventKey != null) {
                    //viewId!=null 表示 点击了id我就上传数据
                    if (viewName != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(clickLogAspect,eventKey,viewName,
                            clickView.getLogCode(),clickView.getLogData(),clickView.getLogId(),pageKey)

                    }
                    ClickCheckerAspect.logFromAspect(clickLogAspect, "custom event key display page name=$currentPageResolvable")
                }
                ClickCheckerAspect.logFromAspect(clickLogAspect, "keyword=$pageKey")
                // On the normal path, the click is handled only after any event has been sent.
                clickHandled = true
                handleButtonClick(fragment, v, point)
            } catch (e: Exception) {
                // Errors are logged, and the click still runs exactly once, either here or before
                // the failure.
                ClickCheckerAspect.logFromAspect(clickLogAspect, "Exception=" + e.message)
                if (!clickHandled) handleButtonClick(fragment, v, point)
            }
            ClickCheckerAspect.logFromAspect(clickLogAspect, "target end==============================")
        }
    }
}
