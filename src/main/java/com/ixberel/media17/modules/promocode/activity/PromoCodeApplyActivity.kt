/*
 * A screen for entering a promo code, applying it, and listing earlier codes beneath. The input
 * field and apply button sit in a header view inflated on its own, and that header leads the list.
 * Each adapter the list uses is handed the same header. findViews must run before init, because
 * every setup step uses the lateinit views it fills. The presenter reports back through an
 * anonymous view object: loading state, a result dialog, an empty history or a filled history.
 * onDestroy detaches the presenter.
 */
package com.ixberel.media17.modules.promocode.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.NewE7HelpDialogFragment
import com.ixberel.media17.modules.promocode.PromoCodeApplyImpl
import com.ixberel.media17.modules.promocode.adapter.PromoCodeHistoryAdapter
import com.ixberel.media17.modules.promocode.interfaces.PromoCodeApplyContract
import com.ixberel.media17.modules.promocode.model.PromoCodeApplyApiResponseModel
import com.ixberel.media17.modules.promocode.model.PromoCodeHistoryModel
import com.ixberel.media17.modules.promocode.utils.PromoCodeRecycleViewItemDecoration

class PromoCodeApplyActivity : BaseActivity(), View.OnClickListener {

    private lateinit var pullRefreshList: PullToRefreshRecyclerView
    private lateinit var headerView: View
    private lateinit var rootLayout: LinearLayout
    private lateinit var codeInput: EditText
    private lateinit var applyButton: RelativeLayout
    private lateinit var applyProgressBar: ProgressBar
    private lateinit var applyStatusText: TextView
    /**
     * Created on the first showHistory call and reused after that, so later history loads replace
     * its items instead of building a new adapter.
     */
    private var historyAdapter: PromoCodeHistoryAdapter? = null
    private lateinit var itemDecoration: PromoCodeRecycleViewItemDecoration
    /**
     * Nullable and set only in setupPresenter; every call on it goes through a safe call.
     */
    private var presenter: PromoCodeApplyContract.PromoCodeApplyPresenter? = null

    private fun findViews() {
        pullRefreshList = findViewById(R.id.pull_refresh_list)
        rootLayout = findViewById(R.id.root_layout)
        headerView = layoutInflater.inflate(R.layout.item_promocode_header, null)
        codeInput = headerView.findViewById(R.id.code_input)
        applyButton = headerView.findViewById(R.id.apply_button)
        applyProgressBar = headerView.findViewById(R.id.loading_view)
        applyStatusText = headerView.findViewById(R.id.apply_text)
    }

