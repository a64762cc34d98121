/*
 * Runs a live-room gift entry point: a Lottie view that acts as the gift button, a countdown
 * label, a sale toast with a sticker image, and a combo gift view. Two view models, found on an
 * enclosing interaction fragment, feed it. The purchase-event model supplies sticker visibility,
 * remaining time and the current sticker. The gift model reports gift-list refreshes, countdown
 * refreshes and combo gifts. The fields isActive, isStickerShowing and stickerHideAtMs survive a
 * rebind, so onBindView can restore a showing toast and reschedule its hide at the same uptime.
 * Each state change ends in playAnimation, which chooses a sticker animation, a birthday animation
 * or a static image.
 */
package com.ixberel.media17.modules.live.component.gift

import org.koin.android.compat.ViewModelCompat
import com.ixberel.media17.modules.live.component.interactionViewModel
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LayoutViewerGiftSaleToastBinding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.pubnub.ComboGiftModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.giftcombo.customview.GiftComboView
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

abstract class LiveGiftView<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) : BaseComponentView<VB>(fragment) {

  /**
   * The lookup waits until first access, then returns the instance held by the matching
   * interaction fragment, so other components that resolve it there share the same state.
   */
  private val purchaseEventViewModel: PurchaseEventViewModel by interactionSharedViewModel(fragment, PurchaseEventViewModel::class)

  private val giftViewModel: LiveGiftViewModel by interactionSharedViewModel(fragment, LiveGiftViewModel::class)

  /**
   * Runs the 30-second toast hide on the main thread; initView's removeCallbacksAndMessages(null)
   * cancels that pending hide.
   */
  private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

  protected var stubView: ViewStub? = null

  protected var animationView: LottieAnimationView? = null

  protected var countdownView: TextView? = null

  protected var comboView: GiftComboView? = null

  protected var stickerView: View? = null

  protected var debugButton: Button? = null

  /**
   * Holds the last value seen from stickerVisible; the observer acts only when a new value differs
   * from it.
   */
  private var isActive = false

  /**
   * True while the sale toast is up; playAnimation suppresses the sticker animation while it is
   * set.
   */
  private var isStickerShowing = false

  /**
   * Set by the first non-null sticker and never reset in this class, so later sticker emissions
   * for this instance show nothing.
   */
  private var isStickerQueued = false

  /**
   * Absolute SystemClock.uptimeMillis deadline for hiding the toast; a sticker shown at uptime
   * 100000 stores 130000.
   */
  private var stickerHideAtMs = 0L

  /**
   * Stays null until the stub inflates, so until then hideSaleToast and the image load in
   * showSticker do nothing.
   */
  private var saleToastBinding: LayoutViewerGiftSaleToastBinding? = null

  @CallSuper
  override fun initView() {
    // Drops the pending 30-second sticker hide; the next onBindView posts it again for the time
    // left.
    uiHandler.removeCallbacksAndMessages(null)
    // Stops any running Lottie animation before the view is rebuilt.
    releaseAnimation()
  }

  override fun onBindView(binding: VB) {
    // Registered before showSticker can set the stub VISIBLE, which inflates it, so the toast
    // binding is captured on that first inflation.
    stubView?.setOnInflateListener { _, view ->
      saleToastBinding = LayoutViewerGiftSaleToastBinding.bind(view)
    }
    animationView?.setOnClickListener {
      giftViewModel.clickGiftButton()
    }
    // The GiftBox toggle shows only in debug builds with the user's debug mode on.
    debugButton?.setVisible(BuildConfig.DEBUG_VERSION && Setting.userSetting.isDebugModeEnabled())
    debugButton?.text = if (GiftBoxFragment.isVersionInRange()) "GiftBox(on)" else "GiftBox(off)"
    // Each tap writes Preference.useNewGiftBoxVersion, which flips
    // GiftBoxFragment.isVersionInRange; the label is read again after the write.
    debugButton?.setOnClickListener {
      if (GiftBoxFragment.isVersionInRange()) {
        Preference.useNewGiftBoxVersion = 0
      } else {
        Preference.useNewGiftBoxVersion = 17013124
      }
      debugButton?.text = if (GiftBoxFragment.isVersionInRange()) "GiftBox(on)" else "GiftBox(off)"
    }
    // After a rebind, shows the toast again if it was still up, fetching the sticker afresh from
    // the view model.
    if (purchaseEventViewModel.getCurrentSticker() != null && isStickerShowing) {
      val sticker = purchaseEventViewModel.getCurrentSticker()
      showSticker(sticker?.stickerURL)
    }
    // postAtTime keeps the original deadline; if that uptime has already passed, the hide runs as
    // soon as the looper gets to it.
    if (isStickerShowing) {
      uiHandler.postAtTime({
        hideSaleToast()
        isStickerShowing = false
        playAnimation(interactionViewModel.isBirthdayRestricted(), isActive, isStickerShowing)
      }, stickerHideAtMs)
    }
    // Draws the restored state before the observers attach; LiveData then delivers current values,
    // which may call playAnimation again.
    playAnimation(interactionViewModel.isBirthdayRestricted(), isActive, isStickerShowing)
    observeViewModels(fragment)
  }

