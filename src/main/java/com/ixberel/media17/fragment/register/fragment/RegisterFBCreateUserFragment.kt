/*
 * Runs the sign-up step where the user picks an ID and, optionally, a gender. Typed text is first
 * checked locally for length (4 to 20 characters). After a 750 pause it goes to
 * ApiManager.checkOpenIDAvailable, whose callback either enables Next or shows an error with
 * server-given suggestions. lastChecked, pendingCheck and pendingCall together ensure that only
 * the newest text is checked. Gender taps and the final username go into the
 * RegisterPhoneViewModel shared with the other sign-up steps, and Next asks that view model to
 * advance.
 */
package com.ixberel.media17.fragment.register.fragment

import android.graphics.Color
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
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.databinding.V1ViewRegisterFbCreate17userLayoutBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.fragment.register.viewmodel.RegisterPhoneViewModel
import com.ixberel.media17.model.data.SignupInfo
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.utils.ArrayUtils
import okhttp3.Call
import org.koin.android.compat.SharedViewModelCompat

class RegisterFBCreateUserFragment : RegisterBaseBindingFragment<V1ViewRegisterFbCreate17userLayoutBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> V1ViewRegisterFbCreate17userLayoutBinding get() =
        V1ViewRegisterFbCreate17userLayoutBinding::inflate

    override val registerSteps: RegisterSteps get() = RegisterSteps.FB_CREATE_USER

    /**
     * The views below are looked up in bindViews, so they must not be touched before
     * onActivityCreated has run it.
     */
    protected lateinit var usernameEdit: EditText
    protected lateinit var statusIcon: ImageView
    protected lateinit var progressBar: ProgressBar
    protected lateinit var hintText: TextView
    /**
     * Set to true when the server rejects the ID and to false when it accepts it; nothing in this
     * class reads it.
     */
    protected var usernameUnavailable = false
    /**
     * The debounced check posted on handler; kept so a newer keystroke can remove it before it
     * runs.
     */
    protected var pendingCheck: Runnable? = null
    protected lateinit var errorContainer: FrameLayout
    protected lateinit var errorText: TextView
    protected lateinit var suggestionContainer: FrameLayout
    protected lateinit var suggestionBox: LinearLayout
    protected lateinit var suggestionText: TextView
    protected lateinit var refreshIcon: ImageView
    private lateinit var maleOption: TextView
    private lateinit var femaleOption: TextView
    private lateinit var privateOption: TextView
    protected lateinit var nextButton: TextView
    private lateinit var genderSection: LinearLayout
    protected lateinit var skipButton: TextView
    /**
     * The in-flight availability request, cancelled whenever a newer check starts.
     */
    private var pendingCall: Call? = null
    /**
     * The last text handed to scheduleCheck; afterTextChanged skips text equal to it so the same
     * ID is not checked twice in a row.
     */
    protected var lastChecked = ""
    /**
     * IDs suggested by the server after an open_id_not_available answer; suggestionIndex selects
     * the one on screen.
     */
    protected var suggestions: ArrayList<String> = ArrayList()
    protected var suggestionIndex = 0

    /**
     * Shared with the other register fragments through Koin, so username and gender survive moving
     * between steps.
     */
    private val viewModel: RegisterPhoneViewModel by SharedViewModelCompat.sharedViewModel(this, RegisterPhoneViewModel::class.java)

    // <editor-fold desc="Lifecycle">
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.v1__view_register_fb_create17user_layout, viewGroup, false)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        // bindViews must come first, because init attaches listeners to the views it assigns.
        bindViews()
        init()
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        setPage("Signup_17IDSetup")
    }

    override fun onKeyUp(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Enter acts like tapping Next, but only while Next is enabled, meaning the last check
        // passed; the event still reaches super.
        if (keyCode == KeyEvent.KEYCODE_ENTER && nextButton.isEnabled) {
            nextButton.performClick()
        }
        return super.onKeyUp(keyCode, keyEvent)
    }

    // </editor-fold>

    private fun bindViews() {
        viewModel.setLoading(false)
        usernameEdit = requireView().findViewById(R.id.capitalize_edittext)
        statusIcon = requireView().findViewById(R.id.status_imageview)
        progressBar = requireView().findViewById(R.id.status_progressbar)
        nextButton = requireView().findViewById(R.id.next_button)
        hintText = requireView().findViewById(R.id.register_username_hint)
        // Next stays disabled until updateValidity sees a long enough ID, either from the server's
        // success reply or from typing.
        nextButton.isEnabled = false
        errorContainer = requireView().findViewById(R.id.invalid_id_container)
        errorText = requireView().findViewById(R.id.text_error_message)
        suggestionContainer = requireView().findViewById(R.id.open_id_suggestion_container)
        suggestionBox = requireView().findViewById(R.id.open_id_suggestion_box)
        suggestionText = requireView().findViewById(R.id.open_id_suggestion_text)
        refreshIcon = requireView().findViewById(R.id.open_id_refresh_button)
        maleOption = requireView().findViewById(R.id.male_option)
        femaleOption = requireView().findViewById(R.id.female_option)
        privateOption = requireView().findViewById(R.id.private_option)
        // submitUsername runs from this listener and also from onKeyUp through performClick.
        nextButton.clicks(500L, StreamType.ThrottleFirst) { submitUsername() }
        suggestionBox.setOnClickListener(this)
        refreshIcon.setOnClickListener(this)
        maleOption.setOnClickListener(this)
        femaleOption.setOnClickListener(this)
        privateOption.setOnClickListener(this)
        errorContainer.visibility = View.GONE
        progressBar.visibility = View.INVISIBLE
        statusIcon.visibility = View.INVISIBLE
        skipButton = requireView().findViewById(R.id.register_skip_button)
        skipButton.setOnClickListener(this)
        genderSection = requireView().findViewById(R.id.gender_section_detail)
    }

    /**
     * Acts as a toggle. With gender "male", tapping male again clears all three options and sets
     * gender to "". The else branch catches "private" and any other string.
     */
    private fun selectGender(str: String) {
        if (str == signupInfo.gender) {
            setViewSelected(maleOption, false)
            setViewSelected(femaleOption, false)
            setViewSelected(privateOption, false)
            signupInfo.gender = ""
        } else if (str == "male") {
            setViewSelected(maleOption, true)
            setViewSelected(femaleOption, false)
            setViewSelected(privateOption, false)
            signupInfo.gender = "male"
        } else if (str == "female") {
            setViewSelected(maleOption, false)
            setViewSelected(femaleOption, true)
            setViewSelected(privateOption, false)
            signupInfo.gender = "female"
        } else {
            setViewSelected(maleOption, false)
            setViewSelected(femaleOption, false)
            setViewSelected(privateOption, true)
            signupInfo.gender = "private"
        }
    }

    /**
     * Callers must keep the views bound; isAdded is checked again inside the callback because the
     * reply can arrive after the fragment is detached.
     */
    private fun checkOpenId(checked: String) {
        if (!isAdded) return
        nextButton.isEnabled = false
        progressBar.visibility = View.VISIBLE
        statusIcon.visibility = View.INVISIBLE
        // Cancels any earlier request so a slower, older reply cannot overwrite the result for the
        // current text.
        pendingCall?.let {
            it.cancel()
            pendingCall = null
        }
        pendingCall = ApiManager.checkOpenIDAvailable(context, checked, object : ApiManager.CheckOpenIDAvaliableCallback {
            override fun onResult(available: Boolean, error: String?, arrayList: ArrayList<String>?) {
                if (!isAdded) return
                try {
                    progressBar.visibility = View.INVISIBLE
                    if (available) {
                        usernameUnavailable = false
                        statusIcon.visibility = View.VISIBLE
                        updateValidity(checked)
                    } else {
                        // On overload the activity is finished, but the code below still runs.
                        if ("system_overload" == error) {
                            try {
                                NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.SystemOverload))
                                activity!!.finish()
                            } catch (e: Exception) {
                                LogDog.logThrowable(e)
                            }
                        }
                        // Uses the field's current text rather than checked. If the user has cut
                        // it below 4 characters while the request ran, the error is simply hidden.
                        if (usernameEdit.text.length < 4) {
                            hideError()
                            return
                        }
                        usernameUnavailable = true
                        // Clears the old suggestions. An error string not matched below leaves the
                        // ID marked unavailable with no message shown.
                        setSuggestions(null)
                        when (error!!) {
                            "wrong openID format" -> showErrorAndReset(getString(R.string.v1__register_instructions_characters))
                            "invalid_word" -> showErrorAndReset(getString(R.string.v1__register_instructions_no_special_characters))
                            "open_id_not_available" -> {
                                showErrorAndReset(getString(R.string.v1__register_id_taken_msg))
                                // A taken ID restarts the suggestion list at its first entry.
                                suggestionIndex = 0
                                suggestions = arrayList!!
                                refreshSuggestion()
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                    showToast(getString(R.string.server_error_try_later))
                }
            }
        })
    }


    /**
     * Replaces the list reference with the caller's list rather than copying it; null leaves the
     * list empty.
     */
    @JvmName("setSuggestionsValue") private fun setSuggestions(arrayList: ArrayList<String>?) {
        suggestions.clear()
        if (arrayList != null) {
            suggestions = arrayList
        }
    }

    private fun submitUsername() {
        // The username is stored before the network check, so it is kept even when the step does
        // not advance.
        if (viewModel != null) {
            viewModel.setUsername(usernameEdit.text.toString())
        }
        if (viewModel.isNetworkUnavailable()) {
            return
        }
        viewModel.goToNextStep()
    }

    /**
     * Shows gender_section, with no option highlighted, only while no gender is saved; once a
     * gender exists the section stays hidden.
     */
    private fun updateGenderSection() {
        if (TextUtils.isEmpty(signupInfo.gender)) {
            requireView().findViewById<View>(R.id.gender_section).visibility = View.VISIBLE
            setViewSelected(maleOption, false)
            setViewSelected(femaleOption, false)
            setViewSelected(privateOption, false)
            return
        }
        requireView().findViewById<View>(R.id.gender_section).visibility = View.GONE
    }

    private fun init() {
        usernameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            // Trace: "abc" cancels any check and disables Next. "abcd" schedules a check and
            // becomes lastChecked. Retyping "abcd" then does nothing. A 21-character string shows
            // the length error. An empty field falls to the else-if, which disables Next and hides
            // the error.
            override fun afterTextChanged(editable: Editable) {
                val str = editable.toString()
                if (isAdded && str.length >= 1 && str != lastChecked) {
                    if (str.length > 20) {
                        cancelPendingCheck()
                        nextButton.isEnabled = false
                        statusIcon.visibility = View.INVISIBLE
                        showErrorAndReset(getString(R.string.v1__register_instructions_length))
                    } else if (str.length < 4) {
                        cancelPendingCheck()
                        updateValidity(str)
                    } else {
                        scheduleCheck(str)
                        lastChecked = editable.toString()
                    }
                } else if (str.length < 4) {
                    cancelPendingCheck()
                    nextButton.isEnabled = false
                    statusIcon.visibility = View.INVISIBLE
                    hideError()
                }
            }
        })
        usernameEdit.onFocusChangeListener = object : View.OnFocusChangeListener {
            // On focus gain, lastChecked is cleared and the same text is set again. This fires
            // afterTextChanged, so an ID of 4 or more characters is checked afresh. On focus loss,
            // the spinner and status icon are hidden.
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    val charSequence = usernameEdit.text.toString()
                    lastChecked = ""
                    usernameEdit.setText(charSequence)
                } else {
                    statusIcon.visibility = View.INVISIBLE
                    progressBar.visibility = View.INVISIBLE
                }
            }
        }
        val username = signupInfo.username
        // Restores a username saved earlier in the flow; setText also triggers the watcher and
        // thus a check.
        if (!TextUtils.isEmpty(username)) {
            usernameEdit.setText(username)
        }

        genderSection.visibility = View.GONE

        updateGenderSection()
    }

    /**
     * Debounces checks: each call removes the previous runnable and cancels the in-flight request,
     * so only text that stays unchanged for 750 reaches the server.
     */
    protected fun scheduleCheck(str: String) {
        pendingCheck?.let {
            handler.removeCallbacks(it)
            pendingCheck = null
        }
        pendingCall?.let {
            it.cancel()
            pendingCall = null
        }
        nextButton.isEnabled = false
        progressBar.visibility = View.VISIBLE
        statusIcon.visibility = View.INVISIBLE
        pendingCheck = object : Runnable {
            override fun run() {
                try {
                    // Exceptions thrown by the check are logged rather than propagated from the
                    // handler callback.
                    checkOpenId(str)
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }
        }
        handler.postDelayed(pendingCheck!!, 750)
    }

    /**
     * Used when the text becomes too short or too long. It also clears lastChecked, so typing the
     * same valid ID again will be checked.
     */
    private fun cancelPendingCheck() {
        pendingCheck?.let {
            handler.removeCallbacks(it)
            pendingCheck = null
        }
        pendingCall?.cancel()
        pendingCall = null
        progressBar.visibility = View.INVISIBLE
        lastChecked = ""
    }

    /**
     * Falls back to a new empty SignupInfo when the view model holds none; each access calls the
     * view model again.
     */
    override val signupInfo: SignupInfo
        get() = viewModel.getSignupInfo() ?: SignupInfo()

    protected fun hideError() {
        hideView(errorContainer)
    }

    protected fun showError(str: String) {
        showViewBriefly(errorContainer)
        errorText.text = str
    }

    protected fun showErrorTimed(str: String, n: Int) {
        // Unlike showError, the error stays visible for the given duration; showSuggestions passes
        // 6000.
        showViewForDuration(errorContainer, n)
        errorText.text = str
    }

    protected fun showValid() {
        hideError()
        usernameEdit.setTextColor(Color.parseColor("#000000"))
    }

    /**
     * With no suggestions the suggestion row is hidden; otherwise showSuggestions shows the
     * current one.
     */
    protected fun refreshSuggestion() {
        if (suggestions.size > 0) {
            showSuggestions()
        } else {
            suggestionContainer.visibility = View.GONE
        }
    }

    /**
     * Red text with a disabled Next marks the ID as rejected; showValid resets the color to black.
     */
    protected fun showInvalidState() {
        usernameEdit.setTextColor(Color.parseColor("#fc272c"))
        statusIcon.visibility = View.INVISIBLE
        progressBar.visibility = View.INVISIBLE
        nextButton.isEnabled = false
    }

    protected fun showErrorAndReset(str: String) {
        // Hides any suggestion row left over from an earlier "taken" answer before showing a
        // different error.
        suggestionContainer.visibility = View.GONE
        showError(str)
        showInvalidState()
    }

    protected fun showSuggestions() {
        suggestionContainer.visibility = View.VISIBLE
        if (suggestions.size > 0) {
            // suggestionIndex is reset to 0 before each new list and wraps in onClick, so it stays
            // within the list.
            suggestionText.text = suggestions[suggestionIndex]
            showErrorTimed(getString(R.string.v1__register_id_taken_msg), 6000)
        } else {
            showError(getString(R.string.v1__register_id_taken_msg))
        }
        showInvalidState()
    }

    /**
     * The length floor of 4 matches afterTextChanged. Server success also passes through here, so
     * Next is enabled only for IDs of at least 4 characters.
     */
    private fun updateValidity(str: String) {
        if (str.length < 4) {
            nextButton.isEnabled = false
            statusIcon.visibility = View.INVISIBLE
            hideError()
            return
        }
        nextButton.isEnabled = true
        showValid()
    }

    override fun onClick(view: View) {
        when (view) {
            refreshIcon -> {
                // Advances the index and wraps to 0 past the end: with 3 suggestions, index 2
                // becomes 0. With an empty list it also becomes 0, and refreshSuggestion hides the
                // row.
                suggestionIndex = if (++suggestionIndex > suggestions.size - 1) 0 else suggestionIndex
                refreshSuggestion()
            }
            suggestionBox -> if (!ArrayUtils.isCollectionEmpty(suggestions)) {
                val str = suggestions[suggestionIndex]
                // Setting the text runs the watcher, so the chosen suggestion is checked like
                // typed input; the cursor moves to its end.
                usernameEdit.setText(str)
                usernameEdit.setSelection(str.length)
            }
            maleOption -> selectGender("male")
            femaleOption -> selectGender("female")
            privateOption -> selectGender("private")
            skipButton -> {
                // The skip button's own label is passed to openLinkPage.
                val str = skipButton.text.toString()
                openLinkPage(str)
            }
        }
    }

}
