/*
 * Drives the reward button for one stream through four SnackState values. callSendLaborRewardApi
 * sends the reward, stops any countdown, shows an animation or star count, and adopts the response
 * as the new model. updateView then picks a state from the model: ended, counting down or ready.
 * startCountDown runs a CountDownTimer that reports progress each half second. When it finishes, a
 * premium or lucky-bag model moves on to its nextFree tier. View calls are gated on isViewActive,
 * and onDestroy stops the timer before releasing the view.
 */
package com.ixberel.media17.modules.laborreward

import android.os.CountDownTimer
import android.text.TextUtils
import com.fenvolor.core.api.utils.PxErrorHandler
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract.LaborRewardDisplayView
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract.ToastType
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel
import com.ixberel.media17.modules.laborreward.model.RewardType
import com.ixberel.media17.modules.setting.Setting
import com.perimeterx.msdk.CaptchaResultCallback
import com.perimeterx.msdk.PXManager
import java.util.Timer
import java.util.TimerTask

class LaborRewardDisplayPresenterImpl : LaborRewardContract.LaborRewardDisplayPresenter {

    /**
     * The send flow, the countdown timer and updateView set this state; no shown code reads it.
     */
    enum class SnackState {
        NOT_CLICKABLE,  // not clickable
        COUNTDOWN,      // countdown
        ANIMATION,      // send animation
        READY           // ready to click
    }

    private var view: LaborRewardDisplayView? = null

    /**
     * Passed unchanged to sendLaborReward, so it stays 0 unless something assigns it.
     */
    private var streamId = 0
    private var model: LaborRewardDisplayModel? = null

    private var snackState: SnackState = SnackState.NOT_CLICKABLE
    private var countDownTimer: CountDownTimer? = null
    /**
     * True only between a started timer and either cancelTimer or a non-premium finish.
     */
    private var countingDown = false
    private var showHint = false

    /**
     * On success the countdown is cancelled, coins are optionally deducted and the result is
     * shown. On a 403 failure a captcha is offered, and if it is solved the same call is repeated
     * with the same arguments.
     */
    private fun callSendLaborRewardApi(rewardType: RewardType, animationId: String, shouldDeductCoins: Boolean, coin: Int) {
        ApiClient.getInstance().sendLaborReward(streamId, rewardType, object: ResponseCallback<LaborRewardDisplayModel?> {
            @Override
            override fun onSuccess(response: LaborRewardDisplayModel?) {
                cancelTimer()
                // Runs before the view and response checks, so coins are deducted locally even
                // when nothing is shown.
                if (shouldDeductCoins) {
                    deductCoins(coin)
                }
                if (isViewActive() && response != null) {
                    var starCount = 0

                    if (isLaborRewardEnabled() && !TextUtils.isEmpty(animationId)) {
                        snackState = SnackState.ANIMATION
                        view?.showMessage(animationId)
                    } else {
                        starCount = model?.increaseExp ?: 0
                        snackState = SnackState.ANIMATION
                        view?.showIndexState(model?.animationType == 2, starCount)
                    }

                    // Replaced only when the view is active and the response is non-null;
                    // otherwise the previous model is kept.
                    model = response
                    view?.showLoading(false)
                }
            }

            @Override
            override fun onFailure(error: ResponseError?) {
                if (error != null) {
                    // Only a 403 error leads to the captcha; every failure, 403 or not, falls
                    // through to the reset below.
                    if (error.code == 403) {
                        val captchaResponse = PXManager.checkError(error.errorMessage)
                        PxErrorHandler.handleResponse(
                            captchaResponse,
                            CaptchaResultCallback { result, _ ->
                                // retry the request once the captcha has been solved
                                if (result == CaptchaResultCallback.Result.SUCCESS) {
                                    // The one-shot Timer cancels itself inside its task so its
                                    // thread ends. The retry then runs on that timer thread 1500
                                    // ms after the captcha succeeds.
                                    val timer = Timer()
                                    val incrementTimeTimer: TimerTask = object : TimerTask() {
                                        @Override
                                        override fun run() {
                                            timer.cancel()
                                            callSendLaborRewardApi(rewardType, animationId, shouldDeductCoins, coin)
                                        }
                                    }
                                    timer.schedule(incrementTimeTimer, 1500)
                                }
                            }
                        )
                    }
                }
                // Set right away on failure, even while a captcha retry may still be pending.
                snackState = SnackState.READY
                view?.showLoading(false)
            }
        })
    }

    /**
     * Subtracts from the locally stored balance with no lower bound, so 3 coins minus 5 leaves -2.
     */
    private fun deductCoins(coin: Int) {
        val coinDeducted: Int = Setting.getUserSetting().getCoins() - coin
        Setting.getUserSetting().setCoins(coinDeducted)
    }

