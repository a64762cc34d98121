/*
 * Runs a sign-up step where the user types an ID, has it checked with the server after a pause in
 * typing, sees errors or suggested alternative IDs, and picks a gender. Each edit goes through the
 * TextWatcher set up in init to scheduleOpenIdCheck, which waits 750 ms on the shared handler and
 * then calls checkOpenId; its callback then sets the check icon, next button, error banner and
 * candidate list. onActivityCreated calls initViews before init, because init uses the views
 * initViews binds. pendingCheck and pendingCall hold the one outstanding delayed check and network
 * call, and every new check, cancel or view teardown drops them. Pressing next copies the ID and
 * gender into signupInfo and register, then calls navigateBack.
 */
package com.ixberel.media17.fragment.register.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.NonNull

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.databinding.V1ViewRegisterCreate17userLayoutBinding
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.utils.LogEventUtil
import com.twitter.sdk.android.core.identity.TwitterLoginButton

import okhttp3.Call

@Deprecated("")
open class RegisterCreateUserFragment : RegisterBaseBindingFragment<V1ViewRegisterCreate17userLayoutBinding>() {
    protected lateinit var openIdInput: EditText
    protected lateinit var checkIcon: ImageView
    protected lateinit var loadingBar: ProgressBar
    protected lateinit var nextButton: TextView
    protected lateinit var backText: TextView
    protected lateinit var twitterText: TextView
    private lateinit var twitterLoginButton: TwitterLoginButton
    protected lateinit var clearText: TextView
    protected lateinit var guidelineLink: TextView
    protected var openIdTaken = false //是否此ID已被使用
    protected lateinit var errorText: TextView
    protected lateinit var errorBanner: FrameLayout

    /**
     * The Runnable currently posted on handler for the next availability check, or null when none
     * is waiting.
     */
    protected var pendingCheck: Runnable? = null
    protected lateinit var suggestionLayout: FrameLayout
    protected lateinit var suggestionContainer: LinearLayout
    protected lateinit var suggestionText: TextView
    protected lateinit var refreshIcon: ImageView

    private lateinit var genderMaleText: TextView
    private lateinit var genderFemaleText: TextView
    private lateinit var genderPrivateText: TextView

    /**
     * The availability request in flight, kept so a newer check, a cancel or onDestroyView can
     * cancel it.
     */
    private var pendingCall: Call? = null
    /**
     * Text most recently sent to scheduleOpenIdCheck; afterTextChanged skips input equal to it, so
     * setting the same text again does not re-query. Emptying it (on focus, cancel or next) forces
     * the next edit to be checked.
     */
    protected var lastQueried: String = ""
    /**
     * Alternative IDs from the last open_id_not_available result, shown one at a time by
     * candidateIndex.
     */
    protected var candidates: ArrayList<String> = arrayListOf()
    protected var candidateIndex: Int = 0

