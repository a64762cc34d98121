/*
 * Shows a pull-to-refresh list of limited goods with a points recharge bar, a close button, an
 * exchange button and a short-lived message banner. LimitedGoodsPurchaseImpl loads goods and
 * handles purchases, and reports back through the view callbacks built in initPresenter, which
 * create the list adapter once and later reset its items. Recharge clicks, and the presenter's
 * showLoading callback, first ask the API whether in-app purchase is blocked, then show either the
 * blocked dialog or the purchase dialog screen. A one-second CountDownTimer redraws visible
 * countdowns; onPause cancels it and onResume starts it again. onCreate must inflate the layout
 * and bind the views before init wires the presenter, handler and listeners.
 */
package com.ixberel.media17.modules.limitedgoods.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.model.IAPBlockedInfoModel
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsPurchaseImpl
import com.ixberel.media17.modules.limitedgoods.adapter.GoodsPurchaseActivityAdapter
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsPurchaseContract
import com.ixberel.media17.modules.limitedgoods.model.GoodModel
import com.ixberel.media17.modules.limitedgoods.model.GoodModels
import com.ixberel.media17.modules.setting.Setting

@GenericLogEventPage(
    page = "Profile_LimitGift"
)
class LimitedGoodsPurchaseActivity : BaseActivity() {
    /**
     * Inflated from empty_view with no parent and handed to the goods adapter as its header.
     */
    private lateinit var headerView: View
    private lateinit var rootLayout: RelativeLayout
    private lateinit var messageView: TextView
    private lateinit var loadingBar: ProgressBar
    private lateinit var pointsLayout: PointsRechargeLayout
    private lateinit var listView: PullToRefreshRecyclerView
    /**
     * Created near the end of init and cleared in onDestroy; while it is null, showMessage shows
     * nothing.
     */
    private var noticeHandler: Handler? = null
    /**
     * The single pending hide-banner runnable, kept so that a newer message can cancel it.
     */
    private var hideMessageTask: Runnable? = null
    /**
     * Only one timer is kept; startCountDown cancels any earlier one before making a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    private var presenter: LimitedGoodsPurchaseContract.LimitedGoodPurchasePresentor? = null

    private var goodsAdapter: GoodsPurchaseActivityAdapter? = null

    /**
     * Links the recharge bar to the in-app purchase check; policy clicks have no effect on this
     * screen.
     */
    private val rechargeListener = object : PointsRechargeLayout.OnRechargeClickListener {
        override fun onRechargeClick() {
            checkIapThenPurchase()
        }

        override fun onPolicyClick(title: String?, url: String?) {
        }
    }

    /**
     * Asks the API whether in-app purchase is blocked: if blocked, the blocked dialog appears,
     * otherwise the purchase dialog screen opens. A null model or a failed request shows nothing.
     */
    @Synchronized
    private fun checkIapThenPurchase() {
        apiClient.getIAPBlockedInfo(object:ResponseCallback<IAPBlockedInfoModel> {
            override fun onSuccess(model: IAPBlockedInfoModel?) {
                if(model!=null){
                    if(model.isIAPBlocked){
                        DialogLogic.getInstance().showIapBlockedDialog(this@LimitedGoodsPurchaseActivity)
                    }else{
                        openPurchaseDialog()
                    }
                }
            }

            override fun onFailure(error: ResponseError?) {

            }

        })
    }

