/*
 * Shows a bottom-sheet dialog where the user picks a birthday, ticks the required agreement boxes,
 * confirms and saves it through ProfileEditBirthdayViewModel. onViewCreated first sizes the sheet,
 * builds the texts, wires the clicks and bounds the date picker. It then asks the view model for
 * the stored birthday, and its observers move the picker, keep the save button and consent box in
 * step, and on a save result notify the listeners and dismiss, or show a toast. Picker changes
 * recompute the underage flag, and checkbox changes feed the view model's validity flags. The
 * listeners live in plain fields rather than the arguments bundle, so a fragment the system
 * recreates has none.
 */
package com.ixberel.media17.modules.profileedit

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.SettingTermsOfUseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentProfileEditBirthdayBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.isAppRegionInJp
import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.TimeUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar

@GenericLogEventPage(page = "EditProfile.Birthday")
class ProfileEditBirthdayDialogFragment : BaseBindingBottomSheetDialog<FragmentProfileEditBirthdayBinding>() {

    companion object {
        /**
         * Assigns the listeners directly on the new instance; either may be null, in which case
         * the matching callback is skipped.
         */
        @JvmStatic
        fun newInstance(underageListener: UnderageListener?, birthday: BirthdayChangeListener?) = ProfileEditBirthdayDialogFragment().apply {
            this.underageListener = underageListener
            this.birthdayChangeListener = birthday
        }
    }


    private var birthdayChangeListener: BirthdayChangeListener? = null
    private var underageListener: UnderageListener? = null
    /**
     * Holds the last date formatted on a save tap, as "yyyy/MM/dd". The confirm dialog, the save
     * call and the saveResult observer all read it, so it stays empty until the first save tap.
     */
    private var birthday = ""

    private val viewModel: ProfileEditBirthdayViewModel by viewModel()