    /**
     * Every lookup goes through requireView, so this must run only after onCreateView has returned
     * a view.
     */
    private fun initViews() {
        openIdInput = requireView().findViewById(R.id.register_user_openid)
        checkIcon = requireView().findViewById(R.id.registerUserCheckIcon)
        loadingBar = requireView().findViewById(R.id.registerUserLoading)
        nextButton = requireView().findViewById(R.id.text_next)
        backText = requireView().findViewById(R.id.text_back)
        twitterText = requireView().findViewById(R.id.text_register_twitter)
        twitterLoginButton = requireView().findViewById(R.id.login_custom_twitter_button)
        clearText = requireView().findViewById(R.id.registerUserClearIcon)
        errorBanner = requireView().findViewById(R.id.registerUserErrorContainer)
        errorText = requireView().findViewById(R.id.registerUserErrorHint)
        suggestionLayout = requireView().findViewById(R.id.registerUserSuggestionLayout)
        suggestionContainer = requireView().findViewById(R.id.registerUserSuggestionContainer)
        suggestionText = requireView().findViewById(R.id.registerUserSuggestionText)
        refreshIcon = requireView().findViewById(R.id.registerUserRefreshIcon)
        guidelineLink = requireView().findViewById(R.id.text_register_create_user_guideline)

        genderMaleText = requireView().findViewById(R.id.register_radio_male)
        genderFemaleText = requireView().findViewById(R.id.register_radio_female)
        genderPrivateText = requireView().findViewById(R.id.register_radio_private)

        // With throttle-first, taps that come within 500 ms of an accepted tap are dropped, so a
        // fast double tap submits once.
        nextButton.clicks(500L, StreamType.ThrottleFirst) {
            onNextClicked(nextButton)
        }
        backText.setOnClickListener(this)
        twitterText.setOnClickListener(this)
        suggestionContainer.setOnClickListener(this)
        refreshIcon.setOnClickListener(this)
        guidelineLink.setOnClickListener(this)

        genderMaleText.setOnClickListener(this)
        genderFemaleText.setOnClickListener(this)
        genderPrivateText.setOnClickListener(this)

        // Starting state: next is disabled and banner, clear icon, spinner and check icon are
        // hidden until input arrives.
        nextButton.isEnabled = false
        errorBanner.visibility = View.GONE
        clearText.visibility = View.GONE
        loadingBar.visibility = View.INVISIBLE
        checkIcon.visibility = View.INVISIBLE

        // Only one of the back and Twitter texts is shown, chosen by isBackBlocked.
        if (isBackBlocked()) {
            backText.visibility = View.VISIBLE
            twitterText.visibility = View.GONE
        } else {
            backText.visibility = View.GONE
            twitterText.visibility = View.VISIBLE
        }
    }

    @SuppressLint
    private fun onNextClicked(view: View?) {
        LogEventUtil.logPhoneUsername()
        hideKeyboard4()

        // The field text is stored as typed; this method does not check its length or
        // availability, it relies on the button being enabled only in valid states.
        signupInfo.username = openIdInput.text.toString()
        register.openId = signupInfo.username
        register.gender = signupInfo.gender
        GenericLogEventUtils.sendTag(
            TagBuilder(view!!)
                .keyword("button_next")
                .prefix("Signup_17IDSetup")
                .build()
        )

        // Emptied so that if this screen is shown again, the same ID is checked again rather than
        // skipped.
        lastQueried = ""
        navigateBack()
    }

    /**
     * Decides on length alone, not on openIdTaken: "ab" disables next and hides the check icon and
     * banner, "abc" enables next and turns the text black.
     */
    private fun updateNextButtonState(openId: String) {
        if (openId.length < 3) {
            nextButton.isEnabled = false
            checkIcon.visibility = View.INVISIBLE
            hideSuggestionView()
        } else {
            nextButton.isEnabled = true
            setValidTextColor()
        }
    }