    /**
     * Dismisses the soft keyboard as soon as the user starts dragging the list.
     */
    private val scrollListener =object : RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                hideKeyboard();
            }
        }
    }

    /**
     * Binds the lateinit views, so it must run before init or any presenter callback touches them;
     * a pull to refresh reloads the goods through the presenter.
     */
    private fun initViews() {
        headerView = layoutInflater.inflate(R.layout.empty_view, null)
        rootLayout = findViewById<View>(R.id.activity_limited_goods_pruchase_layout) as RelativeLayout
        loadingBar = findViewById<View>(R.id.activity_goods_purchase_loading_bar) as ProgressBar
        messageView = findViewById<View>(R.id.activity_limited_goods_purchase_message) as TextView
        pointsLayout = findViewById<PointsRechargeLayout>(R.id.activity_limited_goods_recharge)
        listView = this.findViewById<View>(R.id.activity_goods_purchase_pull_to_refresh_recyclerview) as PullToRefreshRecyclerView
        listView.refreshableView.layoutManager = LinearLayoutManager(this)
        listView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                presenter?.loadGoods();
            }
        })
    }

    /**
     * Each message gets a new runnable, and showMessage stores it so hideMessageTask refers to the
     * most recently scheduled hide.
     */
    private fun createHideMessageTask(): Runnable {
        return Runnable {
            messageView.visibility = View.GONE
        }
    }

    /**
     * Builds the presenter with the view callbacks and starts the first load, showing the loading
     * bar until showGoods or onPurchaseSuccess hides it.
     */
    private fun initPresenter() {
        presenter = LimitedGoodsPurchaseImpl(this, object : LimitedGoodsPurchaseContract.LimitedGoodPurchaseView {
            override fun showGoods(list: GoodModels?) {
                if(loadingBar.visibility == View.VISIBLE)
                    loadingBar.visibility = View.GONE

                listView.onRefreshComplete()
                // The first result builds the adapter and needs a non-null list because of the !!;
                // later results only swap the adapter's items and redraw.
                if (goodsAdapter == null) {
                    goodsAdapter = GoodsPurchaseActivityAdapter(this@LimitedGoodsPurchaseActivity,
                            list!!.goodsList,
                            headerView,
                            object : GoodsPurchaseActivityAdapter.HandleGoodsInterface {
                                // When an item's countdown ends, the whole list is reloaded.
                                override fun onCountdownFinished() {
                                    presenter?.loadGoods()
                                }

                                override fun showMessage(message: String) {
                                    this@LimitedGoodsPurchaseActivity.showMessage(message, true)

                                }

                                // Uses the same permission check as ExchangeClickListener, but
                                // passes the tapped goods id to the exchange screen under
                                // BUNDLE_GOODS_ID.
                                override fun onMyGoodsClick(goodsId: String) {
                                    if(Setting.getUserSetting().canExchangeGoods()){
                                        val intent = Intent()
                                        intent.putExtra("BUNDLE_GOODS_ID", goodsId)
                                        intent.setClass(this@LimitedGoodsPurchaseActivity, LimitedGoodsExchangeActivity::class.java)
                                        startActivity(intent)
                                    }else{
                                        showMessage(getString(R.string.no_right_message_exchange_goods),true)
                                    }

                                }

                                override fun onBuy(model: GoodModel, count: Int) {
                                    presenter?.purchase(model, count)
                                }
                            })
                    listView.refreshableView.adapter = (goodsAdapter)
                } else {
                    (goodsAdapter as GoodsPurchaseActivityAdapter).resetItems(list?.goodsList)
                    goodsAdapter?.notifyDataSetChanged()
                }
            }

            override fun showError(message: String?, isError: Boolean) {
                showMessage(message, isError)
            }

            // The presenter's loading signal runs the in-app purchase check, so it can open the
            // blocked dialog or the purchase dialog screen.
            override fun showLoading() {
               checkIapThenPurchase()
            }

            // Only redraws the list; the loading bar is left as it is.
            override fun hideLoading() {
                goodsAdapter?.notifyDataSetChanged()
            }

            // After a purchase, the list is replaced by the no_gift_list empty view sized to the
            // whole root layout, since no header is passed.
            override fun onPurchaseSuccess() {
                if(loadingBar.visibility == View.VISIBLE)
                    loadingBar.visibility = View.GONE

                listView.onRefreshComplete()
                setEmptyView(null, listView, R.layout.no_gift_list)

            }

            // A failed purchase refreshes both balances through openRecharge.
            override fun onPurchaseFailed() {
                openRecharge()
            }
        },
        apiClient)

        presenter?.let {
            it.loadGoods()
            loadingBar.visibility = View.VISIBLE
        }

    }

    /**
     * Sets the title and shows the close icon, which finishes the activity. It also turns the
     * action button into the sell button that leads to the exchange screen.
     */
    private fun initTitleBar() {
        val textView = findViewById<View>(R.id.activity_limited_goods_purchase_tv_title) as TextView
        textView.text = getString(R.string.profile_limitgift_title)
        textView.setTextColor(resources.getColor(R.color.white))
        val imageView = findViewById<View>(R.id.activity_limited_goods_purchase_iv_close) as ImageView
        imageView.setImageResource(R.drawable.titlebar_close)
        imageView.visibility = View.VISIBLE
        imageView.setOnClickListener(CloseClickListener(this))
        val button = findViewById<View>(R.id.activity_limited_goods_purchase_btn_action) as Button
        button.text = getString(R.string.limitgift_sell)
        button.visibility = View.VISIBLE
        button.setOnClickListener(ExchangeClickListener(this))
    }

    /**
     * Opens LoadFragmentActivity on its purchase dialog page, naming the page by the enum
     * constant's name and setting BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY to true.
     */
    @Synchronized
    private fun openPurchaseDialog(){
        val intent = Intent()
        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name)
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
        intent.putExtras(bundle)
        intent.setClass(this@LimitedGoodsPurchaseActivity, LoadFragmentActivity::class.java)
        startActivity(intent)
    }

    /**
     * Replaces the list's layout manager with a one-column grid and its adapter with a no-data
     * adapter that holds the optional header and the inflated empty view. A null list does
     * nothing, and any exception is logged, not thrown.
     */
    private fun setEmptyView(header: View?, listView: PullToRefreshRecyclerView?, resId: Int) {
        if (listView == null) return
        try {
            val emptyView = layoutInflater.inflate(resId, listView, false)
            val actualListView = listView.refreshableView
            actualListView.setHasFixedSize(true)
            //LayoutManager
            val layoutManager = GridLayoutManager(this, 1)
            actualListView.layoutManager = layoutManager

            // The empty view takes the space of the root layout left below the header
            var height = rootLayout.measuredHeight
            // Example: a root measured at 1600 px with a 200 px header gives the empty view 1400
            // px; with no header it gets the full 1600 px.
            if (header != null) {
                height -= header.height
            }
            actualListView.setAdapter(NoDataHeaderRecycleAdapter(header, emptyView, height))
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Shows the banner in the error colour or the notice colour and hides it 2000 ms later. A new
     * message cancels the pending hide, so with messages at 0 s and 1.5 s the banner stays until
     * 3.5 s. Calls made before init creates the handler, or after onDestroy, are ignored.
     */
    fun showMessage(message: String?, isErrorMessage: Boolean) {
        noticeHandler?.let {
            if (isErrorMessage) {
                messageView.setBackgroundColor(Color.parseColor("#f5487d"))
            } else {
                messageView.setBackgroundColor(Color.parseColor("#f69355"))
            }
            messageView.text = message
            messageView.visibility = View.VISIBLE
            if ( hideMessageTask != null) it.removeCallbacks( hideMessageTask!!)
            hideMessageTask = createHideMessageTask()
            it.postDelayed(hideMessageTask!!, 2000L)
        }
    }

    /**
     * Runs a timer that ticks every second to refresh the visible item countdowns; its end time is
     * computed here, not taken from any item.
     */
    private fun startCountDown(){
        val endTime =System.currentTimeMillis() /1000 + 86400L
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }

        // The length is endTime minus Singleton's current UTC seconds, turned into milliseconds.
        // When that clock matches the device clock, this is 86400 s, or 86,400,000 ms of
        // one-second ticks.
        countDownTimer = object : CountDownTimer((endTime - Singleton.getCurrentUtcSeconds()) *1000 , 1000) {

            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished == 0L) {
                } else {
                    if (goodsAdapter != null)
                        goodsAdapter?.refreshVisibleCountdowns()
                }
            }

            override fun onFinish() {

            }
        }.start()
    }

    /**
     * initTitleBar and initPresenter use views bound by initViews. The first goods load starts
     * before the balance refresh and the timer, and the handler only exists from this point, so
     * any showMessage call before it does nothing.
     */
    private fun init() {
        initTitleBar()
        initPresenter()
        openRecharge()
        startCountDown()
        noticeHandler = Handler()
        listView.refreshableView.addOnScrollListener(scrollListener)
        pointsLayout.setListener(rechargeListener)
    }

    /**
     * Copies the gift point count from user settings into the recharge bar as a Long.
     */
    public fun updateGiftPoint() {
        pointsLayout.setGiftPoint(Setting.getUserSetting().getGiftPoint().toLong())
    }

    /**
     * Refreshes the recharge bar's balance and asks AppLogic to fetch the transfer balance; it
     * also runs when a purchase fails.
     */
    fun openRecharge() {
        pointsLayout.refreshBalance()
        AppLogic.getInstance().fetchTransferBalance(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_limited_goods_purchase)
        initViews()
        init()
    }

    /**
     * Cancels any pending banner hide and drops the handler so later showMessage calls are
     * ignored; any exception is logged so super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            hideMessageTask?.let {
                noticeHandler?.removeCallbacks(it)
            }
            noticeHandler = null
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        super.onDestroy()
    }

    /**
     * Stops the ticks while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        if (countDownTimer != null)
            countDownTimer!!.cancel()
    }

    /**
     * CountDownTimer.start() runs again for the timer's full original length, and the gift points
     * are read again from settings on each resume.
     */
    override fun onResume() {
        super.onResume()
        if (countDownTimer != null)
            countDownTimer!!.start()

        updateGiftPoint()
    }
}
