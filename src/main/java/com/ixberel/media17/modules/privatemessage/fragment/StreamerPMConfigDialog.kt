/*
 * Dialog in which a streamer switches private messages on or off and picks a threshold in steps of
 * 1000, which cannot go below a minimum; it can also show help and rules in place of the settings.
 * newInstance stores the presenter; in onActivityCreated the listeners are attached, then the
 * presenter's config fills the checkbox and threshold, then the rule lines are added, and saving
 * writes the choices back into a config passed to the presenter. The checkbox state decides
 * whether the arrow buttons respond and how they and the threshold text look. Help and checkbox
 * changes are sent as generic log events.
 */
package com.ixberel.media17.modules.privatemessage.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.modules.common.ui.RuleLayout
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.privatemessage.interfaces.PrivateMessageContract
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageConfig
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag

@GenericLogEventPage(page = "Livestream_PrivateMsg.Settiing")
open class StreamerPMConfigDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Logs feature_turn_on or feature_turn_off, then restyles the arrows and threshold text and
     * turns arrow clicks on or off to match the checkbox.
     */
    private val checkedListener: CompoundButton.OnCheckedChangeListener =
        object : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder(
                        StringCompact.format2(
                            "feature_turn_%s",
                            if (checked) "on" else "off"
                        )
                    ).build()
                )

                decreaseButton.setImageResource(if (checked) R.drawable.btn_arrow_black_off else R.drawable.btn_arrow_gray)
                increaseButton.setImageResource(if (checked) R.drawable.btn_arrow_black_ok else R.drawable.btn_arrow)
                thresholdText.setTextColor(Color.parseColor(if (checked) "#28232d" else "#cccccc"))
                decreaseButton.isClickable = checked
                increaseButton.isClickable = checked
            }
        }
    private lateinit var cancelButton: Button
    private lateinit var confirmButton: Button
    private lateinit var decreaseButton: ImageView
    private lateinit var enableCheckBox: CheckBox
    private lateinit var helpButton: ImageView
    private lateinit var helpLayout: RelativeLayout
    private lateinit var increaseButton: ImageView
    /**
     * Defaults used when there is no presenter config; applyConfig replaces both from the config
     * otherwise.
     */
    private var minThreshold: Int = 3000
    private lateinit var ruleLayout: RuleLayout
    private var threshold: Int = 3000
    private lateinit var thresholdText: TextView
    /**
     * True while the help layout is shown in place of the main layout.
     */
    private var helpShown: Boolean = false
    private lateinit var mainLayout: RelativeLayout
    private var presenter: PrivateMessageContract.PrivateMessagePresenter? = null

    private fun addRules() {
        ruleLayout.addRule(StringCompact.format2(getString(R.string.private_msg_guide_1), Setting.getInstance().getPrivateMessageGuideValue()))
        // Uses minThreshold, so this must run after applyConfig has loaded it from the config.
        ruleLayout.addRule(StringCompact.format2(getString(R.string.private_msg_guide_2), minThreshold.toString()))
        ruleLayout.addRule(getString(R.string.private_msg_guide_3))
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btn_dec_threshold -> {
                // Each tap lowers by 1000 but clamps at the minimum, e.g. 3500 with minimum 3000
                // gives 2500, which is raised to 3000.
                this.threshold -= 1000
                if (threshold < minThreshold) {
                    threshold = minThreshold
                }
                thresholdText.setText(threshold.toString())
            }
            R.id.btn_inc_threshold -> {
                // No upper bound is applied when increasing.
                this.threshold += 1000
                thresholdText.setText(threshold.toString())
            }
            R.id.cancel_btn -> dismiss()
            R.id.help_btn -> {
                // The event logged depends on the state before the toggle: opening help logs
                // help_btn_clicked, closing it logs help_back_btn_clicked under the Info prefix.
                if (!helpShown) {
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("help_btn_clicked").build()
                    )
                } else {
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("help_back_btn_clicked")
                            .prefix("Livestream_PrivateMsg.Info").build()
                    )
                }

                this.helpShown = !helpShown
                mainLayout.visibility = if (helpShown) View.GONE else View.VISIBLE
                helpLayout.visibility = if (helpShown) View.VISIBLE else View.GONE
                helpButton.setImageResource(if (helpShown) R.drawable.ic_close_32 else R.drawable.ic_question_32)
                // While help is open the Info page key is registered for logging, and it is
                // removed on close, after which pending events are flushed.
                if (helpShown) {
                    GenericLogEventUtils.logWithKey(context, "Livestream_PrivateMsg.Info")
                } else {
                    GenericLogEventUtils.removeWithKey(context, "Livestream_PrivateMsg.Info")
                }
                GenericLogEventUtils.flush()
            }
            R.id.save_update_btn -> {
                try {
                    // Without a presenter a fresh config is built but nothing receives it, since
                    // updateConfig is only called on a non-null presenter.
                    val config = presenter?.config ?: PrivateMessageConfig()
                    config.isEnable = enableCheckBox.isChecked
                    // The saved threshold comes from the displayed text, not the threshold field;
                    // a parse failure is caught and logged, and the dialog still closes.
                    config.thresholdLastTime = thresholdText.text.toString().toInt()
                    presenter?.updateConfig(config)
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }

                dismiss()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onViewCreated has bound the views; init must precede applyConfig so that
        // setting the checkbox goes through checkedListener and updates the arrows.
        init()
        applyConfig()
        addRules()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(
            STYLE_NO_FRAME,
            R.style.AppTheme_Dialog_Translucent
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.dialog_private_message_config,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableCheckBox = view.findViewById(R.id.pm_checkbox)
        helpButton = view.findViewById(R.id.help_btn)
        decreaseButton = view.findViewById(R.id.btn_dec_threshold)
        increaseButton = view.findViewById(R.id.btn_inc_threshold)
        thresholdText = view.findViewById(R.id.pm_threshold)
        confirmButton = view.findViewById(R.id.save_update_btn)
        cancelButton = view.findViewById(R.id.cancel_btn)
        mainLayout = view.findViewById(R.id.main_layout)
        helpLayout = view.findViewById(R.id.help_layout)
        ruleLayout = view.findViewById(R.id.rule_layout)
    }

    private fun applyConfig() {
        val config = presenter?.config

        if (config != null) {
            enableCheckBox.isChecked = config.isEnable
            // The saved threshold is raised to at least the configured minimum before being shown.
            minThreshold = config.thresholdAtLeast
            threshold = config.thresholdLastTime

            if (threshold < minThreshold) {
                threshold = minThreshold
            }
        }

        thresholdText.text = threshold.toString()
    }

    private fun init() {
        enableCheckBox.setOnCheckedChangeListener(checkedListener)
        helpButton.setOnClickListener(this)
        decreaseButton.setOnClickListener(this)
        increaseButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        // Arrows start unresponsive; they are enabled only when checkedListener sees the checkbox
        // become checked.
        decreaseButton.isClickable = false
        increaseButton.isClickable = false
    }

    companion object {

        @JvmStatic
        fun newInstance(presenter: PrivateMessageContract.PrivateMessagePresenter): StreamerPMConfigDialog {
            return StreamerPMConfigDialog().apply {
                // The presenter is kept only in this field, not in the arguments; while it is
                // null, applyConfig keeps the 3000 defaults.
                this.presenter = presenter
            }
        }
    }
}