    private fun checkOpenId(openId: String) {
        // Runs from a delayed Runnable, so the fragment may have been detached by then.
        if (!isAdded) return

        nextButton.isEnabled = false
        loadingBar.visibility = View.VISIBLE
        checkIcon.visibility = View.INVISIBLE

        // Only one request is kept; an earlier one is cancelled before the new one is stored.
        if (pendingCall != null) {
            pendingCall?.cancel()
            pendingCall = null
        }
        pendingCall = ApiManager.checkOpenIDAvailable(
            context, openId,
            object : ApiManager.CheckOpenIDAvaliableCallback {

                // Touches views directly; any exception in here is logged and turned into a retry
                // toast.
                override fun onResult(
                    isAvailable: Boolean,
                    errorMessage: String?,
                    candidateList: ArrayList<String>
                ) {
                    try {
                        loadingBar.visibility = View.INVISIBLE
                        if (isAvailable) {
                            openIdTaken = false
                            checkIcon.visibility = View.VISIBLE
                            updateNextButtonState(openId)
                        } else {
                            // On system_overload the notify is posted and the activity finished,
                            // and the code still goes on to the length check below.
                            if ("system_overload" == errorMessage) {
                                try {
                                    NotifyProvider.getInstance().post(
                                        ActivityNotify(ActivityNotify.NotifyStatus.SystemOverload)
                                    )
                                    requireActivity().finish()
                                } catch (e: Exception) {
                                    LogDog.logThrowable(e)
                                }
                            }
                            // Reads the field's current length, not openId, since the user may
                            // have edited it while the request ran.
                            if (openIdInput.getText().length < 3) {
                                hideSuggestionView()
                            } else {
                                openIdTaken = true
                                // Candidates are cleared for every refusal; only
                                // open_id_not_available below puts a new list in. Any other
                                // message only clears them and sets openIdTaken.
                                setCandidateList(null)
                                when (errorMessage) {
                                    "invalid_word" -> {
                                        showErrorAndReset(getString(R.string.v1_cannot_include_sensitive_words))
                                    }
                                    "wrong openID format" -> {//id有不被允許的字
                                        showErrorAndReset(getString(R.string.v1_can_only_use))
                                    }
                                    "open_id_not_available" -> {
                                        showErrorAndReset(getString(R.string.v1_user))
                                        // The server's list becomes the candidate list and the
                                        // first entry is shown.
                                        candidateIndex = 0
                                        candidates = candidateList
                                        showSuggestion()
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogDog.logThrowable(e)
                        showToast(getString(R.string.v1_try_again_later))
                    }
                }

            })
    }

    /**
     * clear() empties the list object held now, which after an open_id_not_available result is the
     * callback's own candidateList, then replaces the reference when list is non-null.
     */
    private fun setCandidateList(list: ArrayList<String>?) {
        candidates.clear()
        if (list != null) {
            candidates = list
        }
    }

    /**
     * Empty gender selects nothing; "male" and "female" select their own view, and any other
     * non-empty value selects the private view.
     */
    private fun restoreGenderSelection() {
        if (TextUtils.isEmpty(signupInfo.gender)) {
            setViewSelected(genderMaleText, false)
            setViewSelected(genderFemaleText, false)
            setViewSelected(genderPrivateText, false)
        } else {
            when {
                "male" == signupInfo.gender -> {
                    setViewSelected(genderMaleText, true)
                    setViewSelected(genderFemaleText, false)
                    setViewSelected(genderPrivateText, false)
                }
                "female" == signupInfo.gender -> {
                    setViewSelected(genderMaleText, false)
                    setViewSelected(genderFemaleText, true)
                    setViewSelected(genderPrivateText, false)
                }
                else -> {
                    setViewSelected(genderMaleText, false)
                    setViewSelected(genderFemaleText, false)
                    setViewSelected(genderPrivateText, true)
                }
            }
        }
    }

    private fun init() {
        setPage("Signup_17IDSetup")

        //底線
        guidelineLink.paintFlags = (guidelineLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG)

        // Added before the saved username is put back below, so restoring it also schedules a
        // check.
        openIdInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Skips empty text, text equal to lastQueried, and calls made while detached.
                // Inside, text under 3 characters also cancels work and disables next; e.g.
                // deleting back to "" lands here.
                if (!isAdded || text.length < 1 || text == lastQueried) {
                    if (text.length < 3) {
                        cancelOpenIdCheck()
                        nextButton.isEnabled = false
                        checkIcon.visibility = View.INVISIBLE
                        hideSuggestionView()
                    }
                    return
                }
                // Over 20 characters cancels any check and shows the length error instead of
                // querying.
                if (text.length > 20) {
                    cancelOpenIdCheck()
                    nextButton.isEnabled = false
                    checkIcon.visibility = View.INVISIBLE
                    showErrorAndReset(getString(R.string.v1_id_can_be_up))
                    return
                }
                // One or two characters: nothing is sent, and updateNextButtonState keeps next
                // disabled.
                if (text.length < 3) {
                    cancelOpenIdCheck()
                    updateNextButtonState(text)
                    return
                }
                // Only 3 to 20 characters reach the server, after the debounce.
                scheduleOpenIdCheck(text)
                lastQueried = s.toString()
            }
        })

        openIdInput.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Emptying lastQueried and setting the same text fires afterTextChanged again, so
                // the current ID is rechecked each time the field gains focus.
                if (hasFocus) {
                    val openId: String = openIdInput.text.toString()
                    lastQueried = ""
                    openIdInput.setText(openId)
                    clearText.visibility = View.VISIBLE

                    GenericLogEventUtils.sendTag(
                        TagBuilder(v)
                            .keyword("button_17ID.field")
                            .prefix("Signup_17IDSetup")
                            .build()
                    )
                } else {
                    // Only the icons are hidden on focus loss; a check already scheduled still
                    // runs.
                    checkIcon.visibility = View.INVISIBLE
                    loadingBar.visibility = View.INVISIBLE
                }
            }

        }
        if (TextUtils.isEmpty(signupInfo.username) == false) {
            openIdInput.setText(signupInfo.username)
        }

