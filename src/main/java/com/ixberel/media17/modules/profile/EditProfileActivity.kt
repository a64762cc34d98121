/*
 * Shows and edits the current user's profile: OpenID, highlight, website, description, birthday,
 * gender and email. Launch arguments come in through EditProfileArgs. Highlight, website and
 * description are packed into ProfileEditData and handed to EditProfileViewModel. The viewModel's
 * uiState flow is collected and each state is turned into view changes. A local OpenID change
 * quota is kept in step with successful changes. Email edits go out to UpdateEmailActivity through
 * an activity-result launcher, and its result refreshes the email badge.
 */
package com.ixberel.media17.modules.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeToastForActivity
import com.fenvolor.core.ui.view.makeViewToastForActivity
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ProfileEditActivityV2Binding
import com.ixberel.media17.databinding.ViewSnackbarProfileEditBinding
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.focusChanges
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.modules.authentication.view.UpdateEmailActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.profile.viewmodel.EditProfileUiState
import com.ixberel.media17.modules.profile.viewmodel.EditProfileViewModel
import com.ixberel.media17.modules.profileedit.BirthdayChangeListener
import com.ixberel.media17.modules.profileedit.OnDismissListener
import com.ixberel.media17.modules.profileedit.OnGenderSelectedListener
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment
import com.ixberel.media17.modules.profileedit.ProfileEditData
import com.ixberel.media17.modules.profileedit.ProfileEditGenderDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.isJapaneseLocale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 編輯個人資料畫面
 *
 * 業務邏輯（改 OpenID、生日、性別、存檔）交由 EditProfileViewModel 處理。
 * 此 Activity 負責：
 *   - View 初始化與使用者互動監聽
 *   - 將使用者輸入轉換為 ProfileEditData 交給 ViewModel
 *   - 觀察 uiState 並對 View 下達指令（isEnabled、Toast、finish）
 */
@GenericLogEventPage(page = "EditProfile")
class EditProfileActivity : BaseBindingActivity<ProfileEditActivityV2Binding>() {

    /**
     * args is read through argsCreator as a property delegate, so it yields the EditProfileArgs
     * that startEditProfile packed into the intent extras.
     */
    private val argsCreator = BundleArgsCreator(EditProfileArgs::class.java)
    private val args: EditProfileArgs by argsCreator

    private val viewModel: EditProfileViewModel by viewModel()

    /**
     * Local count of remaining OpenID changes. It is seeded from args in init and lowered on each
     * ChangeOpenIdSuccess. It drives the quota label and whether the OpenID field stays focusable.
     */
    private var openIdChangeQuota: Int = 0

    /**
     * Assigned in init during onCreate. launchEmailUpdate reads it, so using it before init would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    override val bindingInflater: (LayoutInflater) -> ProfileEditActivityV2Binding
        get() = ProfileEditActivityV2Binding::inflate

    /**
     * Back goes through the same discard check as the back icon, so unsaved text edits prompt a
     * dialog. super is not called, so the screen closes only through finish() inside
     * showConfirmLeaveDialog.
     */
    override fun onBackPressed() {
        showConfirmLeaveDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: init sets the quota and the launcher that initViews and the click
        // handlers read. The observer is attached before loadUserInfo asks for the initial data.
        // The email dialog is shown last.
        init()
        initViews()
        initAction()
        initObserver()
        loadUserInfo()
        showEmailVerificationDialog()
    }

    // ── 初始化 ────────────────────────────────────────────────────────────────

    private fun init() {
        openIdChangeQuota = args.openIdChangeQuota
        // AndroidX requires registerForActivityResult before the activity reaches STARTED; calling
        // it from onCreate meets that.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> handleEmailUpdateResult(result) }
    }

    private fun initViews() {
        hideKeyboard()

        refreshEmailState()

        // The OpenID is prefilled here, before initAction registers the textChanges listener, so
        // the prefill is not sent to checkOpenIdFormat.
        binding.etOpenId.setText(args.originalOpenId)
        // Caps OpenID at 20 characters and description at 250. The 250 matches the counter in
        // updateDescCount.
        binding.etOpenId.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        binding.etDescription.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(250))

        // The field is locked if either check fails. For example, isOpenIdChangeable true with
        // quota 0 still hides the confirm button and makes the field unfocusable.
        if (!args.isOpenIdChangeable || openIdChangeQuota <= 0) {
            binding.btnCheckOpenId.visibility = View.INVISIBLE
            binding.rowLayout4.setBackgroundResource(R.drawable.bg_edit_info_bar)
            binding.etOpenId.isClickable = false
            binding.etOpenId.isFocusable = false
        }

