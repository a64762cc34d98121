/*
 * Runs a bottom-sheet betting dialog for six cars, acting as the view that a presenter pushes
 * round status, balance and results into. Entering OPEN_BET rereads the balance and gates the bet
 * buttons. PREPARING clears the round total and the spin. SHOW_RESULT posts CarSpinRunnable and
 * ResultMessageRunnable on the main-thread handler. Those runnables read and change betLayouts,
 * spinStep, highlightIndex and handler directly. Car taps become presenter bets, capped by the
 * round total.
 */
package com.ixberel.media17.modules.sportscar.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.sportscar.customview.togglebuttongroup.SingleSelectToggleGroup
import com.ixberel.media17.modules.sportscar.customview.ui.SportsCarBetLayout
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract
import com.ixberel.media17.utils.Logs
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Livestream_Sportcar")
class SportsCarDialogFragment : BaseDialogFragment(), View.OnClickListener, SportsCarContract.SportsCarView {
    private val tag = javaClass.simpleName

    private lateinit var titleText: TextView
    private lateinit var messageText: TextView
    private lateinit var resultText: TextView
    private lateinit var tipText: TextView
    private lateinit var rechargeLayout: PointsRechargeLayout
    private lateinit var closeButton: ImageView
    private lateinit var refreshView: View
    private lateinit var carImage: ImageView
    private lateinit var betAmountGroup: SingleSelectToggleGroup
    private lateinit var bet100Button: RadioButton
    private lateinit var bet500Button: RadioButton
    private lateinit var bet1000Button: RadioButton
    /**
     * Holds six layouts in view order with car ids "40" to "45" at indices 0 to 5; the spin and
     * highlightIndex both use this index order.
     */
    internal lateinit var betLayouts: MutableList<SportsCarBetLayout>
    /**
     * Set from outside; if it is still null at onStart, the first presenter!! throws and the rest
     * of onStart's try block is skipped.
     */
    internal var presenter: SportsCarContract.SportsCarPresenter? = null

    /**
     * The last status shown, compared in showStatus so the balance refresh happens only when
     * betting opens.
     */
    private var status: SportsCarContract.SportsCarStatus? = null
    /**
     * Is 100, 500 or 1000, or 0 when the balance covers no amount; a value of 0 makes car taps
     * place nothing.
     */
    private var betAmount = 100
    private var retryCount = 0
    /**
     * Comes from the stored settings or from showCountdown, and drives which bet buttons are
     * clickable.
     */
    private var userPoints: Long = 0
    /**
     * Grows in showCountdown rather than on tap, and is cleared at PREPARING.
     */
    private var totalBet = 0
    /**
     * Set when any fade starts and cleared only when a fade-out ends; while true, the limit
     * warning is not shown again.
     */
    private var messageAnimating = false
    /**
     * An index into betLayouts, or -1 when there is no result car.
     */
    internal var highlightIndex = -1
    /**
     * Starts at -24 so the first spin tick lights index 0.
     */
    internal var spinStep = -24
    /**
     * Created in onActivityCreated and cleared of all posts in onDestroy.
     */
    internal var handler: Handler? = null
    /**
     * Kept so resetSpin can remove the spin's pending re-post.
     */
    private var tickRunnable: Runnable? = null
    private var carClickListener: SportsCarBetLayout.OnSportsCarClickListener = object : SportsCarBetLayout.OnSportsCarClickListener {
        override fun onSportsCarClick(carId: String?) {
            // Taps outside OPEN_BET are ignored. For example, with totalBet 29600 and betAmount
            // 500 the sum is 30100, so the warning is shown instead of a bet.
            if (status == SportsCarContract.SportsCarStatus.OPEN_BET) {
                Logs.debug(tag, "onCarClick", "onCarClick")

                if (totalBet + betAmount > 30000) {
                    if(!messageAnimating) {
                        showMessage(getString(R.string.sportscar_tip_27), true)
                    }
                } else if (presenter != null && betAmount != 0) {
                    presenter!!.placeBet(carId, betAmount)
                }
            }
        }
    }
    private var rechargeClickListener: PointsRechargeLayout.OnRechargeClickListener = object : PointsRechargeLayout.OnRechargeClickListener {
        override fun onRechargeClick() {
            // Restarts the presenter after a recharge tap.
            presenter?.start()
        }

        override fun onPolicyClick(title: String?, url: String?) {

        }
    }

    private fun loadUserPoints(): Long {
        return Setting.getUserSetting().points.toLong()
    }

    /**
     * With true, the matching car animates and every other car gets the dimmed image, so an
     * unknown carId dims all cars. With false, every car gets the plain image.
     */
    internal fun highlightCar(highlight: Boolean, carId: String?) {
        for (i in betLayouts.indices) {
            if (highlight) {
                if (betLayouts[i].carId == carId) {
                    betLayouts[i].startAnimation()
                } else {
                    betLayouts[i].setSportsCatImgRes(R.drawable.img_sportscar_cat4)
                }
            } else {
                betLayouts[i].setSportsCatImgRes(R.drawable.img_sportscar_cat3)
            }
        }
    }

