/*
 * Shows a frameless dialog where the user sets an army-only mode with three switches and a
 * required rank level. On view creation it sizes the card, fills the switches from the presenter's
 * config, attaches listeners, starts observing the view model's request state, and then asks the
 * view model to load the overview. A loaded overview with zero subscribers shows a warning toast
 * and closes the dialog; otherwise the content is shown with footer and hint text for the current
 * level. The switch listeners link the options: turning the first off clears the other two, and
 * turning either of the others on turns the first on. Save writes the level to user settings,
 * passes the switch states to the presenter and closes the dialog.
 */
package com.ixberel.media17.modules.army.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.minScreenSide
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.isAvailable
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeTextToastForFragment
import com.fenvolor.core.ui.view.makeToastForFragment
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.network.RequestState
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogArmyOnlyConfigBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.getApplication
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.army.interfaces.ArmyOnlyConfigContract
import com.ixberel.media17.modules.army.viewmodel.ArmyOnlyConfigDialogViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import kotlin.math.min
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Livestream_ArmyOnly.Setting")
class ArmyOnlyConfigDialogFragment : BaseBindingDialogFragment<DialogArmyOnlyConfigBinding>() {
    companion object {

        /**
         * The presenter goes into a plain field, not the fragment arguments. After the system
         * recreates the fragment it is null until setPresenter is called again. The null-safe
         * calls then leave every switch unchecked, and save skips the presenter.
         */
        @JvmStatic
        fun newInstance(
            presenter: ArmyOnlyConfigContract.ArmyOnlyConfigPresenter?
        ): ArmyOnlyConfigDialogFragment =
            ArmyOnlyConfigDialogFragment()
                .also {
                    it.setPresenter(presenter)
                }
    }

    private val viewModel: ArmyOnlyConfigDialogViewModel by viewModel()

    private var presenter: ArmyOnlyConfigContract.ArmyOnlyConfigPresenter? = null

    /**
     * Read once when the fragment is built and changed only by the rank selector. It is written
     * back only on save, so cancelling or dismissing drops a new pick.
     */
    private var level = Setting.userSetting.getArmyOnlyRequiredRank()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogArmyOnlyConfigBinding =
        DialogArmyOnlyConfigBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is created, for STYLE_NO_FRAME
        // and the width theme to apply.
        setStyle(
            STYLE_NO_FRAME,
            R.style.Dialog17_Width75P
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // initLayout sets the switch states before initAction attaches the listeners. Loading the
        // saved config therefore logs no events and does not trigger the switch-linking rules.
        initLayout()

        initAction()

        // The observer is tied to the view lifecycle, so it is attached before the overview
        // request is made.
        initObserver()

        requestOverview()
    }

    fun setPresenter(presenter: ArmyOnlyConfigContract.ArmyOnlyConfigPresenter?) {
        this.presenter = presenter
    }

