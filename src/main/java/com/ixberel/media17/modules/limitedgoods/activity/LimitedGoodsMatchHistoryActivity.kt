/*
 * Displays the match history of one limited-goods order. It reads the order and goods ids from the
 * launching intent, gives a view callback and the inherited apiClient to a
 * LimitedGoodsMatchHistoryImpl presenter, and asks it to load history for those ids. A progress
 * bar shows first. The callback then reveals either a fresh list or the empty image. onCreate must
 * bind the lateinit views before init, because init and the callbacks use them, and onDestroy
 * passes teardown on to the presenter.
 */
package com.ixberel.media17.modules.limitedgoods.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsMatchHistoryImpl
import com.ixberel.media17.modules.limitedgoods.adapter.GoodsMatchHistoryAdapter
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsMatchHistoryContract
import com.ixberel.media17.modules.limitedgoods.model.GoodDealDetailModel

class LimitedGoodsMatchHistoryActivity : BaseActivity() {

    private lateinit var orderText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyImage: ImageView
    private lateinit var progressBar: ProgressBar

    private var arguments: Bundle? = null
    private var presenter: LimitedGoodsMatchHistoryContract.LimitedGoodsMatchHistoryPresenter? = null

    /**
     * Starts as empty text so that a missing extra leaves "" rather than null. The type stays
     * nullable because Bundle.getString can return null for a key that is present.
     */
    private var orderId: String? = ""
    private var goodsId: String? = ""
    private var adapter: GoodsMatchHistoryAdapter? = null

    private val onLongClickListener = View.OnLongClickListener {
        try {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied Text", orderId)
            clipboard.setPrimaryClip(clip)

            ToastCompat.makeFromText(this,
                    getString(R.string.copied),
                    Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return@OnLongClickListener false
    }

    private fun initViews() {
        orderText = findViewById(R.id.text_order)
        recyclerView = findViewById(R.id.list_detail)
        emptyImage = findViewById(R.id.empty_detail)
        progressBar = findViewById(R.id.progress_bar)
    }

    /**
     * Builds a new adapter on every call, so each delivered history replaces the previous list
     * instead of appending to it.
     */
    private fun showMatchHistory(detailModels: ArrayList<GoodDealDetailModel>) {
        adapter = GoodsMatchHistoryAdapter(detailModels)
        recyclerView.adapter = adapter
    }

    private fun readArguments() {
        arguments = intent.extras
        if (arguments != null) {
            try {
                // Each key is checked first so that an absent key keeps the default empty id
                // instead of overwriting it with null.
                if (arguments!!.containsKey("BUNDLE_LIMITED_GOOD_MATCH_HISTORY_ORDER_ID")) {
                    orderId = arguments!!.getString("BUNDLE_LIMITED_GOOD_MATCH_HISTORY_ORDER_ID")
                }

                if (arguments!!.containsKey("BUNDLE_LIMITED_GOOD_MATCH_HISTORY_GOODS_ID")) {
                    goodsId = arguments!!.getString("BUNDLE_LIMITED_GOOD_MATCH_HISTORY_GOODS_ID")
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    private fun initPresenter() {
        // This callback is the presenter's route back into the screen. Each result branch sets all
        // three views, so the spinner is gone and exactly one of the list or the empty image is
        // visible.
        presenter = LimitedGoodsMatchHistoryImpl(object : LimitedGoodsMatchHistoryContract.UpdateMatchHistoryView {
            override fun showHistory(detailModels: ArrayList<GoodDealDetailModel>) {
                showMatchHistory(detailModels)

                progressBar.visibility = View.GONE
                emptyImage.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }

            override fun showEmpty() {
                progressBar.visibility = View.GONE
                emptyImage.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }

            // Returns false once finish() has been called, which tells the presenter that the
            // screen is closing.
            override fun isActive(): Boolean {
                return !isFinishing
            }
        }, apiClient)

        // Uses the ids that readArguments stored, which is why init calls readArguments before
        // initPresenter.
        presenter?.loadHistory(goodsId, orderId)
    }

    private fun initTitleBar() {
        val name = findViewById<TextView>(R.id.name)
        name.text = getString(R.string.match_history)
        name.setTextColor(resources.getColor(R.color.color_normal))

        val back = findViewById<ImageView>(R.id.btn_back)
        back.setImageResource(R.drawable.btn_navi_back)
        back.visibility = View.VISIBLE
        back.setOnClickListener {
            finish()
        }
    }

    private fun init() {
        readArguments()
        initTitleBar()
        initPresenter()

        recyclerView.layoutManager = LinearLayoutManager(this)
        progressBar.visibility = View.VISIBLE
        // toString turns the nullable id into the String that format2 takes; a null id would print
        // as the text null.
        orderText.text = StringCompact.format2(getString(R.string.order_id), orderId.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_goods_duel_detail)
        initViews()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
