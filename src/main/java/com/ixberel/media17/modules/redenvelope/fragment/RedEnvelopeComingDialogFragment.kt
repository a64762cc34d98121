/*
 * Shows a frameless dialog announcing an upcoming red-envelope event. It counts down to the
 * event's start time and closes itself when the countdown ends or the action button is tapped.
 * newInstance stores the model before the fragment is shown. onCreateView then inflates the
 * binding and has initUi fill text, images and the button tint from the model. It also wires the
 * button and scales the root for the current orientation. The countdown timer is created through a
 * main-thread handler and cancelled in both onDestroyView and dismiss; dismiss also clears the
 * images and sends a close log tag.
 */
package com.ixberel.media17.modules.redenvelope.fragment

import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.DialogRedEnvelopeComingBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.redenvelope.model.NextType
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

/**
 * Dialog fragment whose page annotation matches the prefix of the close tag sent in dismiss.
 */
@GenericLogEventPage(page = "Livestream_Redenvelope.Notice")
class RedEnvelopeComingDialogFragment : BaseDialogFragment(), GuestModeOnClickListener {

    private lateinit var viewBinding: DialogRedEnvelopeComingBinding
    private lateinit var displayMetrics: DisplayMetrics
    /**
     * Set only through newInstance and cleared in dismiss; while it is null, initUi leaves the
     * text defaults in place and starts no countdown.
     */
    private var redEnvelopeInfo: RedEnvelopeInfoModel? = null
    /**
     * Bound to the main looper so the timer is created and ticks on the UI thread; onDestroyView
     * drops any post still queued here.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var countDownTimer: CountDownTimer? = null
    /**
     * True when the signed-in user is the user in the model's display info; the decorative light
     * is hidden for that user.
     */
    private var isOwner = false

    companion object {
        fun newInstance(dataModel: RedEnvelopeInfoModel) =
            RedEnvelopeComingDialogFragment().also {
                it.redEnvelopeInfo = dataModel
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses no frame together with the semimodal style, so the layout supplies the whole
        // visible dialog.
        setStyle(STYLE_NO_FRAME, R.style.semimodal)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogRedEnvelopeComingBinding.inflate(inflater, container, false)
        initUi()
        initAction()
        displayMetrics = resources.displayMetrics
        // Chooses the scale from the screen shape, e.g. 2400x1080 pixels gives landscape and a
        // scale of 0.8.
        updateScale(displayMetrics.widthPixels > displayMetrics.heightPixels)
        return viewBinding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than portrait or landscape leaves the current scale unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                updateScale(false)
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                updateScale(true)
            }
        }
    }

    private fun updateScale(landscape: Boolean) {
        if (landscape) {
            viewBinding.root.scaleX = 0.8f
            viewBinding.root.scaleY = 0.8f
        } else {
            viewBinding.root.scaleX = 1.0f
            viewBinding.root.scaleY = 1.0f
        }
    }

    private fun initUi() {
        val myUserId = Setting.getUserSetting().userID
        val currentUserId = redEnvelopeInfo?.displayInfo?.userID
        isOwner = myUserId == currentUserId

        viewBinding.senderText.text = getString(R.string.red_envelope_coming_text)
        viewBinding.action.text = getString(R.string.goto_live_stream_button_text)
        viewBinding.light.setVisible(!isOwner)
        redEnvelopeInfo?.let { info ->
            when (info.nextEventType) {
                NextType.BONUS_BOX.value -> {
                    viewBinding.tvNextType.setVisible(true)
                    viewBinding.tvNextType.text =
                        String.format(getString(R.string.bonusbox_notice_desc_android), getString(R.string.user_gift_open_text))
                }
                NextType.RED_ENVELOPE.value -> {
                    viewBinding.tvNextType.setVisible(true)
                    viewBinding.tvNextType.text =
                        String.format(getString(R.string.bonusbox_notice_desc_android), getString(R.string.red_envelope_text))
                }
                else -> {
                    viewBinding.tvNextType.setVisible(false)
                }
            }

            // Remote images are loaded only when both URLs are present; otherwise the views keep
            // what the layout gives them.
            if (info.redenvelopeDialogURL != null && info.buttonDecorationURL != null) {
                info.redenvelopeDialogURL?.let { viewBinding.redEnvelopeBackground.loadUrl(it, R.drawable.live_red_envelope_coming_coin) }
                info.buttonDecorationURL?.let { viewBinding.light.loadUrl(it, R.drawable.live_red_envelope_coming_light) }
            }

            val drawable = viewBinding.action.background
            // A null or empty color string falls back to the default, and a malformed one makes
            // parseColor throw, which also ends in the default.
            val buttonColor = try {
                Color.parseColor(
                    if (TextUtils.isEmpty(info.additionalTextAndButtonColor)) "#f6696c" else info.additionalTextAndButtonColor
                )
            } catch (e: IllegalArgumentException) {
                Color.parseColor("#f6696c")
            }
            // API 29 and later take a BlendModeColorFilter, while older versions use the
            // PorterDuff overload; both apply the same color with SRC_OVER.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                drawable.colorFilter = BlendModeColorFilter(buttonColor, BlendMode.SRC_OVER)
            else
                drawable.setColorFilter(buttonColor, PorterDuff.Mode.SRC_OVER)

            // Counts down to the event start and closes the dialog when it begins.
            val remainingSeconds = info.startTime - Singleton.getCurrentTimeSeconds()
            // Creation is deferred to a main-thread message, so onDestroyView can remove it before
            // it runs.
            handler.post {
                countDownTimer = object : CountDownTimer((remainingSeconds * 1000).toLong(), 1000L) {
                    override fun onFinish() {
                        dismiss()
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // The text is recomputed from the clock rather than from
                        // millisUntilFinished, so the display follows the current time even if
                        // ticks drift.
                        val currentRemainingSeconds = info.startTime - Singleton.getCurrentTimeSeconds()
                        viewBinding.messageText.text = Singleton.formatDurationHms(currentRemainingSeconds)
                    }
                }
                countDownTimer?.start()
            }
        }
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroyView() {
        // Pending posts are removed before cancelling, so a queued post cannot create a new timer
        // after the cancel.
        handler.removeCallbacksAndMessages(null)
        cancelCountDown()
        super.onDestroyView()
    }

    private fun initAction() {
        viewBinding.action.clicks { dismiss() }
    }

    /**
     * Runs for button taps and for timer completion alike, so the close tag is sent in both cases.
     */
    override fun dismiss() {
        super.dismiss()
        // Errors are caught and recorded, e.g. viewBinding not yet initialized when dismiss runs
        // before onCreateView.
        try {
            cancelCountDown()
            redEnvelopeInfo = null
            viewBinding.redEnvelopeBackground.setImageBitmap(null)
            viewBinding.light.setImageBitmap(null)

            val genericLogEventTag = GenericLogEventTag.TagBuilder("button_close")
                .keyword("8d53d96d-6f21-42b9-833a-949bce45ce34")
                .prefix("Livestream_Redenvelope.Notice")
                .build()
            GenericLogEventUtils.sendTagWithObject(genericLogEventTag)

        } catch (e: Exception) {
            Logs.recordException(e)
        }
    }

    override fun normalClick(view: View?) {
        TODO("Not yet implemented")
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View?) {
        checkGuestModeLogin(view)
    }
}
