/*
 * Shows a dialog where the user enters a custom red envelope amount and message, then hands them
 * to the presenter. Views are looked up in onViewCreated and their listeners are attached later in
 * onActivityCreated, so that order must hold. The two text watchers share the parsed amount
 * through the points field, and each edit calls updateSubmitState to re-check whether submit may
 * be pressed. On submit the amount is parsed again from the field, and the amount, message and
 * announce flag go to presenter.openRedEnvelope before the dialog closes. presenter and model are
 * set only by newInstance.
 */
package com.ixberel.media17.modules.redenvelope.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Livestream_Envelope.Cust")
class RedEnvelopeCustomDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Supplies the announce threshold and the custom min and max used for validation, the hints
     * and the announce decision.
     */
    private lateinit var model: RedEnvelopeModel
    private lateinit var presenter: RedEnvelopeContract.RedEnvelopePresenter
    /**
     * Last amount parsed from the point field. It is set to -1 when parsing fails, and it is left
     * unchanged when the field is emptied.
     */
    private var points = 0

    private lateinit var announceCheckBox: CheckBox
    private lateinit var announceTextView: TextView
    private lateinit var cancelButton: Button
    private lateinit var submitButton: Button
    private lateinit var pointEditText: EditText
    private lateinit var messageEditText: EditText
    private lateinit var announceLayout: LinearLayout
    private lateinit var hintTextView: TextView

    /**
     * Captured in onCreateView so that onStart can size the dialog window from the screen width.
     */
    protected lateinit var displayMetrics: DisplayMetrics

    companion object {

        /**
         * The lateinit model and presenter are assigned only here, so building the fragment any
         * other way leaves them unset, and the first access to either throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun newInstance(presenter: RedEnvelopeContract.RedEnvelopePresenter
                        , model: RedEnvelopeModel): RedEnvelopeCustomDialogFragment {
            val fragment = RedEnvelopeCustomDialogFragment()
            fragment.presenter = presenter
            fragment.model = model
            return fragment
        }

    }

    /**
     * Turns the announce label blue when checked and gray when unchecked, and logs the change with
     * the action add or remove.
     */
    private val announceCheckedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        announceTextView.setTextColor(resources.getColor(if (isChecked) R.color.blue else R.color.gray_85929a))
        GenericLogEventUtils.sendViewTag(announceTextView,
                TagBuilder(announceTextView)
                        .prefix("Livestream_Envelope.Cust")
                        .action(if (isChecked) "add" else "remove")
                        .build())
    }

    private val messageTextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
        }

        override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // A change to the message only re-checks submit. The points value stays as the point
        // watcher last left it.
        override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                updateSubmitState()
            } catch (error: Exception) {
                LogDog.e(error)
            }
        }

    }

    private val pointTextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
        }

        override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // When the field is empty the parse is skipped, so points and the announce row
                // keep their previous state. updateSubmitState still disables submit because the
                // text is empty.
                if (!TextUtils.isEmpty(cs))  {
                    // Non-numeric or out-of-Int-range input throws here; the catch logs it and
                    // turns submit off.
                    points = cs.toString().toInt()
                    // With announceThreshold 1000, typing 1500 shows the announce row and typing
                    // 999 hides it.
                    announceLayout.visibility = if (points >= model.announceThreshold) View.VISIBLE else View.GONE
                }
                updateSubmitState()
            } catch (error: Exception) {
                LogDog.e(error)
                // -1 marks a failed parse, so submit stays disabled whenever customMinPoint is
                // above -1.
                points = -1
                updateSubmitState()
            }
        }

    }

    /**
     * Logs a tag only when the message field gains focus. Losing focus sends nothing.
     */
    private fun onNameFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        GenericLogEventUtils.sendViewTag(pointEditText,
                TagBuilder("redenvelope_cust_name_focus")
                        .prefix("Livestream_Envelope.Cust")
                        .build())
    }

    private fun onPointFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        GenericLogEventUtils.sendViewTag(pointEditText,
                TagBuilder("redenvelope_cust_point_focus")
                        .prefix("Livestream_Envelope.Cust")
                        .build())
    }

    /**
     * Submit is enabled only when both fields have text and points lies in
     * customMinPoint..customMaxPoint inclusive. For example, with min 100 and max 5000, an amount
     * of 50 disables it, while 200 with a message enables it. The colour, the background and
     * clickability change together.
     */
    private fun updateSubmitState() {
        if (!TextUtils.isEmpty(pointEditText.text)
                && !TextUtils.isEmpty(messageEditText.text)
                && points >= model.customMinPoint
                && points <= model.customMaxPoint
        ) {
            submitButton.setTextColor(resources.getColor(R.color.white))
            submitButton.setBackgroundResource(R.drawable.btn_group_16)
            submitButton.isClickable = true
        } else {
            submitButton.setTextColor(resources.getColor(R.color.gray_c9d0d6))
            submitButton.setBackgroundResource(R.drawable.btn_group_accept)
            submitButton.isClickable = false
        }
    }

    /**
     * Runs after onViewCreated, so the lateinit views are already bound when the listeners are
     * attached here.
     */
    override fun onActivityCreated(@Nullable savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        announceCheckBox.setOnCheckedChangeListener(announceCheckedListener)
        messageEditText.addTextChangedListener(messageTextWatcher)
        pointEditText.addTextChangedListener(pointTextWatcher)
        messageEditText.setOnFocusChangeListener(::onNameFocusChanged)
        pointEditText.setOnFocusChangeListener(::onPointFocusChanged)
        cancelButton.setOnClickListener(this)
        submitButton.setOnClickListener(this)

        // setOnClickListener makes a view clickable, so this has to come after it to start submit
        // disabled. It stays disabled until a watcher sees valid input.
        submitButton.isClickable = false

        // Fills the threshold into the notice text so the user knows the amount at which
        // announcing becomes available.
        hintTextView.text = StringCompact.format2(getString(R.string.red_envelope_notice_min_points),
                model.announceThreshold.toString())

        // The input hint shows the allowed range with thousands separators, taken from the same
        // min and max that updateSubmitState checks.
        pointEditText.hint = StringCompact.format2(getString(R.string.red_envelope_self_point_input),
                Singleton.formatLongWithCommas(model.customMinPoint.toLong()),
                Singleton.formatLongWithCommas(model.customMaxPoint.toLong()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the dialog no frame and the transparent-background style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyTransparentBgDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        displayMetrics = resources.displayMetrics
        return inflater.inflate(R.layout.dialog_red_envelope_custom, container, false)
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // The dialog takes three quarters of the screen width, so a 1080 px wide screen gives
            // an 810 px dialog, with height wrapping the content.
            val width = (displayMetrics.widthPixels * 0.75).toInt()
            dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            announceCheckBox = findViewById(R.id.announceCheckBox)
            announceTextView = findViewById(R.id.announceTextView)
            cancelButton = findViewById(R.id.cancelButton)
            submitButton = findViewById(R.id.submitButton)
            pointEditText = findViewById(R.id.pointEditText)
            messageEditText = findViewById(R.id.messageEditText)
            announceLayout = findViewById(R.id.announceLayout)
            hintTextView = findViewById(R.id.hintTextView)
        }
    }

    @DeprecatedGenericLogEventField(
            resIds = [
                R.id.submitButton
            ]
    )
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancelButton -> {
                dismiss()
            }
            R.id.submitButton -> {
                // Parsing is checked again here, which stops the toInt calls below from throwing.
                // The min and max are not checked again; they are enforced only through
                // isClickable.
                if (TextUtils.isEmpty(pointEditText.text.toString())) return
                if (pointEditText.text.toString().toIntOrNull() == null) return
                GenericLogEventUtils.sendViewTag(view!!,
                        TagBuilder(view!!)
                                .prefix("Livestream_Envelope.Cust")
                                .traceApiName("postRedEnvelope")
                                .build())
                // Announcing needs both the threshold and the checked box. With a threshold of
                // 1000, an amount of 800 gives false even if the box is still checked from an
                // earlier, larger amount.
                val announce = ((pointEditText.text.toString().toInt() >= model.announceThreshold) && announceCheckBox.isChecked)
                // Passes the model, the announce flag, the message and the parsed amount to the
                // presenter, and the dialog dismisses right after.
                presenter.openRedEnvelope(model,
                        announce, messageEditText.text.toString(), pointEditText.text.toString().toInt(), "")
                dismiss()
            }
        }
    }

}
