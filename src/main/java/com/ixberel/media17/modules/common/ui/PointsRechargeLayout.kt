/*
 * Shows the user's point balance with a recharge button and a terms-of-service line, and passes
 * taps on either to one OnRechargeClickListener. Building the view inflates the layout, binds
 * child views and loads the blink animation. It then shows the cached balance from
 * Setting.userSetting and asks ApiManager for the server balance, which comes back through
 * onBalance. Every balance write goes through updateBalanceStyle, so colour and blinking always
 * follow the number last shown. In the layout editor, the balance and terms setup are skipped.
 */
package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.LayoutPointsRechargeBinding
import com.ixberel.media17.model.getPolicyLinkAndTitle
import com.ixberel.media17.model.getTermsOfServiceTitleRes
import com.ixberel.media17.model.TransferBalanceModel
import com.ixberel.media17.modules.setting.Setting
import org.koin.java.KoinJavaComponent

/**
 * 點數儲值 Layout
 * 顯示餘額與充值按鈕，並提供刷新餘額功能
 */
class PointsRechargeLayout : FrameLayout, View.OnClickListener, ApiManager.moneyGetCallback {

    /**
     * Nothing happens on a tap until setListener supplies a listener; passing null turns taps off
     * again.
     */
    interface OnRechargeClickListener {
        fun onRechargeClick()

        fun onPolicyClick(link: String?, title: String?)
    }

    /**
     * Resolved from Koin on first use, which is refreshBalance outside edit mode.
     */
    private val apiManager: Lazy<ApiManager> = KoinJavaComponent.inject(ApiManager::class.java)

    private lateinit var backgroundView: View
    private lateinit var balanceBackgroundView: View

    private lateinit var balanceText: TextView
    private lateinit var rechargeButton: TextView

    private lateinit var termsOfServiceText: TextView

    private var listener: OnRechargeClickListener? = null

    /**
     * These hold colour resource ids, not colour ints; updateBalanceStyle resolves them each time
     * it runs.
     */
    private var balanceTextColor: Int = R.color.signature_yellow
    private var lowBalanceTextColor: Int = R.color.signature_pink
    private lateinit var blinkAnimation: Animation

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * 初始化 View
     */
    private fun initView() {
        LayoutPointsRechargeBinding.inflate(LayoutInflater.from(getContext()), this, true)
        // Order matters: refreshBalance writes balanceText and may start blinkAnimation, so
        // findViews and loadBlinkAnimation must run first.
        findViews()
        loadBlinkAnimation()
        refreshBalance()
        setupTermsOfService()
    }

