/*
 * Runs the limited-goods exchange screen. It reads a goods id from the launching intent and hands
 * it to a presenter, which reports back through a view callback. The first goods data to arrive
 * builds a three-page tabbed pager. Notices from the presenter, or from child fragments through
 * the "request_show_notice" fragment result, appear in a top banner that a Handler hides after two
 * seconds. init must create the Handler and read the id before the presenter exists, because the
 * presenter's callbacks show notices and use that id.
 */
package com.ixberel.media17.modules.limitedgoods.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentResultListener
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.ixberel.media17.R
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsExchangeMainImpl
import com.ixberel.media17.modules.limitedgoods.adapter.GoodsPagerAdapter
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsCreateOrderFragment
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsOnStockOrderFragment
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsRecordFragment
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsExchangeMainContract
import com.ixberel.media17.modules.limitedgoods.model.GoodModels
import com.ixberel.media17.modules.setting.Setting

/**
 * Activity that displays limited goods exchange interface.
 */
class LimitedGoodsExchangeActivity : BaseActivity() {

    // UI
    private lateinit var titleText: TextView
    /**
     * Set visible only at the end of initViewPager, once the first goods data has arrived.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var noticeView: TextView
    private lateinit var rechargeLayout: PointsRechargeLayout

    // Presenter
    private var presenter: LimitedGoodsExchangeMainContract.LimitedGoodsExchangeMainPresenter? = null

    // Local
    private var goodsId: String? = ""

    // Handler
    private var noticeHandler: Handler? = null
    /**
     * Holds the pending hide runnable so that a newer notice, or onDestroy, can cancel it before
     * it fires.
     */
    private var hideNoticeTask: Runnable? = null