    private fun initAction() {
        val binding = binding ?: return

        binding.optionOne.setOnCheckedChangeListener { buttonView, isChecked ->
            onEnableCheckedChanged(binding, buttonView, isChecked)
        }

        binding.optionTwo.setOnCheckedChangeListener { buttonView, isChecked ->
            onHotPageCheckedChanged(binding, buttonView, isChecked)
        }

        binding.optionThree.setOnCheckedChangeListener { buttonView, isChecked ->
            onPnCheckedChanged(binding, buttonView, isChecked)
        }

        binding.btnArmyonlySave.clicks {
            // The level is saved to user settings even when the presenter is null.
            Setting.userSetting.setArmyOnlyRequiredRank(level)
            // saveConfig(enabled, pnLimitEnabled, showInHotEnabled)
            presenter?.saveConfig(
                binding.optionOne.isChecked,
                binding.optionThree.isChecked,
                binding.optionTwo.isChecked
            )
            dismiss()
        }

        binding.btnArmyonlyCancel.clicks {
            dismiss()
        }

        binding.llArmySubscriberLevel.clicks { rowView ->
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder(rowView)
                    .keyword("ba56b9ff-ed67-4e04-9d7c-d84dd50168e6")
                    .build()
            )
            showLevelSelector()
        }
    }

    private fun initLayout() {
        val binding = binding ?: return

        // The card width is the smaller of 90% of the screen's shorter side and 320dp. For
        // example, a 1080px shorter side at density 3 gives round(972) against 960, so 960px.
        val minScreenSize = minScreenSide * 0.9f
        val dialogWidth = min(Math.round(minScreenSize), 320.intDpToPixels())
        val layoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = 4.intDpToPixels()
        layoutParams.setMargins(margin, margin, margin, margin)
        binding.cardContent.layoutParams = layoutParams

        val config = presenter?.getConfig()
        binding.optionOne.isChecked = config?.isEnable ?: false
        binding.optionTwo.isChecked = config?.isShowHotPage ?: false
        binding.optionThree.isChecked = config?.isPNLimitArmyMember ?: false

        // The rank row is shown only when the feature flag is on and the first switch is checked.
        // onEnableCheckedChanged keeps the same rule when that switch changes.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_ARMY_SUB_CONFIG_1)) {
            binding.llArmySubscriberLevel.setVisible(config?.isEnable ?: false)
        } else {
            binding.llArmySubscriberLevel.setVisible(false)
        }
    }

    private fun initObserver() {
        viewModel.state.filterNotNull().onEach { requestState ->
            when (requestState) {
                is RequestState.OnStart -> {
                    showLoading()
                }
                is RequestState.OnLoaded -> {
                    // A null data object does not match zero, so it falls through to showContent.
                    if (requestState.data?.subscriberTotalCount == 0) {
                        val msgTemplate = getString(R.string.warning_edit_content_members_zero_member)
                        // The warning uses the stored warning level, not the level being edited.
                        val msg = StringCompact.format2(msgTemplate, Setting.userSetting.getArmyOnlyWarningLevel().toString())
                        this@ArmyOnlyConfigDialogFragment.makeTextToastForFragment(
                            msg
                        )
                        // This is the state-loss-tolerant dismiss because the emission can arrive
                        // after the host's state has been saved.
                        dismissAllowingStateLoss()
                        return@onEach
                    }

                    showContent()
                    // This draws the initial footer and hint text for the saved level once the
                    // content is shown.
                    bindLevelText(level)
                }
                is RequestState.OnFailed -> {
                    showLoadFailure()
                }
                else -> {}
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showLoading() {
        val binding = binding ?: return

        // isInvisible hides the content but keeps its space, so the card keeps its size while the
        // spinner runs.
        binding.llContent.isInvisible = true
        binding.progressBar.setVisible(true)
        binding.progressBar.isIndeterminate = true
    }

    private fun showContent() {
        val binding = binding ?: return

        binding.llContent.setVisible(true)
        binding.progressBar.setVisible(false)
        binding.progressBar.isIndeterminate = false
    }

    private fun showLoadFailure() {
        val binding = binding ?: return

        binding.llContent.isInvisible = true
        binding.progressBar.setVisible(false)
        binding.progressBar.isIndeterminate = false
        // A failed load shows a generic error toast and closes the dialog, so there is no retry
        // from here.
        makeToastForFragment(R.string.error_default)
        dismissAllowingStateLoss()
    }

    /**
     * This is called on a successful load and after each rank pick. Levels 1 to 4 insert the rank
     * title from the view model into a level-specific template. Level 5 uses fixed text, and any
     * other value clears the footer.
     */
    private fun bindLevelText(level: Int) {
        val binding = binding ?: return
        val rankName = viewModel.getRankTitle(level)
        when (level) {
            1 -> {
                binding.footerText.text = StringCompact.format2(getString(R.string.warning_edit_content_army_level_one), rankName)
            }
            2 -> {
                binding.footerText.text = StringCompact.format2(getString(R.string.warning_edit_content_army_level_two), rankName)
            }
            3 -> {
                binding.footerText.text = StringCompact.format2(getString(R.string.warning_edit_content_army_level_three), rankName)
            }
            4 -> {
                binding.footerText.text = StringCompact.format2(getString(R.string.warning_edit_content_army_level_four), rankName)
            }
            5 -> binding.footerText.setText(R.string.warning_edit_content_army_level_five)
            else -> binding.footerText.text = null
        }

        val memberCount = viewModel.getMemberCountByRank(level)
        // The hint uses the view model's member count for this level. It switches to the
        // Txt_Important color only when that count is zero.
        binding.hintText.text = getString(R.string.warning_edit_content_select_poft_member, memberCount.toString())
        binding.hintText.setTextColor(
            ContextCompat.getColor(
                getApplication(),
                if (memberCount == 0) {
                    R.color.Txt_Important
                } else {
                    R.color.Txt_In2D
                }
            )
        )
    }

    private fun showLevelSelector() {
        // These checks keep the selector from opening when the fragment is detached or the
        // activity is unavailable. The selector is shown on the activity's fragment manager, not
        // on this fragment's child manager.
        if (!isAdded) return
        val activity = activity ?: return
        if (!activity.isAvailable()) return
        val levelDialog = ArmyRequiredRankSelectorDialogFragment()
        // A pick only updates the in-memory level and refreshes the texts; nothing is persisted
        // until save.
        levelDialog.setRankListener(
            listener = {
                level = it
                bindLevelText(level)
            }
        )
        levelDialog.showDialog(activity.supportFragmentManager)
    }

    private fun requestOverview() {
        viewModel.loadOverview()
    }

    private fun onEnableCheckedChanged(
        binding: DialogArmyOnlyConfigBinding,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // The event tag becomes feature_turn_on or feature_turn_off.
        val switchState = if (isChecked) {
            "on"
        } else {
            "off"
        }
        GenericLogEventUtils.logEvent(
            context = context,
            tag = GenericLogEventTag.TagBuilder(StringCompact.format2("feature_turn_%s", switchState))
                .build()
        )
        // The flag is checked on every toggle, so the row stays hidden while the feature is off.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_ARMY_SUB_CONFIG_1)) {
            binding.llArmySubscriberLevel.setVisible(isChecked)
        } else {
            binding.llArmySubscriberLevel.setVisible(false)
        }

        // Unchecking these fires their own listeners only if they were checked, because
        // CompoundButton notifies only on a real change. Those listeners log an off event and
        // leave the first switch alone, since they act only on checked.
        if (!isChecked) {
            binding.optionTwo.isChecked = false
            binding.optionThree.isChecked = false
        }
    }

    private fun onHotPageCheckedChanged(
        binding: DialogArmyOnlyConfigBinding,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // The event tag becomes hotpage_turn_on or hotpage_turn_off.
        val switchState = if (isChecked) {
            "on"
        } else {
            "off"
        }
        GenericLogEventUtils.logEvent(
            context = context,
            tag = GenericLogEventTag.TagBuilder(StringCompact.format2("hotpage_turn_%s", switchState))
                .build()
        )
        // Forcing the first switch on runs onEnableCheckedChanged when it was off. That logs its
        // event and may reveal the rank row.
        if (isChecked) {
            binding.optionOne.isChecked = true
        }
    }

    private fun onPnCheckedChanged(
        binding: DialogArmyOnlyConfigBinding,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // The event tag becomes pn_turn_on or pn_turn_off.
        val switchState = if (isChecked) {
            "on"
        } else {
            "off"
        }
        GenericLogEventUtils.logEvent(
            context = context,
            tag = GenericLogEventTag.TagBuilder(StringCompact.format2("pn_turn_%s", switchState))
                .build()
        )
        // This follows the same rule as the hot-page switch: the push-notification limit requires
        // the mode to be enabled, so checking it turns the first switch on.
        if (isChecked) {
            binding.optionOne.isChecked = true
        }
    }
}