    private fun animateMessage(show: Boolean) {
        try {
            // context!! throws once the fragment is detached; the catch logs it.
            if (context!!.resources != null) {
                val animation: Animation? = AnimationUtils.loadAnimation(context!!, if (show) R.anim.fade_in else R.anim.fade_out)
                animation!!.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        if (!show) {
                            messageAnimating = false
                        }
                        // Visibility is set only while still added, so a fade that ends after the
                        // dialog closes leaves the views alone.
                        if (isAdded) {
                            messageText.visibility = if (show) View.VISIBLE else View.GONE
                        }
                    }
                })
                messageAnimating = true
                messageText.startAnimation(animation)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    internal fun resetSpin() {
        try {
            // Also called by CarSpinRunnable at its stop and at PREPARING; removing tickRunnable
            // drops the tick that is waiting, so no further step runs.
            spinStep = -24
            highlightIndex = -1
            if (tickRunnable != null) {
                handler!!.removeCallbacks(tickRunnable!!)
            }
            for (i in betLayouts.indices) {
                betLayouts[i].setSportsCatImgRes(R.drawable.img_sportscar_cat3)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    // Enables only the bet amounts the user can afford and adjusts the selection accordingly.
    private fun updateBetButtons() {
        // For example, 700 points with 1000 selected switches the choice to 500 and disables 1000,
        // and 50 points clears every button and sets betAmount to 0.
        if (userPoints >= 1000) {
            bet100Button.isClickable = true
            bet500Button.isClickable = true
            bet1000Button.isClickable = true
            if (betAmount == 0) {
                bet100Button.isChecked = true
                betAmount = 100
            }
        } else if (userPoints >= 500 && userPoints < 1000) {
            bet100Button.isClickable = true
            bet500Button.isClickable = true
            bet1000Button.isClickable = false
            if (betAmount == 1000) {
                bet100Button.isChecked = false
                bet500Button.isChecked = true
                bet1000Button.isChecked = false
                betAmount = 500
            } else if (betAmount == 0) {
                bet100Button.isChecked = true
                betAmount = 100
            }
        } else if (userPoints >= 100 && userPoints < 500) {
            bet100Button.isClickable = true
            bet500Button.isClickable = false
            bet1000Button.isClickable = false
            if (betAmount == 0 || betAmount == 500 || betAmount == 1000) {
                bet100Button.isChecked = true
                bet500Button.isChecked = false
                bet1000Button.isChecked = false
                betAmount = 100
            }
        } else {
            bet100Button.isClickable = false
            bet500Button.isClickable = false
            bet1000Button.isClickable = false
            bet100Button.isChecked = false
            bet500Button.isChecked = false
            bet1000Button.isChecked = false
            betAmount = 0
        }
    }

    internal fun showMessage(message: String, autoHide: Boolean) {
        // The text becomes visible at once and then fades in.
        messageText.text = message
        messageText.visibility = View.VISIBLE
        animateMessage(true)
        // Each call posts its own fade-out after 1300 ms, so overlapping messages each schedule a
        // hide.
        if (autoHide) {
            handler!!.postDelayed(object:Runnable {
                override fun run() {
                    animateMessage(false)
                }
            }, 1300)
        }
    }

    private var betAmountToggleListener: SingleSelectToggleGroup.OnCheckedChangeListener = object : SingleSelectToggleGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(toggleGroup: SingleSelectToggleGroup?, checkedId: Int) {
            // Any other id leaves betAmount unchanged.
            when (checkedId) {
                bet100Button.id -> betAmount = 100
                bet500Button.id -> betAmount = 500
                bet1000Button.id -> betAmount = 1000
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before the dialog and its view are
        // built.
        setStyle(STYLE_NO_FRAME, R.style.SportsCarMatchStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sportscar_match, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleText = view.findViewById(R.id.tv_sportscar_title)
        rechargeLayout = view.findViewById(R.id.layout_sportscar_recharge)
        closeButton = view.findViewById(R.id.btn_sportscar_close)
        refreshView = view.findViewById(R.id.view_sportscar_refresh)
        messageText = view.findViewById(R.id.tv_sportscar_message)
        carImage = view.findViewById(R.id.img_sportscar_car)
        betAmountGroup = view.findViewById(R.id.rtg_sportscar_amounts)
        bet100Button = view.findViewById(R.id.rb_sportscar_100)
        bet500Button = view.findViewById(R.id.rb_sportscar_500)
        bet1000Button = view.findViewById(R.id.rb_sportscar_1000)
        resultText = view.findViewById(R.id.tv_message)
        tipText = view.findViewById(R.id.tv_sportscar_tip)

        this.betLayouts = ArrayList(6)
        (betLayouts as ArrayList<SportsCarBetLayout>).add(view.findViewById(R.id.ll_sportscar_40))
        (betLayouts as ArrayList<SportsCarBetLayout>).add(view.findViewById(R.id.ll_sportscar_41))
        (betLayouts as ArrayList<SportsCarBetLayout>).add(view.findViewById(R.id.ll_sportscar_42))
        (betLayouts as ArrayList<SportsCarBetLayout>).add(view.findViewById(R.id.ll_sportscar_43))
        (betLayouts as ArrayList<SportsCarBetLayout>).add(view.findViewById(R.id.ll_sportscar_44))
        (betLayouts as ArrayList<SportsCarBetLayout>).add(view.findViewById(R.id.ll_sportscar_45))
        betLayouts.forEachIndexed { i, car ->
            car.carId = (40 + i).toString()
            car.sportsCarClickListener = carClickListener
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Anything that posts before this point finds handler null.
        handler = Handler(Looper.getMainLooper())

        rechargeLayout.setListener(rechargeClickListener)
        betAmountGroup.setOnCheckedChangeListener(betAmountToggleListener)

        closeButton.setOnClickListener(this)
        refreshView.setOnClickListener(this)
    }

    @Override
    override fun onStart() {
        super.onStart()
        // The presenter calls and the balance read come before the window layout, so a missing
        // presenter also skips the layout.
        try {
            retryCount = 0
            presenter!!.setAutoBet(true)
            presenter!!.start()
            userPoints = loadUserPoints()
            updateBetButtons()
            val dialog: Dialog? = dialog
            if (dialog != null) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width sheet at the
                // bottom.
                dialog.window!!.setLayout(-1, -2)
                dialog.window!!.setGravity(Gravity.BOTTOM)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
        this.retryCount = 0
        this.presenter?.setAutoBet(false)
        // A null token removes every pending post, including spin ticks, message hides and result
        // messages, so none runs after destroy.
        this.handler?.removeCallbacksAndMessages(null)
    }

    /**
     * A round's steps: betting opens with the balance read again (the recharge bar's answer has come by then), the
     * result spins to its car and tells the winnings, and the next round starts over with no bets.
     */
    override fun showStatus(status: SportsCarContract.SportsCarStatus, time: Int) {
        // Repeated OPEN_BET calls with a new time only update the title text.
        if (status == SportsCarContract.SportsCarStatus.OPEN_BET && this.status != status) {
            userPoints = loadUserPoints()
            updateBetButtons()
        }
        this.status = status
        when (status) {
            SportsCarContract.SportsCarStatus.OPEN_BET -> titleText.text = getString(R.string.sportscar_open_bet, time)
            SportsCarContract.SportsCarStatus.PROCESSING -> titleText.setText(R.string.sportscar_processing)
            SportsCarContract.SportsCarStatus.PREPARING -> {
                titleText.setText(R.string.sportscar_preparing)
                totalBet = 0
                resetSpin()
            }
            SportsCarContract.SportsCarStatus.SHOW_RESULT -> {
                // With no result there is no spin and no message.
                val result = presenter?.result ?: return
                rechargeLayout.setGiftPoint(result.balancePoint.toLong())
                // If no car id matches, this is -1.
                highlightIndex = betLayouts.indexOfFirst { it.carId == result.resultCarID }
                tickRunnable = CarSpinRunnable().also { it.fragment = this }
                // The tick is posted before the message, so the first car lights up before the
                // result text appears.
                handler!!.post(tickRunnable!!)
                handler!!.post(ResultMessageRunnable().also { it.fragment = this })
            }
        }
    }

    /** The balance after a bet. */
    override fun showCountdown(seconds: Int) {
        // The value is stored as the balance. totalBet then grows by the currently selected
        // betAmount, and the buttons are gated again, so a balance of 450 leaves only 100
        // clickable.
        userPoints = seconds.toLong()
        rechargeLayout.setGiftPoint(userPoints)
        totalBet += betAmount
        updateBetButtons()
    }

    override fun showBetError() {
        // After a failed bet, only the recharge layout's points view is refreshed.
        rechargeLayout.updatePointView()
    }

    override fun showClose() {
        // This is used instead of dismiss, so closing still works after the state has been saved.
        dismissAllowingStateLoss()
    }

    override fun showLoading() {
        titleText.setText(R.string.loading)
    }

    /**
     * Reports the view as active only while the fragment is added.
     */
    override fun isActive(): Boolean = isAdded

    override fun onClick(v: View?) {
        // The close button dismisses the dialog, while the refresh view only stops the presenter.
        if (v == closeButton) {
            dismiss()
        } else if (v == refreshView) {
            presenter?.stop()
        }
    }
}