  private fun observeViewModels(fragment: Fragment) {
    purchaseEventViewModel.stickerVisible.observe(fragment.viewLifecycleOwner, Observer { visible ->
      visible?.let {
        // Reacts only to a change; when it turns off, the countdown is hidden. playAnimation
        // receives the new value before isActive is updated.
        if (isActive != it) {
          if (!it) {
            updateCountdown(0, false)
          }
          playAnimation(interactionViewModel.isBirthdayRestricted(), it, isStickerShowing)
          isActive = it
        }
      }
    })

    // Each tick redraws the countdown, which shows only while isActive is true.
    purchaseEventViewModel.remainingTime.observe(fragment.viewLifecycleOwner, Observer { time ->
      updateCountdown(time, isActive)
    })

    purchaseEventViewModel.currentStickerData.observe(fragment.viewLifecycleOwner, Observer { sticker ->
      sticker?.let {
        val stayStickerTimeInMs: Long = 1000 * 30
        // Only the first sticker gets through; it sets the flags and the deadline, then schedules
        // its own hide.
        if (!isStickerQueued) {
          isStickerQueued = true
          isStickerShowing = true
          stickerHideAtMs = SystemClock.uptimeMillis() + stayStickerTimeInMs
          showSticker(it.stickerURL)
          // The hide clears isStickerShowing and reruns playAnimation, so the sticker animation
          // comes back if stickers are still active.
          uiHandler.postDelayed({
            hideSaleToast()
            isStickerShowing = false
            playAnimation(interactionViewModel.isBirthdayRestricted(), isActive, isStickerShowing)
          }, stayStickerTimeInMs)
        }
      }
    })

    // A gift-list refresh shows stickerView, drops the toast and resets the animation at once. An
    // already-posted hide still fires later.
    giftViewModel.giftListRefresh.observe(fragment.viewLifecycleOwner, Observer {
      stickerView?.setVisible(true)
      hideSaleToast()
      isStickerShowing = false
      playAnimation(interactionViewModel.isBirthdayRestricted(), isActive, isStickerShowing)
    })

    giftViewModel.countDownRefresh.observe(fragment.viewLifecycleOwner, Observer {
      stickerView?.setVisible(false)
    })

    giftViewModel.comboGift.observe(fragment.viewLifecycleOwner, Observer {
      // Logs only when the feature flag is on; the component value joins giftID and giftToken with
      // a comma and reads "null" for a null model.
      if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)) {
        GenericLogEventUtils.sendTagEvent(
          GenericLogEventTag.TagBuilder("viewer_gift_show_animation")
            .keyword("d60d6fbe-5097-404a-89c4-5187ba696479")
            .prefix("current")
            .component(ComponentType.GIFT_ID_TOKEN.key, "${it?.giftID},${it?.giftToken}")
            .build()
        )
      }
      showCombo(it)
    })
  }

  private fun showCombo(model: ComboGiftModel?) {
    // A null comboView makes the comparison false, so both lines are skipped for it.
    if (comboView?.isShown == false) {
      comboView?.visibility = View.VISIBLE
    }
    comboView?.showGift(model)
  }

  private fun hideSaleToast() {
    saleToastBinding?.root?.visibility = View.GONE
  }

  /**
   * Setting the stub VISIBLE inflates it on the first call. A null or empty URL falls back to
   * R.drawable.live_sticker.
   */
  private fun showSticker(imageUrl: String?) {
    stubView?.visibility = View.VISIBLE
    saleToastBinding?.giftImage?.let {
      if (TextUtils.isEmpty(imageUrl)) {
        with(fragment) { it.load(R.drawable.live_sticker, null, null, null, 8) }
      } else {
        with(fragment) { it.load(imageUrl, null, null, null, 8) }
      }
    }
  }

  /**
   * Example: time 3725000 ms gives hours 1, remainMillis 125000, minutes 2, remainSeconds 5000 and
   * seconds 5, so the text is "1:02:05". A time of 125000 gives "2:05". A full day or more
   * (86400000 ms or above) hides the label.
   */
  private fun updateCountdown(time: Long, active: Boolean) {
    if (active) {
      countdownView?.visibility = View.VISIBLE
      val hours = TimeUnit.MILLISECONDS.toHours(time)
      val remainMillis = time - TimeUnit.HOURS.toMillis(hours)
      val minutes = TimeUnit.MILLISECONDS.toMinutes(remainMillis)
      val remainSeconds = time - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes)
      val seconds = TimeUnit.MILLISECONDS.toSeconds(remainSeconds)
      val days = TimeUnit.MILLISECONDS.toDays(time)
      when {
        days > 0 -> {
          countdownView?.visibility = View.GONE
        }
        hours > 0 -> {
          countdownView?.text = StringCompact.formatWithLocale(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
          countdownView?.visibility = View.VISIBLE
        }
        else -> {
          countdownView?.text = StringCompact.formatWithLocale(Locale.getDefault(), "%d:%02d", minutes, seconds)
          countdownView?.visibility = View.VISIBLE
        }
      }
    } else {
      countdownView?.visibility = View.GONE
    }
  }

  /**
   * Cancels first, then chooses. A visible sticker with no toast plays the sticker animation,
   * using the birthday variant when isBirthday is true. Otherwise a non-birthday case shows a
   * static drawable with no animation, and a birthday case loops the birthday animation.
   * Exceptions and OutOfMemoryError are logged, not rethrown.
   */
  fun playAnimation(isBirthday: Boolean, stickerVisible: Boolean, stickerShowing: Boolean) {
    var needAnim = false
    releaseAnimation()
    try {
      // priority: sticker > birthday
      if (stickerVisible && !stickerShowing) {
        animationView?.setAnimation(if (isBirthday) R.raw.birthdaysticker else R.raw.saleticker)
        needAnim = true
      } else if (!isBirthday) {
        animationView?.setImageResource(R.drawable.buybirthday)
      } else {
        animationView?.setAnimation(R.raw.buybirthday)
        needAnim = true
      }
      if (needAnim) {
        animationView?.loop(true)
        animationView?.playAnimation()
      }
    } catch (e: Exception) {
      LogDog.instance.logThrowable(e)
    } catch (e: OutOfMemoryError) {
      LogDog.instance.logThrowable(e)
    }
  }

  private fun releaseAnimation() {
    try {
      animationView?.cancelAnimation()
    } catch (e: Exception) {
      LogDog.instance.logThrowable(e)
    } catch (e: OutOfMemoryError) {
      LogDog.instance.logThrowable(e)
    }
  }

  companion object {

    // Resolves the view model from the nearest enclosing interaction fragment.
    private fun <T : ViewModel> interactionSharedViewModel(fragment: Fragment, clazz: KClass<T>): Lazy<T> {
      // Matching uses the exact runtime class, so subclasses of these fragments are not treated as
      // owners.
      val owners = setOf<Class<*>>(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
      )
      // With NONE there is no locking, so the first access must come from a single thread.
      return lazy(LazyThreadSafetyMode.NONE) {
        var current: Fragment? = fragment
        // Walks up from the given fragment through parentFragment and throws if none of the listed
        // owner classes is found.
        while (current != null) {
          if (owners.contains(current.javaClass)) {
            return@lazy ViewModelCompat.getViewModel(current, clazz.java)
          }
          current = current.parentFragment
        }
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName })
      }
    }
  }
}