        setQuotaText(openIdChangeQuota)
        // The confirm button starts disabled; only an OpenIdIsAvailable state turns it on.
        binding.btnCheckOpenId.isEnabled = false
    }

    private fun initAction() {
        binding.btnCheckOpenId.clicks {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("btn_open_id_check")
                    .keyword("button_confirm").prefix("current").build()
            )
            // The text is captured when the confirm button is clicked, so edits made while the
            // dialog is open do not change what is submitted.
            val openId = binding.etOpenId.text.toString()
            SimpleDialog().apply {
                setPageName("Edit.IDConfirm.Dialog")
                setContent(R.string.change_id_confirm_dialog_content)
                setOnRightClicks(R.string.change_id_confirm_dialog_right_btn) {
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("confirm_right_btn")
                            .keyword("button_confirm").prefix("Edit.IDConfirm.Dialog").build()
                    )
                    // The outcome comes back through uiState, for example as ChangeOpenIdSuccess
                    // or ShowOpenIdWarn.
                    viewModel.changeOpenId(openId)
                }
                setOnBottomClicks(R.string.change_id_confirm_dialog_left_btn) {
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("confirm_left_btn")
                            .keyword("button_cancel").prefix("Edit.IDConfirm.Dialog").build()
                    )
                }
            }.showDialog(supportFragmentManager)
        }

        // Focus logging fires only when a field gains focus, not when it loses it.
        binding.etHighlight.focusChanges { hasFocus ->
            if (hasFocus) {
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("content_status")
                        .keyword("field_status").prefix("current").build()
                )
            }
        }
        binding.etWeb.focusChanges { hasFocus ->
            if (hasFocus) {
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("content_url")
                        .keyword("field_link").prefix("current").build()
                )
            }
        }
        binding.etDescription.focusChanges { hasFocus ->
            if (hasFocus) {
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("content_information")
                        .keyword("field_information").prefix("current").build()
                )
            }
        }

        // Keeps the remaining-characters counter current on every change to the description text.
        binding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateDescCount()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.llBirthday.clicks {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("llBirthday")
                    .prefix("EditProfile").keyword("d0c813c3-72a5-4e0f-ab65-f56723ef55e2").build()
            )
            // titleText.isEnabled is the gate, set by applyOpenIdState. While it is disabled, a
            // toast is shown instead of the date picker.
            if (binding.titleText.isEnabled) {
                ProfileEditBirthdayDialogFragment
                    .newInstance(null, object : BirthdayChangeListener {
                        override fun onBirthdayChanged(dateStr: String) {
                            // The picked date is passed to the viewModel at once and shown in the
                            // label, without waiting for Save.
                            viewModel.updateBirthdayInfoToDb(dateStr)
                            binding.titleText.text = dateStr
                            setBirthdayDescVisible(true)
                        }
                    })
                    .show(supportFragmentManager, "ProfileEditBirthdayDialogFragment")
            } else {
                makeToastForActivity(R.string.birthday_noEdit)
            }
        }

        // OpenID listeners are attached only when args allow changes. The quota is not checked
        // here.
        if (args.isOpenIdChangeable) {
            // OpenID 輸入變更時停用確認按鈕並通知 ViewModel
            binding.etOpenId.textChanges { editable ->
                val openIdInput = editable.toString()
                // Each edit disables confirm until the viewModel reports OpenIdIsAvailable for the
                // new input, so an unchecked value cannot be confirmed.
                binding.btnCheckOpenId.isEnabled = false
                viewModel.checkOpenIdFormat(openIdInput)
            }
            binding.etOpenId.focusChanges { hasFocus ->
                if (hasFocus) {
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("et_open_id")
                            .keyword("field_open.id").prefix("current").build()
                    )
                }
            }
        }

        binding.ivBtnBack.clicks { showConfirmLeaveDialog() }

        // Save snapshots only the three text fields. Gender and birthday already reached the
        // viewModel through setGender3 and updateBirthdayInfoToDb.
        binding.tvBtnSave.clicks { view ->
            hideKeyboard()
            showProgressDialog()
            GenericLogEventUtils.sendViewTag(
                view,
                GenericLogEventTag.TagBuilder(view)
                    .prefix("EditProfile").traceApiName("updateUserInfo").build()
            )
            val profileData = ProfileEditData(
                previousHighlight = binding.etHighlight.text.toString(),
                previousWeb = binding.etWeb.text.toString(),
                previousDes = binding.etDescription.text.toString()
            )
            viewModel.updateProfileData(profileData)
        }

        binding.tvGender.clicks {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("edit_gender")
                    .keyword("field_gender").prefix("current").build()
            )
            showGenderDialog()
        }

        // Opens UpdateEmailActivity through the launcher; its result is handled in
        // handleEmailUpdateResult.
        binding.llEmail.clicks {
            launchEmailUpdate()
            GenericLogEventTag.TagBuilder("email_vericication")
                .keyword("b37471de-13f4-44cd-af30-03f27931a399")
                .prefix("current")
                .build()
                .trackTag()
        }
    }

    // ── Observe uiState ──────────────────────────────────────────────────────

    private fun initObserver() {
        // Collection runs in lifecycleScope and is cancelled when the activity is destroyed.
        viewModel.uiState.onEach { state ->
            when (state) {

                is EditProfileUiState.InitialProfileData -> {
                    fillProfileData(state.profileData)
                }

                is EditProfileUiState.UpdateBirthdayInfo -> {
                    // UpdateBirthdayInfo's isVisible and birthday become the isChangeable and
                    // openId parameters of applyOpenIdState.
                    applyOpenIdState(state.isVisible, state.birthday)
                }

                EditProfileUiState.ChangeOpenIdSuccess -> {
                    // Example: quota 2 becomes 1, the label shows 1 and the field stays focusable.
                    // The next success makes it 0 and the field stops taking focus. Confirm stays
                    // off until the next availability check.
                    openIdChangeQuota--
                    setQuotaText(openIdChangeQuota)
                    binding.btnCheckOpenId.isEnabled = false
                    if (openIdChangeQuota <= 0) {
                        binding.etOpenId.isFocusable = false
                    }
                }

                EditProfileUiState.OpenIdIsAvailable -> {
                    // Black undoes the red set by showOpenIdWarnToast.
                    binding.etOpenId.setTextColor(Color.BLACK)
                    binding.btnCheckOpenId.isEnabled = true
                }

                is EditProfileUiState.ShowErrorToast -> {
                    makeToastForActivity(state.messageRes)
                }

                is EditProfileUiState.ShowOpenIdWarn -> {
                    showOpenIdWarnToast(state.messageRes, state.message)
                }

                // FinishActivity closes the screen without the discard dialog.
                EditProfileUiState.FinishActivity -> finish()

                else -> {}
            }
        }.launchIn(lifecycleScope)
    }

    // ── 資料載入 ──────────────────────────────────────────────────────────────

    private fun loadUserInfo() = viewModel.initProfileData(args.originalOpenId)

    // ── View 輔助操作 ─────────────────────────────────────────────────────────

    private fun openHelpPage() {
        // The locale picks one of two article identifiers. getHelpArticleUrl turns it into the
        // address that HtmlActivity opens, with an empty string as its third argument.
        val url = if (isJapaneseLocale) {
            "8039246653583"
        } else {
            "22586798332057"
        }

        HtmlActivity.start2(this, AppLogic.getInstance().getHelpArticleUrl(url), "")
    }

    private fun setQuotaText(quota: Int) {
        // Builds "<quota text> <link text>". The clickable span runs from the first occurrence of
        // the link text to the end.
        val firstPart = getString(R.string.default_edid_profile_open_id_pre, quota.toString()) + " "
        val secondPart = getString(R.string.newuser_openid_helppage_link)
        val finalString = SpannableStringBuilder().apply {
            append(firstPart)
            append(secondPart)
            setSpan(
                faqClickableSpan,
                indexOf(secondPart),
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val textView = binding.labelText12
        textView.text = finalString
        // LinkMovementMethod is needed for the TextView to send taps to the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Although declared after setQuotaText, this property is initialized when the activity is
     * constructed, before onCreate, so it already exists when setQuotaText runs.
     */
    private val faqClickableSpan = object : ClickableSpan() {

        override fun onClick(widget: View) {
            openHelpPage()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Drops the default link underline and uses the green colour resource.
            ds.isUnderlineText = false
            ds.color = ContextCompat.getColor(this@EditProfileActivity, R.color.clr_45ce5f)
        }
    }

    /**
     * Text fields come from the viewModel's data, while the email is read straight from the user
     * setting. The gender label is a string resource chosen by the viewModel.
     */
    private fun fillProfileData(data: ProfileEditData) {
        binding.etHighlight.setText(data.previousHighlight)
        binding.etWeb.setText(data.previousWeb)
        binding.etDescription.setText(data.previousDes)
        binding.labelText6.text = Setting.getUserSetting().email
        binding.tvGender.setText(viewModel.getGenderLabelRes(data.previousGender))
        updateDescCount()
    }

    private fun showConfirmLeaveDialog() {
        // Only the three text fields are compared; isProfileChanged decides whether anything
        // differs from the loaded data.
        val currentData = ProfileEditData(
            previousHighlight = binding.etHighlight.text.toString(),
            previousWeb = binding.etWeb.text.toString(),
            previousDes = binding.etDescription.text.toString(),
        )
        if (viewModel.isProfileChanged(currentData)) {
            SimpleDialog().apply {
                setPageName("EditProfile.Discard")
                setHeaderText(R.string.dialog_edit_profile_dismiss_title)
                setContent(R.string.dialog_edit_profile_dismiss_message)
                // The bottom button only logs and does not call finish, so the user stays on the
                // screen.
                setOnBottomClicks(R.string.dialog_edit_profile_dismiss_button_left_text) {
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("onClickLeftBtn")
                            .prefix("EditProfile.Discard")
                            .keyword("d72b3f76-485a-4e2a-9a4a-bd035fdafa12").build()
                    )
                }
                setOnRightClicks(R.string.dialog_edit_profile_dismiss_button_right_text) {
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("onClickRightBtn")
                            .prefix("EditProfile.Discard")
                            .keyword("34bda4c0-1906-4a76-90fb-82f212b5c120").build()
                    )
                    // The right button discards the edits by finishing without saving.
                    finish()
                }
            }.showDialog(supportFragmentManager)
        } else {
            finish()
        }
    }

    private fun showEmailVerificationDialog() {
        // The prompt appears only when the email is unverified and the device setting still allows
        // it.
        if (Setting.getUserSetting().isEmailVerified) return
        if (!Setting.getDeviceSetting().shouldShowEmailVerification()) return
        SimpleDialog().apply {
            setHeaderText(R.string.dialog_email_verify_title)
            setContent(R.string.dialog_email_verify_message)
            setCheckbox(R.string.dialog_email_verify_wont_remind)
            // Both buttons store the checkbox state, so "won't remind" is saved whichever button
            // is pressed.
            setOnLeftClicksWithCheckboxState(R.string.dialog_email_verify_button_left_text) { _, isChecked ->
                Setting.getDeviceSetting().setEmailVerifyDismissed(isChecked)
            }
            setOnRightClicksWithCheckboxState(R.string.dialog_email_verify_button_right_text) { _, isChecked ->
                Setting.getDeviceSetting().setEmailVerifyDismissed(isChecked)
                // The dismiss state is saved before launching the email update.
                launchEmailUpdate()
                GenericLogEventTag.TagBuilder("email_vericication")
                    .keyword("b37471de-13f4-44cd-af30-03f27931a399")
                    .prefix("current")
                    .build()
                    .trackTag()
            }
        }.showDialog(supportFragmentManager)
    }

    private fun showOpenIdWarnToast(@StringRes messageRes: Int, recommendOpenId: String?) {
        // A warning disables confirm and turns the OpenID text red until an OpenIdIsAvailable
        // state resets it.
        binding.btnCheckOpenId.isEnabled = false
        binding.etOpenId.setTextColor(0xFFFC272C.toInt())

        val snackBarBinding = ViewSnackbarProfileEditBinding.inflate(layoutInflater)
        if (recommendOpenId != null) {
            // Example: message "ID taken" with suggestion "abc1" gives "ID taken abc1", and the
            // bold span covers "abc1" from its indexOf position.
            val raw = String.format("%s %s", getString(messageRes), recommendOpenId)
            val styledText = SpannableStringBuilder(raw).apply {
                val start = raw.indexOf(recommendOpenId)
                val end = start + recommendOpenId.length
                setSpanSafely(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            snackBarBinding.primaryText.text = styledText
            snackBarBinding.tvTry.visibility = View.VISIBLE
            // Try writes the suggestion into the field. The textChanges listener then disables
            // confirm and rechecks the format, and the caret is moved to the end.
            snackBarBinding.tvTry.clicks {
                binding.etOpenId.setText(recommendOpenId)
                binding.etOpenId.setSelection(recommendOpenId.length)
            }
        } else {
            // With no suggestion, only the message is shown and the Try button is removed from the
            // layout.
            snackBarBinding.primaryText.setText(messageRes)
            snackBarBinding.tvTry.visibility = View.GONE
        }
        makeViewToastForActivity(
            snackBarBinding.root,
            tryAsSnackbar = true
        )
    }

    private fun showGenderDialog() {
        // The dialog opens on the viewModel's current gender index. Selecting an item only logs;
        // the choice is applied in onDismissed.
        ProfileEditGenderDialogFragment.newInstance(
            viewModel.getGenderIndex(),
            object : OnGenderSelectedListener {
                override fun onGenderSelected(gender: String, genderValue: Int) {
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("gender_item_name")
                            .keyword("button_option.gender").prefix("EditProfile.Gender")
                            .component(ComponentType.USER_GENDER.value, viewModel.getGenderType(genderValue))
                            .build()
                    )
                }
            },
            object : OnDismissListener {
                override fun onDismissed(genderStr: String, genderValue: Int) {
                    binding.tvGender.text = genderStr
                    // The gender value is stored through the viewModel, not through
                    // ProfileEditData.
                    viewModel.setGender3(genderValue)
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("gender_okButton")
                            .keyword("button_confirm").prefix("EditProfile.Gender").build()
                    )
                }
            }
        ).show(supportFragmentManager, null)
    }

    private fun setBirthdayDescVisible(visible: Boolean) {
        binding.tvBirthdayDes.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateDescCount() {
        // Shows remaining characters. For example, 40 characters give "210/250"; the 250 length
        // filter keeps the result from going below zero.
        binding.labelText1.text = "${250 - binding.etDescription.text.length}/250"
    }

    private fun refreshEmailState() {
        // The email is trimmed, so whitespace alone counts as no email and hides the verification
        // badge.
        val email = Setting.getUserSetting().email.trim()
        val isEmailVerified = Setting.getUserSetting().isEmailVerified
        val hasEmail = email.isNotEmpty()
        binding.labelText6.text = email
        binding.tvEmailVerificationState.setVisible(hasEmail)
        if (!hasEmail) return
        if (isEmailVerified) {
            binding.tvEmailVerificationState.setBackgroundColor(application.getColor(R.color.blue_1c7_fids))
            binding.tvEmailVerificationState.setText(R.string.email_state_verified)
        } else {
            binding.tvEmailVerificationState.setBackgroundColor(application.getColor(R.color.red_FF9584))
            binding.tvEmailVerificationState.setText(R.string.email_state_unverified)
        }
    }

    private fun launchEmailUpdate() {
        // Passes the current email and verification flag so UpdateEmailActivity opens in the
        // matching mode.
        val email = Setting.getUserSetting().email.trim()
        val isEmailVerified = Setting.getUserSetting().isEmailVerified
        activityResultLauncher.launch(
            UpdateEmailActivity.createIntent(this, email, isEmailVerified)
        )
    }

    private fun handleEmailUpdateResult(result: ActivityResult) {
        // The badge is refreshed only on RESULT_OK with data whose action equals
        // UpdateEmailActivity's simple class name; any other result is ignored.
        if (result.resultCode != Activity.RESULT_OK) return
        val data: Intent = result.data ?: return
        if (data.action == UpdateEmailActivity::class.java.simpleName) refreshEmailState()
    }

    private fun applyOpenIdState(isChangeable: Boolean, openId: String) {
        // Birthday editing is enabled when changes are allowed or no date is set yet. For example,
        // false with "" stays editable and shows the hint, while false with a date is locked and
        // shows the date.
        if (isChangeable || openId.isEmpty()) {
            binding.llBirthday.isFocusable = true
            binding.iconView1.isFocusable = true
            binding.titleText.isEnabled = true
        } else {
            binding.llBirthday.isFocusable = false
            binding.iconView1.isFocusable = false
            binding.titleText.isEnabled = false
        }
        if (openId.isNotEmpty()) {
            binding.titleText.text = openId
        } else {
            binding.titleText.setHint(R.string.collection_dictate)
        }
        // The birthday description is shown only when isChangeable is true.
        setBirthdayDescVisible(isChangeable)
    }

    // ── 靜態工廠方法 ──────────────────────────────────────────────────────────

    companion object {

        /**
         * JvmStatic lets Java callers use this without Companion. A null context starts nothing.
         */
        @JvmStatic
        fun startEditProfile(
            context: Context?,
            originalOpenId: String,
            isOpenIdChangeable: Boolean,
            openIdChangeQuota: Int,
        ) {
            context?.let {
                val intent = Intent(it, EditProfileActivity::class.java)
                intent.putExtras(
                    EditProfileArgs(
                        originalOpenId,
                        isOpenIdChangeable,
                        openIdChangeQuota
                    ).toBundle()
                )
                it.startActivity(intent)
            }
        }

        /**
         * Parcelize generates the Parcelable code that lets toBundle and argsCreator move these
         * three values through the intent extras.
         */
        @Parcelize
        private data class EditProfileArgs(
            val originalOpenId: String,
            val isOpenIdChangeable: Boolean,
            val openIdChangeQuota: Int
        ) : BundleArgs
    }
}