    // Adapter
    private var pagerAdapter: GoodsPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_limited_goods_exchange)

        // Add result listener
        registerNoticeResultListener()

        // Views are bound before init, because init attaches the recharge listener and the
        // presenter's callbacks write to titleText and noticeView.
        initViews()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The presenter is released first; the notice callbacks are cleared after it.
        presenter?.onDestroy()

        // Remove callback functions
        if (hideNoticeTask != null && noticeHandler != null) {
            // Removing the pending task stops it from touching noticeView after destroy. Nulling
            // the handler then makes showNotice return early.
            noticeHandler?.removeCallbacks(hideNoticeTask!!)
        }

        // Release handler
        noticeHandler = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replacing the stored intent makes parseGoodsIdFromIntent read the new extras rather than
        // the ones the activity was first started with.
        setIntent(intent)

        // If the new intent has no BUNDLE_GOODS_ID, goodsId keeps its previous value.
        parseGoodsIdFromIntent()

        // Reload the good information, or create the presenter if there is none
        presenter?.loadGood(goodsId) ?: initPresenter()

        // Return to first tab
        viewPager.currentItem = 0
    }

    override fun onResume() {
        super.onResume()

        // Rereads the gift point balance from the user settings each time the screen returns to
        // the front, so the recharge bar shows the current stored value.
        rechargeLayout.setGiftPoint(Setting.getUserSetting().getGiftPoint().toLong())
    }

    private fun initViews() {
        titleText = findViewById(R.id.tv_goods_name)

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        noticeView = findViewById(R.id.tv_notice)

        rechargeLayout = findViewById(R.id.prl_points_recharge)
    }

    /**
     * Registers to get notice messages from child fragment.
     */
    private fun registerNoticeResultListener() {
        // The listener is bound to this activity's lifecycle. If a fragment leaves out
        // args_is_warning, getBoolean yields false and the normal colour is used.
        supportFragmentManager.setFragmentResultListener("request_show_notice",
            this,
            FragmentResultListener { _, result ->
                val text = result.getString("args_notice_text")
                val isWarning = result.getBoolean("args_is_warning")
                showNotice(text, isWarning)
            })
    }

    private fun init() {
        // The no-argument Handler binds to the looper of the calling thread. That is the main
        // thread here, since init runs from onCreate.
        noticeHandler = Handler()

        parseGoodsIdFromIntent()
        initTitleBar()
        // Must follow parseGoodsIdFromIntent so that the presenter is built with the id from the
        // intent.
        initPresenter()

        rechargeLayout.setListener(rechargeClickListener)
    }

    private fun initTitleBar() {
        val titleTextView: TextView = findViewById(R.id.tv_title_bar_title)
        titleTextView.text = getString(R.string.common_limited_goods)
        titleTextView.setTextColor(resources.getColor(R.color.colorEB396D))

        // Close button
        val closeButton: ImageView = findViewById(R.id.iv_title_bar_right_button)
        closeButton.setImageResource(R.drawable.btn_close_red)
        closeButton.visibility = View.VISIBLE
        closeButton.setOnClickListener(CloseClickListener(this))

        // Purchase button
        val buyPointsButton: Button = findViewById(R.id.btn_title_bar_right)
        buyPointsButton.text = getString(R.string.common_latest_gift_dynamics)
        buyPointsButton.visibility = View.VISIBLE
        buyPointsButton.setOnClickListener(PurchaseClickListener(this))
    }

    private fun parseGoodsIdFromIntent() {
        intent.extras?.also { bundle ->
            if (bundle.containsKey("BUNDLE_GOODS_ID")) {
                // getString can return null, so goodsId may become null. When the key is absent,
                // goodsId keeps its "" start value.
                goodsId = bundle.getString("BUNDLE_GOODS_ID")
            }
        }
    }

    private fun initPresenter() {
        // Create presenter
        presenter = LimitedGoodsExchangeMainImpl(
            this,
            goodsId,
            object : LimitedGoodsExchangeMainContract.UpdateActivityView {
                override fun showMessage(text: String, isWarning: Boolean) {
                    showNotice(text, isWarning)
                }

                override fun onExchangeDone() {
                    startPurchaseDialog()
                }

                // Lets the presenter check whether the activity is finishing before it calls back
                // into the view.
                override fun isActive(): Boolean = !isFinishing

                override fun showGoods(goodModels: GoodModels, currentPosition: Int) {
                    // The selected item's id becomes the goodsId that the tabs use later. For
                    // example, with currentPosition 1, the second list entry's id and name are
                    // used.
                    goodsId = goodModels.getGoodsList()[currentPosition].getGoodsID()
                    titleText.text = goodModels.getGoodsList()[currentPosition].getGoodsName()
                    // The pager is built only on the first showGoods. Later calls change only
                    // goodsId and the title, which is why onPageSelected pushes the current id to
                    // the fragments.
                    if (pagerAdapter == null) {
                        initViewPager()
                    }
                }
            },
            apiClient
        )
    }

    private fun initViewPager() {
        pagerAdapter = GoodsPagerAdapter(supportFragmentManager).also { adapter ->
            // Create order
            val createOrderTitle = getString(R.string.common_create_order)
            val createOrderFragment = LimitedGoodsCreateOrderFragment.newInstance(presenter)
            adapter.addFragment(createOrderFragment, createOrderTitle)

            // On stock goods
            val onStockOrderTitle = getString(R.string.common_on_stock)
            // This fragment receives the id as it stood when the pager was built. Later changes
            // reach it through setGoodsId in onPageSelected.
            val onStockOrderFragment = LimitedGoodsOnStockOrderFragment.newInstance(goodsId)
            adapter.addFragment(onStockOrderFragment, onStockOrderTitle)

            // Records
            val recordTitle = getString(R.string.common_records)
            val recordFragment = LimitedGoodsRecordFragment.newInstance()
            adapter.addFragment(recordFragment, recordTitle)
        }

        viewPager.adapter = pagerAdapter
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Page 0 is the create-order page. Selecting it reloads the good for the current
                // goodsId and shows the recharge bar. Any other page hides both the keyboard and
                // the bar.
                if (position == 0) {
                    rechargeLayout.visibility = View.VISIBLE
                    presenter?.loadGood(goodsId)
                } else {
                    pagerAdapter?.getFragmentAt(position)?.also { fragment ->
                        when (fragment) {
                            is LimitedGoodsRecordFragment -> {
                                // The record fragment takes a non-null id, so a null goodsId is
                                // passed as "".
                                fragment.setGoodsId(goodsId ?: "")
                            }
                            is LimitedGoodsOnStockOrderFragment -> {
                                fragment.setGoodsId(goodsId)
                            }
                        }
                    }

                    // Hide keyboard
                    hideKeyboard()
                    rechargeLayout.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The tabs are created from the pager's pages, so their order follows the addFragment
        // calls: create order, on stock, records.
        tabLayout.setupWithViewPager(viewPager)

        // Show tab and view pager
        tabLayout.visibility = View.VISIBLE
        viewPager.visibility = View.VISIBLE
    }

    /**
     * Show purchase dialog.
     */
    @Synchronized
    fun startPurchaseDialog() {
        // LoadFragmentActivity is told which page to open through the enum's name. The flag bundle
        // is merged into the same extras by putExtras.
        val intent = Intent().apply {
            putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name)
            val args = Bundle().apply {
                putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
            }
            putExtras(args)
            setClass(this@LimitedGoodsExchangeActivity, LoadFragmentActivity::class.java)
        }
        startActivity(intent)
    }

    /**
     * Creates runnable object to hide notice message.
     */
    private fun createHideNoticeTask(): Runnable {
        // Only hides the view. The text and background stay until the next showNotice replaces
        // them.
        return object : Runnable {
            override fun run() {
                // Hide notice view
                noticeView.visibility = View.GONE
            }
        }
    }

    /**
     * Shows notice message at the top.
     *
     * @param noticeText  Text to show.
     * @param isWarning   Show background as warning color if TRUE else show as normal color.
     */
    fun showNotice(noticeText: String?, isWarning: Boolean) {
        // Returns without showing anything when the handler is null, which happens after
        // onDestroy.
        val hd = noticeHandler ?: return

        // A warning uses a pink background; a normal notice uses an orange one.
        if (isWarning) {
            noticeView.setBackgroundColor(Color.parseColor("#f5487d"))
        } else {
            noticeView.setBackgroundColor(Color.parseColor("#f69355"))
        }

        // Set text
        noticeView.text = noticeText

        // Set visible
        noticeView.visibility = View.VISIBLE

        // Remove previous callback
        hideNoticeTask?.also { task ->
            hd.removeCallbacks(task)
        }

        // Create callback to hide notice text
        hideNoticeTask = createHideNoticeTask().apply {
            // Each new notice restarts the timer. For example, a notice at 0 s followed by another
            // at 1.5 s cancels the first task, and the banner hides at 3.5 s.
            hd.postDelayed(this, 2000L)
        }
    }

    /**
     * Closes the activity.
     */
    private class CloseClickListener(private val activity: LimitedGoodsExchangeActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Finishes the activity it was given, which triggers onDestroy and the cleanup there.
            activity.finish()
        }
    }

    /**
     * Opens the limited goods purchase page.
     */
    private class PurchaseClickListener(private val activity: LimitedGoodsExchangeActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            val intent = Intent().apply {
                // Opens LimitedGoodsPurchaseActivity with no extras, so no goods id is passed to
                // it.
                setClass(activity, LimitedGoodsPurchaseActivity::class.java)
            }
            activity.startActivity(intent)
        }
    }

    private val rechargeClickListener = object : PointsRechargeLayout.OnRechargeClickListener {
        override fun onRechargeClick() {
            // A recharge click opens the same purchase dialog that the presenter triggers through
            // onExchangeDone.
            startPurchaseDialog()
        }

        override fun onPolicyClick(idNumber: String?, policy: String?) {

        }
    }

}
