/*
 * Shows a list of reward levels, choosing one of three item views from each model's rewardStatus:
 * a sendable item with an optional countdown, a dimmed unqualified item, or an already-sent item
 * with a check mark. The adapter holds the list plus sendEnabled and countdownSecs and passes them
 * to every sendable item on bind. Neither updateSnacks nor the setters notify, so the caller must
 * trigger a refresh. The sendable holder runs a CountDownTimer measured on elapsedRealtime, pauses
 * it when its view detaches and resumes it with the remaining time on reattach. When the countdown
 * ends, or there is none, the holder switches to send mode and calls setSnackEnable.
 */
package com.ixberel.media17.modules.incentive.superfan.adapter

import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import androidx.core.view.isVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemFanLevelDisableSnackViewBinding
import com.ixberel.media17.databinding.ItemFanLevelEnableSnackViewBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.laborreward.model.LaborRewardLevelModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.TimeUtil

/**
 * onSnackSelect receives the holder's SnackType as it is at click time. setSnackEnable can fire
 * many times: on every countdown finish and on every bind of a sendable item without a countdown.
 */
internal class SnackAdapter(
  var onSnackSelect: (SnackType) -> Unit = {},
  var setSnackEnable: () -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  internal enum class SnackType {
    SEND, BOOST
  }

  // Null means zero items. The private setter leaves updateSnacks as the only way to replace the
  // list.
  var snacks: ArrayList<LaborRewardLevelModel>? = null
    private set
  // With a countdown running, false hides the action button and true shows it as a boost button.
  var sendEnabled = false
  // Shared by all sendable items. Null or any value of zero or less means no countdown, so the
  // item goes straight to send mode.
  var countdownSecs: Int? = null

  // Keeps the given list reference rather than a copy, so later changes to that list show up on
  // the next bind.
  fun updateSnacks(snacks: ArrayList<LaborRewardLevelModel>) {
    this.snacks = snacks
  }

  override fun getItemCount() = snacks?.size ?: 0

  // The view type is the model's rewardStatus. The dummy status is only returned when the list is
  // null, and it falls to the already-sent holder.
  override fun getItemViewType(position: Int): Int {
    return snacks?.get(position)?.rewardStatus
      ?: LaborRewardLevelModel.REWARD_STATUS_DUMMY
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // With no list, nothing is bound.
    val model = snacks?.get(position) ?: return
    val viewType = getItemViewType(position)
    if (viewType == LaborRewardLevelModel.REWARD_STATUS_CAN_SEND) {
      val h = (holder as EnableSnackHolder)
      h.bind(model, position, itemCount, sendEnabled, countdownSecs)
      // The listener is replaced on every bind. It reads snackType when clicked, so it follows a
      // countdown that finishes later.
      h.binding.root.clicks {
        onSnackSelect(h.snackType)
      }
      // Sendable rows get a fixed height of 108dp, overriding the inflated layout.
      holder.itemView.layoutParams.height = 108.intDpToPixels()
    } else if (viewType == LaborRewardLevelModel.REWARD_STATUS_CAN_NOT_SEND) {
      (holder as NoQualifiedSnackHolder).bind(snacks!!, position)
    } else {
      (holder as AlreadySentSnackHolder).bind(model, position != itemCount - 1)
    }
  }

  // The countDownFinish hook is wired once per created holder, not per bind.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      LaborRewardLevelModel.REWARD_STATUS_CAN_SEND -> {
        EnableSnackHolder.create(LayoutInflater.from(parent.context), parent).apply {
          countDownFinish = {
            this@SnackAdapter.setSnackEnable.invoke()
          }
        }
      }
      LaborRewardLevelModel.REWARD_STATUS_CAN_NOT_SEND -> {
        NoQualifiedSnackHolder.create(LayoutInflater.from(parent.context), parent)
      }
      else -> {
        AlreadySentSnackHolder.create(LayoutInflater.from(parent.context), parent)
      }
    }
  }

  internal class AlreadySentSnackHolder(
    val binding: ItemFanLevelDisableSnackViewBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The adapter passes true for every position except the last, so only the last row hides next.
     */
    fun bind(data: LaborRewardLevelModel, showLockIcon: Boolean) {
      with(binding) {
        checkImg.isVisible = true
        LoadImageExt.loadUrlDefault(snackImage, data.rewardImageURL)
        next.isVisible = showLockIcon
      }
    }

    companion object {
      fun create(inflater: LayoutInflater, parent: ViewGroup?): AlreadySentSnackHolder {
        return AlreadySentSnackHolder(
          ItemFanLevelDisableSnackViewBinding.inflate(inflater, parent, false)
        )
      }
    }
  }

  internal class EnableSnackHolder(
    val binding: ItemFanLevelEnableSnackViewBinding,
    var countDownFinish: () -> Unit = {}
  ) : RecyclerView.ViewHolder(binding.root) {

    // Tracks whether a timer is live. onFinish and cancelCountDown both null it, and detach uses
    // it to decide whether to save the end time.
    private var countDownTimer: CountDownTimer? = null
    // Absolute end time on the elapsedRealtime clock, kept so a paused timer can be resumed.
    private var endAtMillis = 0L
    private var pausedEndAt: Long? = null
    // These margins are captured from the freshly inflated layout so the boost branch can restore
    // them after the disabled branch or send mode changed them.
    private val titleTopMargin =
      (binding.countDownTitle.layoutParams as RelativeLayout.LayoutParams).topMargin
    private val countDownBottomMargin =
      (binding.viewSnackCountDown.root.layoutParams as RelativeLayout.LayoutParams).bottomMargin
    var snackType: SnackType = SnackType.SEND
      private set

    init {
      binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
          // Resumes only after a detach paused a live timer. cancelCountDown clears pausedEndAt,
          // so a rebind drops a stale pause.
          val endAt = pausedEndAt ?: return
          pausedEndAt = null
          // For example, with the end at 100000 and a reattach at 95000, the timer restarts with
          // 5000 ms left.
          startTimer(endAt - SystemClock.elapsedRealtime())
        }

        override fun onViewDetachedFromWindow(v: View) {
          // With no live timer there is nothing to pause.
          val timer = countDownTimer ?: return
          timer.cancel()
          countDownTimer = null
          pausedEndAt = endAtMillis
        }
      })
    }

    private fun startCountDown(countdown: Int) {
      // Converts seconds to milliseconds; 90 becomes 90000.
      startTimer(countdown * 1000L)
    }

    private fun startTimer(millis: Long) {
      endAtMillis = SystemClock.elapsedRealtime() + millis
      // Ticks once per second, writing the remaining time into the countdown title.
      countDownTimer = object : CountDownTimer(millis, 1000) {
        // Switches to send mode first, then notifies the adapter's callback.
        override fun onFinish() {
          countDownTimer = null
          onCountDownFinished(this@EnableSnackHolder)
          countDownFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
          binding.countDownTitle.text = TimeUtil.formatMinutesSeconds(millisUntilFinished)
        }
      }
      // Started after the assignment: a timer resumed past its end finishes inside start(), and
      // its onFinish must leave countDownTimer null.
      countDownTimer?.start()
    }

    // Called at the start of every bind so a recycled holder drops the previous item's timer and
    // any pause.
    fun cancelCountDown() {
      countDownTimer?.cancel()
      countDownTimer = null
      pausedEndAt = null
    }

    fun bind(
      data: LaborRewardLevelModel,
      position: Int,
      size: Int,
      snackEnabled: Boolean,
      countdown: Int?
    ) {
      with(binding) {
        // The holder may be recycled, so the old timer is stopped before the new data is shown.
        cancelCountDown()
        viewSnackCountDown.energy.text = data.energy.toString()
        viewSnackCountDown.fanExp.text = data.fanExp.toString()

        LoadImageExt.loadUrlDefault(viewSnackCountDown.snackImg, data.rewardImageURL)

        // Null becomes 0, which takes the no-countdown branch.
        val countdownSec = countdown ?: 0
        if (countdownSec > 0) {
          countDownTitle.isVisible = true
          countDownTitle.setTextColor(
            if (data.hasAccelerated == true) {
              ContextCompat.getColor(root.context, R.color.material_white)
            } else {
              ContextCompat.getColor(root.context, R.color.superfan_yellow_light)
            }
          )

          if (snackEnabled.not()) {
            // Sending is disabled: hide the action button and adjust the margins
            actionSnackButton.isVisible = false
            snackType = SnackType.SEND
            (countDownTitle.layoutParams as RelativeLayout.LayoutParams).topMargin = 20.intDpToPixels()

            (viewSnackCountDown.root.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
              16.intDpToPixels()
            // Assigning the params back requests a layout so the edited margins take effect.
            viewSnackCountDown.root.layoutParams = viewSnackCountDown.root.layoutParams

          } else {
            (countDownTitle.layoutParams as RelativeLayout.LayoutParams).topMargin = titleTopMargin
            (viewSnackCountDown.root.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
              countDownBottomMargin
            viewSnackCountDown.root.layoutParams = viewSnackCountDown.root.layoutParams
            actionSnackButton.isVisible = true
            actionSnackButton.text = root.context.getString(R.string.superfan_boost_snack)
            snackType = SnackType.BOOST
          }
          // Started only after the layout and snackType are set for the running state.
          startCountDown(countdownSec)
        } else {
          // With no countdown, the item is shown in send mode at once and the callback fires on
          // every such bind.
          onCountDownFinished(this@EnableSnackHolder)
          countDownFinish()
        }
        // The next view is shown on every item except the last.
        next.isVisible = position != size - 1
      }
    }

    companion object {

      fun create(inflater: LayoutInflater, parent: ViewGroup?): EnableSnackHolder {
        return EnableSnackHolder(
          ItemFanLevelEnableSnackViewBinding.inflate(inflater, parent, false)
        )
      }

      /**
       * Puts a holder into send mode: sets snackType to SEND, hides the countdown, shows the send
       * button, and sets the bottom margins to 48dp and 16dp.
       */
      private fun onCountDownFinished(holder: EnableSnackHolder) {
        holder.snackType = SnackType.SEND
        holder.binding.countDownTitle.isVisible = false
        holder.binding.actionSnackButton.isVisible = true
        holder.binding.actionSnackButton.text = holder.binding.root.context.getString(R.string.send_snack)

        (holder.binding.viewSnackCountDown.root.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
          48.intDpToPixels()
        holder.binding.viewSnackCountDown.root.layoutParams = holder.binding.viewSnackCountDown.root.layoutParams

        (holder.binding.actionSnackButton.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
          16.intDpToPixels()
        holder.binding.actionSnackButton.layoutParams = holder.binding.actionSnackButton.layoutParams
        holder.binding.root.invalidate()
      }

    }
  }

  internal class NoQualifiedSnackHolder(
    val binding: ItemFanLevelDisableSnackViewBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Dims the image of items the user does not qualify for.
     */
    private val disabledAlpha = 0.3f

    fun bind(snacks: ArrayList<LaborRewardLevelModel>, position: Int) {
      val data = snacks[position]
      // isFirst is true for the last index, and next is hidden only there.
      val isFirst = position == snacks.size - 1
      // Shows a static countdown text, not a running timer, and only when hasAccelerated is true.
      val isCountdown = data.hasAccelerated == true
      with(binding) {
        checkImg.isVisible = false
        countDownTitle.isVisible = isCountdown
        if (isCountdown) {
          // Converts seconds to milliseconds; 125 becomes 125000 before formatting.
          countDownTitle.text = TimeUtil.formatMinutesSeconds(data.countdownSecs * 1000L)
        }
        LoadImageExt.loadUrlDefault(snackImage, data.rewardImageURL)
        snackImage.alpha = disabledAlpha
        // Gives false when isFirst is true and true otherwise, so it equals !isFirst.
        next.isVisible = false.takeIf { isFirst } ?: true

        (snackImage.layoutParams as RelativeLayout.LayoutParams).topMargin =
          if (isCountdown) 28.intDpToPixels() else 18.intDpToPixels()
        snackImage.layoutParams = snackImage.layoutParams
      }
    }

    companion object {
      fun create(inflater: LayoutInflater, parent: ViewGroup?): NoQualifiedSnackHolder {
        return NoQualifiedSnackHolder(
          ItemFanLevelDisableSnackViewBinding.inflate(inflater, parent, false)
        )
      }
    }
  }

}