    private fun loadBlinkAnimation() {
        blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_blink_xfast)
    }

    /**
     * 找到並綁定 View
     */
    private fun findViews() {
        backgroundView = findViewById<View>(R.id.root)
        rechargeButton = findViewById<TextView>(R.id.btn_recharge)
        balanceText = findViewById<TextView>(R.id.txt_balance)
        rechargeButton.setOnClickListener(this)
        termsOfServiceText = findViewById<TextView>(R.id.txt_terms_of_service)

        balanceBackgroundView = findViewById<View>(R.id.balance_background)
    }

    /**
     * 設定服務條款文字與點擊事件
     */
    private fun setupTermsOfService() {
        if (isInEditMode()) return

        val title: String = context.getString(getTermsOfServiceTitleRes())
        // Link and title are read once here and captured by the click lambda; updateRechargeView
        // runs this again to pick up new values.
        val policyLink = getPolicyLinkAndTitle().first
        val policyTitle: String = context.getString(getPolicyLinkAndTitle().second)
        termsOfServiceText.setText(title)

        termsOfServiceText.setOnClickListener { view ->
            notifyPolicyClicked(
                policyLink,
                policyTitle,
                view
            )
        }
    }


    private fun notifyPolicyClicked(
        link: String?,
        title: String?,
        v: View?
    ) {
        if (listener != null) {
            listener!!.onPolicyClick(link, title)
        }
    }

    /**
     * 刷新餘額
     */
    fun refreshBalance() {
        if (isInEditMode()) return

        // The server's reply is delivered to onBalance; the cached value below is what shows until
        // then.
        apiManager.value.getBalance(this)
        val balance: Long = Setting.userSetting.getPointBalance()
        balanceText.setText(Singleton.formatLongWithCommas(balance))

        updateBalanceStyle(balance)
    }

    /**
     * Callback - 交易查詢完成
     *
     * @param success 是否成功
     * @param result  交易結果
     */
    override fun onBalance(success: Boolean, result: TransferBalanceModel) {
        if (success) {
            try {
                var flag: Boolean = false
                var bala: Long = 0

                // Only entries with currency 1 count, and if several match the last one wins. For
                // example, [currency 2 amount 30, currency 1 amount 1200] gives 1200, which is
                // saved and shown in the normal colour. With no match, flag stays false and
                // nothing changes.
                for (balanceNum in 0..<result.balances.size) {
                    if (result.balances[balanceNum].currency == 1) {
                        bala = result.balances[balanceNum].amount
                        flag = true
                    }
                }

                if (flag) {
                    Setting.userSetting.setPointBalance(bala)
                    balanceText.setText(Singleton.formatLongWithCommas(bala))

                    updateBalanceStyle(bala)
                }
            } catch (ex: Exception) {
                // Errors are logged and swallowed, so the previously shown balance stays.
                LogDog.logThrowable(ex)
            }
        }
    }

    private fun updateBalanceStyle(balance: Long) {
        // 餘額低於 500 時以低餘額顏色閃爍提示
        if (balance < 500) {
            balanceText.setTextColor(ContextCompat.getColor(getContext(), lowBalanceTextColor))
             balanceText.startAnimation(blinkAnimation)
        } else {
            balanceText.clearAnimation()
            balanceText.setTextColor(ContextCompat.getColor(getContext(), balanceTextColor))
        }
    }

    override fun onClick(v: View?) {
        // Only rechargeButton registers this class as its click listener; termsOfServiceText uses
        // its own lambda.
        if (v === rechargeButton) {
            if (listener != null) {
                listener!!.onRechargeClick()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the blink so it does not keep running after the view leaves the window.
        blinkAnimation.cancel()
        balanceText.clearAnimation()
    }

    /**
     * 設定背景
     */
    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        // Also applies the same background to the inflated root child.
        backgroundView.setBackgroundResource(resid)
    }

    fun setBalanceBackground(resid: Int) {
        balanceBackgroundView.setBackgroundResource(resid)
    }

    fun setBalanceTextColor(resid: Int) {
        // Only stored; the text colour changes on the next balance update.
        balanceTextColor = resid
    }

    fun setGiftPoint(point: Long) {
        // Unlike setGiftPointText, this also updates the cached balance and the low-balance style.
        Setting.userSetting.setPointBalance(point)
        balanceText.setText(Singleton.formatLongWithCommas(point))

        updateBalanceStyle(point)
    }

    fun setGiftPointText(point: String?) {
        // Raw text with no comma formatting; the colour, blinking and cached balance stay as they
        // were.
        balanceText.setText(point)
    }

    /** Shows the point balance again: the cached one first, then the server's. */
    fun updatePointView() = refreshBalance()

    /** Sets the recharge part's terms-of-service text and link again. */
    fun updateRechargeView() = setupTermsOfService()

    /**
     * 設定充值按鈕點擊監聽器
     */
    fun setListener(listener: OnRechargeClickListener?) {
        this.listener = listener
    }

    fun setLowBalanceTextColor(@ColorRes lowBalanceTextColor: Int) {
        this.lowBalanceTextColor = lowBalanceTextColor
    }

    fun setTermsOfServiceTextColor(@ColorRes termsOfServiceTextColorRes: Int) {
        termsOfServiceText.setTextColor(ContextCompat.getColor(getContext(), termsOfServiceTextColorRes))
    }

    /**
     * 隱藏充值按鈕
     */
    fun hideRechargeButton() {
        rechargeButton.setVisibility(GONE)
    }


    fun hideTermsOfService() {
        termsOfServiceText.setVisibility(GONE)
    }
}
