/*
 * Shows an incoming PK invitation as a non-cancelable, full-width dialog pinned to the bottom of
 * the screen, and reports the streamer's answer. newInstance packs the invitation data into the
 * arguments bundle, which the args delegate reads back. onViewCreated gives the listener to the
 * view model, fills the views, wires both buttons and starts a countdown. A button press, or the
 * countdown running out, logs the choice, passes it to the view model and dismisses the dialog.
 * The countdown timer is the only mutable state, and it is cancelled on a click and in onDestroy.
 */
package com.ixberel.media17.modules.pk.fragment

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentPkInvitationBinding
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.pk.args.PKInvitationFragmentArgs
import com.ixberel.media17.modules.pk.interfaces.PKInvitationDialogListener
import com.ixberel.media17.modules.pk.utils.PKServiceLocator
import com.ixberel.media17.modules.pk.viewmodel.PKMatchInvitationViewModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Livestream_PKinvitation")
class PKInvitationFragment private constructor(private val listener: PKInvitationDialogListener?) :
    BaseDialogFragment() {

    private lateinit var binding: FragmentPkInvitationBinding
    private val viewModel by viewModels<PKMatchInvitationViewModel>()
    /**
     * Reads back the PKInvitationFragmentArgs that newInstance stored with setArgs.
     */
    private val args by BundleArgsCreator(PKInvitationFragmentArgs::class.java)
    /**
     * Holds at most one running timer, and is null when none is active.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {
        /**
         * Every parameter except the listener goes into the arguments bundle, and the listener
         * goes to the constructor.
         */
        fun newInstance(
            pkId: String?,
            streamId: String?,
            userOpenId: String?,
            userPicUrl: String?,
            isArchiveSave: Boolean,
            listener: PKInvitationDialogListener?,
            pkMatch: Int,
            inviterUserId: String,
            topics: Set<String>?,
            duration: Int?
        ): PKInvitationFragment {
            return PKInvitationFragment(listener).apply {
                setArgs(
                    PKInvitationFragmentArgs(
                        pkId = pkId,
                        streamId = streamId,
                        userOpenId = userOpenId,
                        userPicUrl = userPicUrl,
                        isArchiveSave = isArchiveSave,
                        pkMatch = pkMatch,
                        inviterUserId = inviterUserId,
                        topics = topics,
                        duration = duration
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Media17_TransparentDialog)
        // Back presses and outside touches cannot close the dialog, so it ends only through a
        // button or the timeout.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPkInvitationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is set before the buttons and the timer exist, so every path that reports a choice
        // already has the listener.
        viewModel.listener = listener
        populateViews()
        setupButtons()
        // The countdown length comes from the view model's receiverTimeoutMs, not from
        // args.duration.
        startTimer(viewModel.receiverTimeoutMs)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window only exists once the dialog is shown, so it is configured in onStart
        // rather than onCreate.
        setupWindow()
    }

    override fun onDestroy() {
        // Cancelling here stops a pending tick or finish callback from touching the binding or
        // calling dismiss after the fragment is gone.
        cancelTimer()
        super.onDestroy()
    }

    private fun populateViews() {
        // A null pkId or streamId is stored as an empty string, so the view model never holds null
        // for these.
        viewModel.inviteId = args.pkId ?: ""
        viewModel.inviteName = args.streamId ?: ""

        binding.inviterNameText.text = args.userOpenId ?: ""
        // The CDN key is "THUMBNAIL_" plus the picture id. A null id leaves just the prefix. The
        // avatar drawable is used as both the placeholder and the error image.
        LoadImageExt.run { binding.imgHead.loadUrl(
            Singleton.getInstance()
                .getCdnUrl("THUMBNAIL_${args.userPicUrl.orEmpty()}"),
            R.drawable.ic_live17_avatar,
            R.drawable.ic_live17_avatar
        ) }

        // The archive warning is visible only when the invitation says the stream is being
        // archived.
        binding.tvArchiveWarning.isVisible = args.isArchiveSave

        // The topics are copied into a mutable set, and a null set stays null.
        binding.topicDurationView.bindTopicInfo(
            topics = args.topics?.toMutableSet(),
            validDuration = args.duration
        )
    }

    // Action codes: 5 rejects, 4 accepts
    private fun setupButtons() {
        // buttonA also shows the remaining seconds, which updateCountdownText rewrites on each
        // tick.
        binding.buttonA.bindClick(5)
        binding.buttonB.bindClick(4)
    }

    private fun startTimer(durationMs: Long) {
        // Any earlier timer is cancelled first, so a restart never leaves two countdowns firing.
        countDownTimer?.cancel()
        // Ticks every 1000 ms, and each tick passes the milliseconds left to updateCountdownText.
        countDownTimer = PKServiceLocator.getInstance().createTimer(
            durationMs,
            1000L,
            { updateCountdownText(it) },
            {
                // On timeout the view model's default decides between accept and reject. The
                // choice is logged with isAuto = true and sent through onUpdateAction, while
                // clicks go through dispatchUpdateAction.
                val action = if (viewModel.isDefaultAccept()) 4 else 5
                logChoice(action, isAuto = true)
                viewModel.onUpdateAction(action)
                dismiss()
            }
        )
        countDownTimer?.start()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun updateCountdownText(millisLeft: Long) {
        // Integer division truncates, so 4999 ms left shows as 4s and the last tick under 1000 ms
        // shows 0s.
        val seconds = millisLeft / 1000
        binding.buttonA.text = "${getString(R.string.live17_change_number_oer)} (${seconds}s)"
    }

    private fun View.bindClick(tag: Int) {
        // The choice is logged before handleChoice dismisses the dialog, while args and the
        // context are still reachable.
        setOnClickListener {
            logChoice(tag, isAuto = false)
            handleChoice(tag)
        }
    }

    private fun handleChoice(tag: Int) {
        viewModel.dispatchUpdateAction(tag)
        // The timer is cancelled in the same click handler right after dismiss, so the timeout
        // cannot also fire a second choice.
        dismiss()
        cancelTimer()
    }

    private fun setupWindow() {
        dialog?.window?.apply {
            // The window goes fullscreen and keeps the screen on while the invitation is open, and
            // it is laid out at full width with wrapped height at the bottom.
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Match types 3 and 2 log through logGenericEvent with a fixed keyword and ignore isAuto, so
     * auto and manual choices look the same. Type 3 uses inviterUserId as a USER component, and
     * type 2 uses inviteId as a PK_ID component. Any other value takes the else branch. A tag
     * other than 4 or 5 logs nothing.
     */
    private fun logChoice(tag: Int, isAuto: Boolean) {
        when (args.pkMatch) {
            3 -> {
                when (tag) {
                    4 -> {
                        GenericLogEventTag.TagBuilder(viewId = "button_accept.schedule")
                            .prefix("current")
                            .component(ComponentType.USER.value, args.inviterUserId)
                            .keyword("11cc13fd-9740-4968-b04f-44aadd3ec73a")
                            .build()
                            .logGenericEvent()
                    }
                    5 -> {
                        GenericLogEventTag.TagBuilder(viewId = "button_reject.schedule")
                            .prefix("current")
                            .component(ComponentType.USER.value, args.inviterUserId)
                            .keyword("3508e30b-3040-4d94-adf3-bb856bbf8583")
                            .build()
                            .logGenericEvent()
                    }
                }
            }
            2 -> {
                when (tag) {
                    4 -> {
                        GenericLogEventTag.TagBuilder(viewId = "button_accept.friend")
                            .prefix("current")
                            .traceApiName("updatePKAction")
                            .component(ComponentType.PK_ID.value, viewModel.inviteId)
                            .keyword("ee5ce80d-7750-404f-8cb1-5060a8b7af1a")
                            .build()
                            .logGenericEvent()
                    }
                    5 -> {
                        GenericLogEventTag.TagBuilder(viewId = "button_reject.friend")
                            .prefix("current")
                            .traceApiName("updatePKAction")
                            .component(ComponentType.PK_ID.value, viewModel.inviteId)
                            .keyword("de9046f0-8443-4684-a195-77455d120ecb")
                            .build()
                            .logGenericEvent()
                    }
                }
            }
            else -> {
                // The infix `and` evaluates both sides, and the four branches cover every
                // combination of tag 4 or 5 with isAuto.
                when {
                    (tag == 4) and !isAuto -> {
                        GenericLogEventTag.TagBuilder(viewId = "accept_selected")
                            .traceApiName("updatePKAction")
                            .component(ComponentType.PK_ID.value, viewModel.inviteId)
                            .build()
                            .sendLogEvent(requireContext())
                    }
                    (tag == 5) and !isAuto -> {
                        GenericLogEventTag.TagBuilder(viewId = "reject_selected")
                            .traceApiName("updatePKAction")
                            .component(ComponentType.PK_ID.value, viewModel.inviteId)
                            .build()
                            .sendLogEvent(requireContext())
                    }
                    (tag == 5) and isAuto -> {
                        // Automatic events carry no PK_ID component, unlike the manual accept and
                        // reject events above.
                        GenericLogEventTag.TagBuilder(viewId = "auto_reject_selected")
                            .traceApiName("updatePKAction")
                            .build()
                            .sendLogEvent(requireContext())
                    }
                    (tag == 4) and isAuto -> {
                        GenericLogEventTag.TagBuilder(viewId = "auto_accept_selected")
                            .traceApiName("updatePKAction")
                            .build()
                            .sendLogEvent(requireContext())
                    }
                }
            }
        }

    }

}