    /**
     * True only when a model exists and its type is PREMIUM or LUCKY_BAG_INFO.
     */
    private val isPremiumOrLuckyBag: Boolean
        get() = model != null &&
                (model!!.type === RewardType.PREMIUM || model!!.type === RewardType.LUCKY_BAG_INFO)

    fun isLaborRewardEnabled(): Boolean {
        return Setting.getUserSetting().getLaborRewardEnabled()
    }

    /**
     * snackState becomes COUNTDOWN even when the view is inactive. In that case no timer starts
     * and countingDown stays false.
     */
    private fun startCountDown(seconds: Int, rewardImageURL: String?) {
        snackState = SnackState.COUNTDOWN
        if (isViewActive()) {
            view?.showToast(ToastType.FIRST_CLICK)

            if (isLaborRewardEnabled() && model != null) {
                view?.showBadge(
                    model!!.rewardImageURL,
                    model!!.type === RewardType.FREE
                )
            }
            // This captured value is what onTick passes to the view. onFinish instead re-reads the
            // property, so it sees whatever model is current at that moment.
            val isPremiumOrLuckyBag: Boolean = this.isPremiumOrLuckyBag
            countDownTimer = object :
                CountDownTimer(seconds * 1000.toLong(), 500 /* Tick every 0.5 seconds */) {
                @Override
                override fun onFinish() {
                    if (this@LaborRewardDisplayPresenterImpl.isPremiumOrLuckyBag) {
                        val model: LaborRewardDisplayModel? = this@LaborRewardDisplayPresenterImpl.model
                        if (model != null) {
                            val nextFree: LaborRewardDisplayModel? = model.nextFree
                            if (nextFree != null) {
                                // The next tier's wait is reduced by the current model's last
                                // ticked seconds. With nextFree at 600, a last tick of 0 keeps 600
                                // and a last tick of 1 gives 599.
                                nextFree.nextCountdownSecs = nextFree.nextCountdownSecs - model.nextCountdownSecs
                                this@LaborRewardDisplayPresenterImpl.model = nextFree
                                updateView()
                            } else {
                                // With no further tier the model is marked complete, so updateView
                                // shows the END toast and makes the button not clickable.
                                model.allAchieved = true
                                updateView()
                            }
                        } else {
                            updateView()
                        }
                    } else {
                        // The non-premium finish readies the button directly, without calling
                        // updateView.
                        snackState = SnackState.READY
                        countingDown = false
                        model?.nextCountdownSecs = 0
                        view?.updateSnackIcon(rewardImageURL)
                    }
                }

                @Override
                override fun onTick(millisUntilFinished: Long) {
                    if (isViewActive()) {
                        // Truncates to whole seconds, so 4700 ms is stored as 4.
                        model?.nextCountdownSecs = (millisUntilFinished / 1000).toInt()
                        // Gives the percentage of time remaining. With seconds = 60 and 30000 ms
                        // left, 30000 / 10 / 60 = 50. updateView starts the timer only with
                        // seconds > 0, so the divisor is not zero.
                        val progressProportion: Int = (millisUntilFinished / 10 / seconds).toInt()
                        view?.showCountDown(
                            progressProportion,
                            millisUntilFinished,
                            isPremiumOrLuckyBag
                        )
                    }
                }
            }.start()
            countingDown = true
        }
    }

    /**
     * Can be called repeatedly; calling it with no timer just clears the flag.
     */
    private fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
        countingDown = false
    }

    /**
     * Cancels any running timer first, so a restarted countdown never overlaps an old one.
     */
    private fun updateView() {
        if (model != null) {
            cancelTimer()
            if (isViewActive()) {
                if (model!!.allAchieved) {
                    snackState = SnackState.NOT_CLICKABLE
                    view?.updateSnackIcon(model!!.rewardImageURL, true)
                    view?.showToast(ToastType.END)
                } else if (model!!.nextCountdownSecs > 0) {
                    val rewardImageURL: String? = model!!.rewardImageURL
                    val seconds: Int = model!!.nextCountdownSecs
                    startCountDown(seconds, rewardImageURL)
                } else {
                    snackState = SnackState.READY
                    view?.updateSnackIcon(model!!.rewardImageURL)
                    // When showHint is true, the icon is hidden right after it is updated.
                    if (showHint) {
                        view?.hideSnackIcon()
                    }
                }
            }
        } else {
            // With no model the button is locked, and the empty state is shown only if the view is
            // active.
            snackState = SnackState.NOT_CLICKABLE
            if (isViewActive()) {
                view?.showEmptyState()
            }
        }
    }

    private fun isViewActive(): Boolean {
        return if (view == null) {
            false
        } else view!!.isActive()
    }

    override fun onResume() {}

    /**
     * The timer is cancelled before the view is dropped, so no tick or finish reaches a released
     * view.
     */
    override fun onDestroy() {
        cancelTimer()
        view = null
    }

    override fun onStart() {}

    override fun onStop() {}
}
