/*
 * Lets the user pick a value in steps of 100 between limits read from app settings, or keep an
 * auto mode, and on save hands the presenter's rejectRequest either that value or 0 when auto is
 * checked. A help button swaps the settings panel for a panel of four rules. Views are looked up
 * in onViewCreated. onActivityCreated then runs init, which wires listeners and reads the limits,
 * then syncWithSettings, which applies the auto setting and clamps the value, then addRules;
 * syncWithSettings needs the limits from init. The presenter is set only through newInstance;
 * without it, save just dismisses.
 */
package com.ixberel.media17.modules.videochat.fragment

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

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.modules.common.ui.RuleLayout
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * onClick compares against this view ID to step the value up.
 */
private const val RIGHT_BTN = 2131300527

/**
 * onClick compares against this view ID to step the value down.
 */
private const val LEFT_BTN = 2131300005

@GenericLogEventPage(page = "Livestream_VideoCall.Setting")
class VideoChatConfigDialog : BaseDialogFragment(), View.OnClickListener {

    private lateinit var decreaseButton: ImageView
    private lateinit var increaseButton: ImageView
    private lateinit var helpButton: ImageView
    private lateinit var valueText: TextView
    private lateinit var hintText: TextView
    private lateinit var saveButton: Button
    private lateinit var cancelButton: Button
    private lateinit var settingLayout: RelativeLayout
    private lateinit var helpLayout: RelativeLayout
    private lateinit var ruleLayout: RuleLayout
    private var presenter: VideoChatContract.VideoChatPresenter? = null
    /**
     * True while the help panel replaces the settings panel; flipped by the help button.
     */
    private var helpShown: Boolean = false
    /**
     * Starts at 0, not read from settings; syncWithSettings raises it to minValue when auto is
     * off.
     */
    private var currentValue: Int = 0
    private var maxValue: Int = 0
    /**
     * Read from settings in init, but syncWithSettings drops it to 0 when auto is on, so
     * decreasing can reach 0.
     */
    private var minValue: Int = 0
    private lateinit var autoCheckBox: CheckBox
    /**
     * Checking the box greys the value and makes both steppers unclickable; unchecking restores
     * them. It is registered in init before syncWithSettings sets isChecked, so that call fires it
     * whenever the state changes.
     */
    private var checkedChangeListener = object: CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, open: Boolean) {
            decreaseButton.setImageResource(if(open) 2131232981 else 2131232980)
            increaseButton.setImageResource(if(open) 2131233178 else 2131233177)
            valueText.setTextColor(Color.parseColor(if(open) "#cccccc" else "#28232d"))
            decreaseButton.isClickable = !open
            increaseButton.isClickable = !open
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(presenter: VideoChatContract.VideoChatPresenter) : VideoChatConfigDialog {
            val dialog = VideoChatConfigDialog()
            dialog.presenter = presenter
            return dialog
        }
    }

    private fun addRules() {
        ruleLayout.addRule(getString(R.string.videocall10_17))
        ruleLayout.addRule(getString(R.string.videocall10_18))
        ruleLayout.addRule(getString(R.string.videocall10_19))
        ruleLayout.addRule(getString(R.string.videocall10_20))
    }

    /**
     * With auto off the box is unchecked and unclickable, so auto can't be turned on here, and the
     * value is clamped up. For example, min 300 and current 0 give 300.
     */
    private fun syncWithSettings() {
        if (Setting.getAppSetting().isAutoVideoChat) {
            autoCheckBox.isChecked = true
            autoCheckBox.isClickable = true
            minValue = 0
        } else {
            autoCheckBox.isChecked = false
            autoCheckBox.isClickable = false
            if (currentValue < minValue) {
                currentValue = minValue
            }
        }
        valueText.text = currentValue.toString()
    }

    private fun init() {
        maxValue = Setting.getAppSetting().videoChatMaxValue
        minValue = Setting.getAppSetting().videoChatMinValue
        // Fills the hint string resource with the minimum and maximum, in that order.
        hintText.text = getString(2131893741, minValue.toString(), maxValue.toString())

        autoCheckBox.setOnCheckedChangeListener(checkedChangeListener)
        helpButton.setOnClickListener(this)
        decreaseButton.setOnClickListener(this)
        increaseButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)

        decreaseButton.isClickable = false
        increaseButton.isClickable = false
        decreaseButton.isClickable = true
        increaseButton.isClickable = true
    }

    /**
     * The views from onViewCreated exist by now, which init, syncWithSettings and addRules all
     * depend on.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        syncWithSettings()
        addRules()
    }

    @DeprecatedGenericLogEventField(resIds = intArrayOf(R.id.BTN_save, R.id.BTN_help))
    override fun onClick(v: View) {
        when (v.id) {
            // Sends the log tag, then calls the presenter; any exception is only logged, and the
            // dialog is dismissed either way.
            R.id.BTN_save -> {
                try {
                    presenter?.let {
                        GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("save_config").prefix("current").traceApiName("postVideoChat").build())
                        // A checked box sends 0 whatever the stepper shows.
                        it.rejectRequest(if (!autoCheckBox.isChecked) {
                            currentValue
                        } else {
                            0
                        })
                    }
                } catch (e: Exception) {
                    LogDog.getInstance().logThrowable(e)
                }
                dismiss()
            }
            R.id.BTN_cancel -> dismiss()
            LEFT_BTN -> {
                // Stops only at exact equality. With min 300, taps go 500, 400, 300, then further
                // taps do nothing.
                if (currentValue == minValue) return
                currentValue -= 100
                valueText.text = currentValue.toString()
            }
            RIGHT_BTN -> {
                // Same rule at the top. With max 1000, taps go 800, 900, 1000, then stop.
                if (currentValue == maxValue) return
                currentValue += 100
                valueText.text = currentValue.toString()
            }
            R.id.BTN_help -> {
                // The tag is chosen from the state before the toggle: opening logs
                // "video_chat_help" and closing logs "close_help_page".
                GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder(if (helpShown) "close_help_page" else "video_chat_help").build())
                helpShown = !helpShown
                settingLayout.visibility = if (helpShown) View.GONE else View.VISIBLE
                helpLayout.visibility = if (helpShown) View.VISIBLE else View.GONE
                helpButton.setImageResource(if (helpShown) R.drawable.btns_video_call_transform_normal else R.drawable.btns_video_call_setting_normal)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.GlobalDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_config_videochat, container, false)
    }

    /**
     * All lateinit views are assigned here. onActivityCreated uses them next, so a view that is
     * missing from the layout fails at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        autoCheckBox = view.findViewById(R.id.CKB_auto)
        helpButton = view.findViewById(R.id.BTN_help)
        decreaseButton = view.findViewById(R.id.BTN_decrease)
        increaseButton = view.findViewById(R.id.BTN_increase)
        valueText = view.findViewById(R.id.TXT_value)
        saveButton = view.findViewById(R.id.BTN_save)
        cancelButton = view.findViewById(R.id.BTN_cancel)
        settingLayout = view.findViewById(R.id.RL_content)
        helpLayout = view.findViewById(R.id.RL_helpcontent)
        ruleLayout = view.findViewById(R.id.ruleLayout)
        hintText = view.findViewById(R.id.TXT_hint)
    }
}
