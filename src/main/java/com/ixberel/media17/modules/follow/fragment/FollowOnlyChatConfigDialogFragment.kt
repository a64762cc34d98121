/*
 * A settings dialog for follower-only comment mode: the user turns the mode on or off, picks a
 * minute count from 0 to 10, and saves both through the presenter. Turning the mode on or off is
 * not applied at once. The checkbox asks the view model to check a policy, and the `enabled` field
 * changes only when the observed policy result comes back. A DENY result forces the mode off and
 * shows an error dialog. The presenter has to be attached through newInstance or setPresenter
 * before onActivityCreated, where it supplies the starting values.
 */
package com.ixberel.media17.modules.follow.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.common.ui.RuleLayout
import com.ixberel.media17.modules.follow.interfaces.FollowOnlyChatConfigContract
import com.ixberel.media17.modules.follow.viewmodel.FollowOnlyChatConfigViewModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class FollowOnlyChatConfigDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private lateinit var viewModel: FollowOnlyChatConfigViewModel
    private lateinit var expandButton: ImageView
    private lateinit var enableCheckBox: CheckBox
    private lateinit var minusButton: ImageView
    private lateinit var plusButton: ImageView
    private lateinit var countText: TextView
    private lateinit var collapsedView: View
    private lateinit var saveButton: Button
    private lateinit var cancelButton: Button

    private lateinit var expandedView: View
    private lateinit var ruleLayout: RuleLayout

    /**
     * Gives the starting config and receives the saved values. When it is null, the dialog starts
     * disabled at 0 minutes and saving sends nothing.
     */
    private var presenter: FollowOnlyChatConfigContract.FollowOnlyChatConfigPresenter? = null
    /**
     * Looked up once in onCreate and shown only when the policy result is DENY.
     */
    private var errorMessage: String? = null

    /**
     * Kept between 0 and 10 by the plus and minus handlers in onClick.
     */
    private var commentMins: Int = 0
    /**
     * Set only by initFromConfig and the policy observer. A checkbox click on its own never
     * changes this field.
     */
    private var enabled: Boolean = false
    private var expanded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MaterialDialog)
        viewModel = ViewModelProvider(this).get(FollowOnlyChatConfigViewModel::class.java)
        errorMessage = AppLogic.getInstance().getI18nString("follow_only_chat_mode_error_message_for_private_mode_des", null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_follow_only_chat_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expandButton = view.findViewById(R.id.expand_button)
        enableCheckBox = view.findViewById(R.id.enable_checkBox)
        minusButton = view.findViewById(R.id.minus_button)
        plusButton = view.findViewById(R.id.plus_button)
        countText = view.findViewById(R.id.count_text)
        collapsedView = view.findViewById(R.id.collapsed_view)
        saveButton = view.findViewById(R.id.save_button)
        cancelButton = view.findViewById(R.id.cancel_button)
        expandedView = view.findViewById(R.id.expanded_view)
        ruleLayout = view.findViewById(R.id.rule_layout)
        // The policy observer is registered here, before onActivityCreated binds the click
        // listeners that can trigger a policy check.
        observeViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All three steps use views that onViewCreated has already looked up.
        bindClickListeners()
        initFromConfig()
        showRules()
    }

    private fun showRules() {
        ruleLayout.addRule(getString(R.string.follow_only_comment_rule_1))
    }

    private fun bindClickListeners() {
        enableCheckBox.setOnClickListener(this)
        expandButton.setOnClickListener(this)
        minusButton.setOnClickListener(this)
        plusButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)

        // The stepper buttons start inert. Only applyEnabledState makes them clickable, so they
        // stay inert until a config or policy result turns the mode on.
        minusButton.isClickable = false
        plusButton.isClickable = false
    }

    private fun initFromConfig() {
        // With no presenter or no config, applyEnabledState is skipped and the count text shows
        // "0".
        presenter?.getConfig()?.let { config ->
            enabled = config.followerOnlyCommentMode
            applyEnabledState(enabled)
            commentMins = config.followerOnlyCommentMins
        }
        countText.text = commentMins.toString()
    }

    /**
     * The parameter shadows the field, so this only redraws the checkbox, icons, text colour and
     * stepper clickability from the given value. It does not store anything.
     */
    private fun applyEnabledState(enabled: Boolean) {
        enableCheckBox.isChecked = enabled
        minusButton.setImageResource(if (enabled) R.drawable.ic_minus_active else R.drawable.ic_minus_inactive)
        plusButton.setImageResource(if (enabled) R.drawable.ic_plus_active else R.drawable.ic_plus_inactive)
        countText.setTextColor(Color.parseColor(if (enabled) "#28232d" else "#cccccc"))

        minusButton.isClickable = enabled
        plusButton.isClickable = enabled
    }

    private fun observeViewModel() {
        viewModel.policy.observe(this) { value ->
            if (value == FollowOnlyChatConfigViewModel.PolicyType.NONE.ordinal) return@observe

            if (value == FollowOnlyChatConfigViewModel.PolicyType.DENY.ordinal) {
                // Policy denied: switch the mode off and explain why
                enabled = false
                enableCheckBox.isChecked = enabled
                applyEnabledState(enabled)

                DialogLogic.getInstance().showResponseErrMsgDialogWithTitle(activity, errorMessage, "", false)
            } else {
                // Any value other than NONE or DENY turns the mode on only when it equals ENABLE.
                enabled = value == FollowOnlyChatConfigViewModel.PolicyType.ENABLE.ordinal
                applyEnabledState(enabled)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            // This requests the opposite of the current state. The field and the icons update
            // later, in the policy observer.
            R.id.enable_checkBox -> viewModel.checkFollowOnlyPolicy(!enabled)

            R.id.minus_button -> {
                // This is the lower bound. At 0 the click does nothing, so the count never goes
                // below 0.
                if (commentMins <= 0) {
                    return
                }

                commentMins--
                countText.text = commentMins.toString()
            }


            R.id.plus_button -> {
                // This is the upper bound. At 10 the count stays 10, so a click from 9 to 10 works
                // but the next one is ignored.
                if (commentMins >= 10) {
                    return
                }

                commentMins++
                countText.text = commentMins.toString()
            }

            R.id.save_button -> {
                // Sends the enabled field, which only the policy result changes. The
                // dialog closes even if no presenter is set.
                presenter?.updateCommentMode(enabled, commentMins)
                dismiss()
            }

            R.id.cancel_button -> dismiss()

            R.id.expand_button -> {
                // Each click swaps which of the collapsed and expanded views is visible, and
                // changes the icon to match.
                expanded = !expanded

                collapsedView.visibility = if (expanded) View.GONE else View.VISIBLE
                expandedView.visibility = if (expanded) View.VISIBLE else View.GONE

                expandButton.setImageResource(if (expanded) R.drawable.btn_chat_log_set_up_hide else R.drawable.btn_chat_log_set_up_showall)
            }
        }
    }

    fun setPresenter(presenter: FollowOnlyChatConfigContract.FollowOnlyChatConfigPresenter) {
        this.presenter = presenter
    }

    companion object {

        @JvmStatic
        fun newInstance(presenter: FollowOnlyChatConfigContract.FollowOnlyChatConfigPresenter): FollowOnlyChatConfigDialogFragment {
            val dialogFragment = FollowOnlyChatConfigDialogFragment()
            dialogFragment.setPresenter(presenter)
            return dialogFragment
        }
    }
}