    /**
     * Read once on first use; it decides whether underage users see the consent box and must tick
     * it before saving.
     */
    private val isNeedVerify: Boolean by lazy { AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEED_BIRTHDAY_VERIFICATION) }

    /**
     * The age threshold passed to TimeUtils.isAgeBelow for each picked date.
     */
    private val adultAge: Int by lazy { Setting.getUserSetting().underagedAge }

    /**
     * Default date of 1 January 1990. It is the picker's starting date and the source of fallback
     * parts when a stored birthday cannot be parsed; the time fields keep the current time.
     */
    private val calendar: Calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, 1990)
        set(Calendar.MONTH, Calendar.JANUARY)
        set(Calendar.DAY_OF_MONTH, 1)
    }

    /**
     * One Intent is created lazily and reused by every policy tap, which rewrites its target class
     * and extras each time.
     */
    private val intent: Intent by lazy {
        Intent()
    }

    /**
     * Makes the sheet screen height minus dp_84 and sets peekHeight to the same value, so it opens
     * fully at that height. For example, a 2400 px screen with an 84 dp margin at density 3 (252
     * px) gives 2148 px. Nothing happens if the dialog or its sheet view is absent.
     */
    private fun setupBottomSheet() {
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheeta ->
            val screenHeight = bottomSheeta.resources.displayMetrics.heightPixels
            val minus = bottomSheeta.resources.getDimensionPixelSize(R.dimen.dp_84)
            val adjustedHeight = screenHeight - minus

            bottomSheeta.layoutParams?.let { layoutParams ->
                layoutParams.height = adjustedHeight
            }

            val behavior = BottomSheetBehavior.from(bottomSheeta)
            behavior.peekHeight = adjustedHeight
        }
    }

    /**
     * Limits selection to between 100 years ago and now. On each date change the callback passes
     * the picker's 0-based month to isAgeBelow and stores the result as the underage flag.
     */
    private fun initDatePicker() {
        with(binding ?: return) {
            val sysTime = Calendar.getInstance().timeInMillis
            val minDate = Calendar.getInstance().apply {
                add(Calendar.YEAR, -100)
            }.timeInMillis

            datePicker.maxDate = sysTime
            datePicker.minDate = minDate
            datePicker.init(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]) { _, year, month, day ->
                viewModel.setUnderage(TimeUtils.isAgeBelow(adultAge, year, month, day))
            }
        }
    }

    private fun initOnClicks() {
        with(binding ?: return) {
            btnClose.clicks @DeprecatedGenericLogEvent {
                logEvent("afe31f76-ffb3-420d-bea9-67684f97a940")
                dismiss()
            }

            // The picker month is 0-based, so 1 is added for LocalDate; year 2005, month 2, day 9
            // becomes "2005/03/09".
            btnSave.clicks @DeprecatedGenericLogEvent {
                logEvent("943d12a2-79ca-42d9-a234-78e6d10ba1bf")
                val birthday = LocalDate.of(
                    datePicker.year,
                    datePicker.month + 1,
                    datePicker.dayOfMonth
                )
                this@ProfileEditBirthdayDialogFragment.birthday = birthday.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))

                // The consent state is taken now but only sent when the user counts as underage.
                val birthdayVerification = if (cbUnderage.isChecked) {
                    BirthdayVerificationModel.ParentalConsentState.CONSENT
                } else {
                    BirthdayVerificationModel.ParentalConsentState.NOT_CONSENT
                }

                // The confirm text depends on whether users may change their birth date later; the
                // formatted birthday fills the string's placeholder.
                val msg = if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.USER_CAN_CHANGE_DATE_OF_BIRTH)) {
                    String.format(getString(R.string.edit_birthday_confirm_desc_canChange_android, this@ProfileEditBirthdayDialogFragment.birthday))
                } else {
                    String.format(getString(R.string.edit_birthday_confirm_desc_android, this@ProfileEditBirthdayDialogFragment.birthday))
                }

                val dialogLogic = DialogLogic.getInstance()
                // Switches the logging page to the confirm page before the dialog appears, so
                // events logged from it carry that page.
                setPage("EditProfile.Birthday.Confirm")
                forceRefreshPageInfo()
                dialogLogic.showNormalConfirmDialogWithSecondaryText(
                    activity,
                    false,
                    msg,
                    getString(R.string.dialog_change_birth_date_title),
                    getString(R.string.dialog_button_modify),
                    getString(R.string.dialog_submit_yes),
                    object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                        override fun onPositiveClick() {
                            this@ProfileEditBirthdayDialogFragment.logEvent("9d0cd554-0088-4d1d-b658-555055cd8ba5", "EditProfile.Birthday.Confirm")
                        }

                        // Only the negative button saves; the positive one just logs. An underage
                        // flag that is null counts as not underage, so no consent state is sent.
                        override fun onNegativeClick() {
                            this@ProfileEditBirthdayDialogFragment.logEvent("71e26788-fa69-448e-9605-74bec44a2cba", "EditProfile.Birthday.Confirm")
                            if (viewModel.underage.value == true) {
                                viewModel.saveBirthday(this@ProfileEditBirthdayDialogFragment.birthday, birthdayVerification)
                            } else {
                                viewModel.saveBirthday(this@ProfileEditBirthdayDialogFragment.birthday, null)
                            }
                        }

                        override fun onSingleClick() {
                        }
                    }
                )
            }

            // In the JP region it opens the terms screen; elsewhere it opens HtmlActivity with the
            // link URL, title and log page as extras.
            tvPolicy.clicks @DeprecatedGenericLogEvent {
                if (isAppRegionInJp()) {
                    context?.let {
                        intent.setClass(it, SettingTermsOfUseActivity::class.java)
                    }
                } else {
                    intent.apply {
                        context?.let {
                            setClass(it, HtmlActivity::class.java)
                        }
                        putExtra("linkUrl", Constants.getProfileEditAllowBirthdayVerification())
                        putExtra("linkTitle", getString(R.string.unity_third_party_collection))
                        putExtra("logPage", "Policy")
                    }
                }
                startActivity(intent)
            }

            // Each box only reports its state to the view model; the isSaveEnable observer
            // combines them.
            firstCheckBox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setDateValid(isChecked)
            }

            cbUnderage.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setConsentValid(isChecked)
            }
        }
    }

    /**
     * Wraps every occurrence of the link phrase in an anchor with an empty href so Html renders it
     * styled as a link; the click itself is handled by the tvPolicy click handler. If the phrase
     * is missing, the text shows without a link.
     */
    private fun initPolicyText() {
        with(binding ?: return) {
            val text = getString(R.string.edit_birthday_privacyAgreement).replace(
                getString(R.string.edit_birthday_privacyAgreement_link),
                "<a href=''>${getString(R.string.edit_birthday_privacyAgreement_link)}</a>"
            )
            tvPolicy.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

            firstLabel.text = if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.USER_CAN_CHANGE_DATE_OF_BIRTH)) {
                getString(R.string.unity_content_of_adult_quota_change_birth_date)
            } else {
                getString(R.string.unity_content_of_adult_quota)
            }
        }
    }

    /**
     * Uses the key as both tag and keyword; a null prefix falls back to "current", like the
     * default.
     */
    private fun logEvent(key: String, prefix: String? = "current") {
        GenericLogEventUtils.sendEvent(
            GenericLogEventTag.TagBuilder(key).prefix(prefix ?: "current").keyword(key).build()
        )
    }


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentProfileEditBirthdayBinding
        get() = FragmentProfileEditBirthdayBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Records a view event for the birthday page once the dialog has closed.
        GenericLogEventUtils.addViewEvent(this, "EditProfile.Birthday")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout and picker bounds are set before the stored birthday is requested. The
        // observers attach right after and receive the latest LiveData value when they start.
        initLayout()
        initAction()
        initObserver()
    }

    private fun initAction() {
        viewModel.getBirthday()
    }

    private fun initLayout() {
        setupBottomSheet()
        initPolicyText()
        initOnClicks()
        initDatePicker()
    }

    private fun initObserver() {
        with(binding ?: return) {
            viewModel.birthdayVerification.observe(viewLifecycleOwner, observerKt {
                if (it != null) {
                    val text = it.birthday
                    if (text != null) {
                        // Birthday is stored as "yyyy/MM/dd"; missing or invalid parts fall back to the default date
                        val formatted = text.split("/")

                        // Calendar.set is lenient: "2001/7/15" gives 15 July 2001, "abc" gives 1
                        // January 1990, and "2001/13/40" rolls over into February 2002.
                        val date = Calendar.getInstance().apply {
                            set(
                                formatted.parseDatePart(0, calendar[Calendar.YEAR]),
                                formatted.parseDatePart(1, calendar[Calendar.MONTH] + 1) - 1,
                                formatted.parseDatePart(2, calendar[Calendar.DAY_OF_MONTH])
                            )
                        }

                        datePicker.updateDate(
                            date[Calendar.YEAR],
                            date[Calendar.MONTH],
                            date[Calendar.DAY_OF_MONTH]
                        )
                    }
                }
            })

            // The second flag, taken from the consent box, only counts when the user is underage
            // and verification is enabled; otherwise the first flag alone decides.
            viewModel.isSaveEnable.observe(viewLifecycleOwner, observerKt {
                btnSave.isEnabled = if (viewModel.underage.value == true && isNeedVerify) {
                    it.first && it.second
                } else {
                    it.first
                }
            })

            // Shows the consent box only for underage users when verification is on, and
            // recomputes the save rule from the checkboxes. This way an age change updates the
            // button without waiting for isSaveEnable.
            viewModel.underage.observe(viewLifecycleOwner, observerKt {
                cbUnderage.isVisible = it && isNeedVerify
                btnSave.isEnabled = if (it && isNeedVerify) {
                    firstCheckBox.isChecked && cbUnderage.isChecked
                } else {
                    firstCheckBox.isChecked
                }
            })

            // The pair holds a success flag and a message. On success the listeners get the saved
            // string and the underage state, with null treated as false, and the dialog closes; on
            // failure the message is shown.
            viewModel.saveResult.observe(viewLifecycleOwner, observerKt {
                if (it.first) {
                    birthdayChangeListener?.onBirthdayChanged(birthday)
                    if (viewModel.underage.value == true) {
                        underageListener?.onUnderageChanged(true)
                    } else {
                        underageListener?.onUnderageChanged(false)
                    }
                    dismiss()
                } else {
                    showToast(it.second)
                }
            })
        }
    }

    /**
     * Skips null or empty messages. The toast is pinned bottom-centre with raw pixel margins of
     * 300 below and 60 at each side, and nothing is shown if ToastCompat returns null.
     */
    private fun showToast(message: String?) {
        if (message.isNullOrEmpty()) return
        ToastCompat.makeFromView(
            view,
            message,
            Toast.LENGTH_SHORT
        ).also {
            it?.getView()?.layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = 300
                leftMargin = 60
                rightMargin = 60
            }
        }?.show()
    }

    /**
     * Returns the default when the index is missing or the part is not an integer; ["1995", "x"]
     * at index 1 yields the default.
     */
    private fun List<String>.parseDatePart(index: Int, default: Int): Int {
        return this.getOrNull(index)?.toIntOrNull() ?: default
    }
}