        restoreGenderSelection()
    }

    /**
     * Debounces checks: typing "abc" then "abcd" within 750 ms removes the first Runnable and
     * cancels any call, so only "abcd" is queried.
     */
    protected fun scheduleOpenIdCheck(openId: String) {
        pendingCheck?.also {
            handler.removeCallbacks(it)
            pendingCheck = null
        }
        pendingCall?.also {
            it.cancel()
            pendingCall = null
        }
        // Spinner and disabled button show straight away, while the delay is still running.
        nextButton.isEnabled = false
        loadingBar.visibility = View.VISIBLE
        checkIcon.visibility = View.INVISIBLE
        pendingCheck = object : Runnable {
            override fun run() {
                try {
                    checkOpenId(openId)
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }
        }
        handler.postDelayed(pendingCheck!!, 750)
    }

    /**
     * Also empties lastQueried, so typing the same text again later starts a fresh check.
     */
    private fun cancelOpenIdCheck() {
        pendingCheck?.also {
            handler.removeCallbacks(it)
            pendingCheck = null
        }
        pendingCall?.also {
            it.cancel()
            pendingCall = null
        }
        loadingBar.visibility = View.INVISIBLE
        lastQueried = ""
    }

    /**
     * Hides only the error banner; suggestionLayout keeps its visibility.
     */
    protected fun hideSuggestionView() {
        hideView(errorBanner)
    }

    protected fun showErrorMessage(message: String) {
        showViewBriefly(errorBanner)
        errorText.text = message
    }

    /**
     * Same as showErrorMessage but shows the banner for the given milliseconds through
     * showViewForDuration.
     */
    protected fun showMessageForDuration(message: String, milliseconds: Int) {
        showViewForDuration(errorBanner, milliseconds)
        errorText.text = message
    }

    /**
     * Also hides the banner, clearing any earlier error once a valid state is reached.
     */
    protected fun setValidTextColor() {
        hideSuggestionView()
        openIdInput.setTextColor(Color.parseColor("#000000"))
    }

    @SuppressLint
    override fun onClick(v: View) {
        when (v) {
            // Back text has no action here.
            backText -> {
            }
            twitterText -> {
                GenericLogEventUtils.sendTag(
                    TagBuilder("twitter_btn")
                        .prefix("Signup_Bottomsheet")
                        .keyword("button_twitter")
                        .build()
                )
            }
            refreshIcon -> {
                // Cycles through candidates and wraps: with 3 entries, index 2 goes to 3, which is
                // past 2, so it becomes 0. With no candidates size - 1 is -1, the index goes back
                // to 0 and showSuggestion hides the layout.
                candidateIndex++
                if (candidateIndex > candidates.size - 1) {
                    candidateIndex = 0
                }
                showSuggestion()
            }
            suggestionContainer -> {
                // An index out of range yields an empty string, which the watcher then treats as
                // empty input.
                val text = if (candidateIndex > -1 && candidateIndex < candidates.size) {
                    candidates[candidateIndex]
                } else {
                    ""
                }
                // Setting the text goes through the watcher, so the picked candidate is checked
                // like typed input; the cursor is moved to its end.
                openIdInput.setText(text)
                openIdInput.setSelection(text.length)
            }
            genderMaleText -> {
                selectGender("male")
            }
            genderFemaleText -> {
                selectGender("female")
            }
            genderPrivateText -> {
                selectGender("private")
            }
            guidelineLink -> {
                GenericLogEventUtils.sendTag(
                    TagBuilder(v)
                        .keyword("button_Community.Guideline")
                        .prefix("Signup_Bottomsheet")
                        .build()
                )
                openLinkPage(guidelineLink.text.toString())
            }
        }
    }

    private fun selectGender(gender: String) {
        // Tapping the gender already chosen clears the selection and stores an empty gender. The
        // tag below is sent on every tap.
        if (gender == signupInfo.gender) {
            setViewSelected(genderMaleText, false)
            setViewSelected(genderFemaleText, false)
            setViewSelected(genderPrivateText, false)
            setGender2("")
        } else {
            when (gender) {
                "male" -> {
                    setViewSelected(genderMaleText, true)
                    setViewSelected(genderFemaleText, false)
                    setViewSelected(genderPrivateText, false)
                    setGender2("male")
                }
                "female" -> {
                    setViewSelected(genderMaleText, false)
                    setViewSelected(genderFemaleText, true)
                    setViewSelected(genderPrivateText, false)
                    setGender2("female")
                }
                else -> {
                    setViewSelected(genderMaleText, false)
                    setViewSelected(genderFemaleText, false)
                    setViewSelected(genderPrivateText, true)
                    setGender2("private")
                }
            }
        }
        GenericLogEventUtils.sendTag(
            TagBuilder("selectGender")
                .keyword("button_gender")
                .prefix("Signup_17IDSetup")
                .build()
        )
    }

    /**
     * Shows the suggestion view only when there are candidates, otherwise hides its layout.
     */
    protected fun showSuggestion() {
        if (candidates.size > 0) {
            showSuggestionView()
        } else {
            suggestionLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Marks the ID as unusable: red text, no spinner or check icon, next disabled.
     */
    protected fun setInvalidState() {
        openIdInput.setTextColor(Color.parseColor("#fc272c"))
        checkIcon.visibility = View.INVISIBLE
        loadingBar.visibility = View.INVISIBLE
        nextButton.isEnabled = false
    }

    /**
     * Hides suggestions before showing the error, so only one of the two is visible.
     */
    protected fun showErrorAndReset(message: String) {
        suggestionLayout.setVisibility(View.GONE)
        showErrorMessage(message)
        setInvalidState()
    }

    /**
     * Reads candidates at candidateIndex without a range check; callers reset or wrap the index
     * first. The hint stays 6000 ms and the ID is left in the invalid state.
     */
    protected fun showSuggestionView() {
        suggestionLayout.setVisibility(View.VISIBLE)
        if (candidates.size > 0) {
            val openID = candidates[candidateIndex]
            suggestionText.text = openID
            showMessageForDuration(getString(R.string.v1_user), 6000)
        } else {
            showErrorMessage(getString(R.string.v1_user))
        }
        setInvalidState()
    }

    /**
     * initViews must come before init, which uses the fields it assigns.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        initViews()
        init()
    }

    /**
     * The layout is inflated directly here rather than through bindingInflater.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.v1_view_register_create_17user_layout, container, false)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Enter key submits when the next button is enabled
        if (keyCode == KeyEvent.KEYCODE_ENTER && nextButton.isEnabled) {
            nextButton.performClick()
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Shows the clear icon again when the field already has text, e.g. a restored username.
     */
    override fun onStart() {
        super.onStart()
        if (openIdInput.getText().length > 0) {
            clearText.visibility = View.VISIBLE
        }
    }

    /**
     * Removes the waiting Runnable and cancels the request so no check starts or reports after the
     * views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pendingCheck?.also {
            handler.removeCallbacks(it)
            pendingCheck = null
        }
        pendingCall?.also {
            it.cancel()
            pendingCall = null
        }
    }

    /**
     * Identifies this screen as the CREATE_USER step.
     */
    override val registerSteps: RegisterSteps get() {
        return RegisterSteps.CREATE_USER
    }

    /**
     * Binding factory for this screen's layout, handed to the base binding fragment.
     */
    @get:NonNull
    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, V1ViewRegisterCreate17userLayoutBinding> get() =
        V1ViewRegisterCreate17userLayoutBinding::inflate
}