    private fun setupCodeInputWatcher() {
        codeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The button is enabled for any non-empty text. Clearing a lone space fires this
            // callback again with empty text, which then disables the button. Only a single space
            // is cleared: two spaces still enable it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().length > 0) {
                    // A lone space is cleared instead of enabling the apply button
                    if (" " == s.toString()) {
                        codeInput.setText("")
                    } else {
                        applyButton.setEnabled(true)
                    }
                } else {
                    applyButton.setEnabled(false)
                }
            }
        })
    }

    private fun setupPresenter() {
        // The loading layout is shown under the header before the presenter exists, so the list
        // has content until history arrives.
        showPlaceholderView(headerView, pullRefreshList, R.layout.loading)
        presenter = PromoCodeApplyImpl(object : PromoCodeApplyContract.PromoCodeApplyView {
            override fun setLoading(isLoading: Boolean) {
                applyButton.isEnabled = !isLoading
                // INVISIBLE keeps the label's space in the button while the spinner shows, so the
                // button does not change size during a request.
                applyStatusText.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
                applyProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }

            // Reports false once the activity is finishing, so callbacks arriving after that can
            // be told apart.
            override fun isActive(): Boolean = !isFinishing

            override fun showEmptyHistory() {
                showEmptyHistoryView(headerView, pullRefreshList, R.layout.noresult)
            }

            override fun showApplyResult(model: PromoCodeApplyApiResponseModel) {
                DialogLogic.getInstance()
                        .showNewE7HelpDialog(this@PromoCodeApplyActivity, model, object : NewE7HelpDialogFragment.MoreButtonClickListener {
                            override fun onDetailClick() {
                                val intent = Intent()
                                intent.setClass(this@PromoCodeApplyActivity, HtmlActivity::class.java)
                                // The campaign URL and a localized title go to HtmlActivity as
                                // extras under the keys "linkUrl" and "linkTitle".
                                intent.putExtra("linkUrl", model.campaignURL)
                                intent.putExtra("linkTitle", getString(R.string.promo_code_activity_more))
                                startActivity(intent)
                            }

                            override fun onDismiss() {

                            }

                        })
            }

            override fun showHistories(histories: ArrayList<PromoCodeHistoryModel>) {
                showHistory(histories)
            }

        }, this, apiClient)
    }

    private fun setupHistoryList() {
        itemDecoration = PromoCodeRecycleViewItemDecoration(this)
        // The decoration is added only when the recycler has none, so running this again does not
        // stack duplicate spacing.
        if (pullRefreshList.refreshableView.itemDecorationCount == 0) {
            pullRefreshList.M(itemDecoration)
        }
        pullRefreshList.setOpenPullRefresh(false)
    }

    private fun setupTitleBar() {
        val title = findViewById<TextView>(R.id.text_title_main)
        title.text = getString(R.string.promo_code_activity_title)
        title.setTextColor(getResources().getColor(R.color.actbar_common_titlecolor))
        val closeView = findViewById<ImageView>(R.id.close)
        closeView.setImageResource(R.drawable.ic_topbar_close)
        closeView.visibility = View.VISIBLE
        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    /**
     * Does nothing without a list. If inflation or adapter setup throws, the error is logged and
     * swallowed, and the list keeps whatever adapter it had.
     */
    private fun showPlaceholderView(headerView: View?, rvList: PullToRefreshRecyclerView?, resId: Int) {
        if (rvList == null) {
            return
        }
        try {
            val subHeadView = layoutInflater.inflate(resId, rvList, false)
            setHeaderAdapter(headerView, rvList, subHeadView)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)

        }
    }

    /**
     * Like showPlaceholderView, but fills the inflated layout with an image and a visible no-data
     * title before installing it.
     */
    private fun showEmptyHistoryView(headerView: View?, rvList: PullToRefreshRecyclerView?, resId: Int) {
        if (rvList == null) {
            return
        }
        try {
            val subHeadView = layoutInflater.inflate(resId, rvList, false)
            subHeadView.findViewById<ImageView>(R.id.no_data_image).load(R.drawable.ic_tohome_aviko, R.drawable.ic_aviko_noactivity)
            val title = subHeadView.findViewById<TextView>(R.id.no_data_title)
            title.text = getString(R.string.promo_code_activity_no_data_title)
            title.visibility = View.VISIBLE
            setHeaderAdapter(headerView, rvList, subHeadView)
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun showHistory(histories: ArrayList<PromoCodeHistoryModel>) {
        // On the first call the header is passed to the new history adapter and it is attached to
        // the recycler. On later calls the existing adapter is reset and fully redrawn.
        if (historyAdapter == null) {
            historyAdapter = PromoCodeHistoryAdapter(this, histories, headerView)
            pullRefreshList.refreshableView.adapter = historyAdapter
        } else {
            historyAdapter?.resetItems(histories)
            historyAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Replaces the recycler's adapter with a single-column grid holding the header followed by the
     * sub view. The sub view is sized to fill what the header leaves of the root layout.
     */
    private fun setHeaderAdapter(headView: View?, rvList: PullToRefreshRecyclerView, subHeadView: View) {
        val recyclerView = rvList.refreshableView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        // For example, a root measured at 1600 px and a header 400 px tall give the sub view 1200
        // px. Without a header it gets the full root height.
        val viewHeight = if (headView != null) rootLayout.measuredHeight - headView.height else rootLayout.measuredHeight
        val noDataAdapter = NoDataHeaderRecycleAdapter(headView, subHeadView, viewHeight)
        recyclerView.adapter = noDataAdapter
    }

    /**
     * The presenter is set up before the history list and click handling. The button is disabled
     * last, so the screen always opens with it off until text is typed.
     */
    private fun init() {
        setupTitleBar()
        setupPresenter()
        setupCodeInputWatcher()
        setupHistoryList()
        applyButton.setOnClickListener(this)
        applyButton.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_code)
        findViews()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    /**
     * The check compares the clicked view with the apply button by equality. The keyboard is
     * hidden first, then the raw input text goes to the presenter untrimmed.
     */
    override fun onClick(view: View) {
        if (applyButton == view) {
            hideKeyboard()
            presenter?.applyPromoCode(codeInput.text.toString())
        }
    }
}
