/*
 * Runs a multi-step registration flow: it builds an ordered list of steps with a fragment for
 * each, validates a phone number and checks whether it is in use, sends and verifies an SMS code,
 * then submits a registration request carrying the hashed password. Screens observe the exposed
 * LiveData for step, loading, error hint, toast, country code and register state, and call back
 * in. Navigation depends on the screen reporting its own step through setCurrentStep; goToNextStep
 * and goToPreviousStep then post the neighbouring step by index. Network calls run in
 * viewModelScope through the repository, and the shared fields phoneNumber, region,
 * pendingCheckPhone and the cooldown deadline link the phone, SMS and register calls. initSteps
 * must run before any step lookup, or getStepBy returns FINISH_WITH_EXCEPTION.
 */
package com.ixberel.media17.fragment.register.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.register.fragment.RegisterBaseBindingFragment
import com.ixberel.media17.fragment.register.fragment.RegisterEmailApprovalFragment
import com.ixberel.media17.fragment.register.fragment.RegisterFBCreateUserFragment
import com.ixberel.media17.fragment.register.fragment.RegisterPhoneFragment
import com.ixberel.media17.fragment.register.fragment.RegisterSetupPasswordFragment
import com.ixberel.media17.fragment.register.fragment.RegisterVerificationFragment
import com.ixberel.media17.fragment.register.model.RegisterApiResponse
import com.ixberel.media17.fragment.register.model.RegisterErrorHint
import com.ixberel.media17.fragment.register.model.RegisterState
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.fragment.register.repository.IRegisterRepository
import com.ixberel.media17.fragment.register.repository.RegisterApiException
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.api.Register
import com.ixberel.media17.model.api.RegisterResponse
import com.ixberel.media17.model.data.SignupInfo
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.util.getStoredStringList
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.phonebinding.model.IsInUseModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import com.ixberel.media17.phone.DataProvider
import com.ixberel.media17.utils.IdentifyHandler
import com.ixberel.media17.utils.LogEventUtil

import kotlinx.coroutines.launch

import org.json.JSONArray

/**
 * signupInfo is a var so that initSteps can create an empty one when none was passed in.
 */
class RegisterPhoneViewModel(
    private var signupInfo: SignupInfo?,
    private val registerRepository: IRegisterRepository,
    private val tutorialProgressRepository: ITutorialProgressRepository,
    private val identifyHandler: IdentifyHandler,
    private val logEventManager: LogEventManager
) : ViewModel() {

    /**
     * Epoch milliseconds until which sendSMSCode skips a repeat send to the same number; null or a
     * past time means there is no cooldown.
     */
    private var cooldownDeadline: Long? = null
    /**
     * postVerityApi sends no request while this is null, and a successful verification resets it
     * to null.
     */
    private var verificationCode: String? = null

    private val _phoneValid = SingleEventLiveData<Boolean>()
    private val phoneValid: LiveData<Boolean> = _phoneValid

    private val _errorHint = SingleEventLiveData<RegisterErrorHint>()
    private val errorHint: LiveData<RegisterErrorHint> = _errorHint

    private val _isLoading = SingleEventLiveData(false)
    private val loading: LiveData<Boolean> = _isLoading

    /**
     * Holds the dialling code, not the region; the SMS and availability calls fall back to
     * defaultCountryCode when no value has been posted.
     */
    private val _countryIDAndCountryCode = MutableLiveData<String>()
    private val countryCodeLive: LiveData<String> = _countryIDAndCountryCode

    private val _registerState = MutableLiveData<RegisterState>()
    private val registerStateLive: LiveData<RegisterState> = _registerState

    /**
     * Starts as true, so calls go ahead until setIsNetworkConnected reports otherwise.
     */
    private var _isNetworkConnected = true
    private val _toastMsg = SingleEventLiveData<Int>()
    private val toastMsg: LiveData<Int> = _toastMsg

    private val method = "register"
    /**
     * Fallback dialling code, and also the only code for which stripLeadingZero removes a leading
     * 0.
     */
    private val defaultCountryCode = "886"
    private var apiKey = ""

    /**
     * matches() needs the whole input to fit, so exactly six digits pass and "1234567" fails.
     */
    private val codeRegex = """^\d{6}""".toRegex()
    private val cooldownMillis = 60_000L

    /**
     * Used as the default region when parsing and sent as phoneTwoDigitISO; applyCountryCodes,
     * onCountryChanged and regionCode all change it.
     */
    private var region = Region.TW.simpleCountryName
    /**
     * Read once at construction; validatePhoneNumber runs a possible-number check for 2, accepts
     * any parsed number for 3, and runs full validation for every other value.
     */
    private val mode = Setting.userSetting.getRegisterMode()
    private val phoneNumberUtil = PhoneNumberUtil.getInstance()
    /**
     * Remaining automatic resends when signUp answers Retry; it is reset to 3 on every other
     * outcome and once the attempts run out.
     */
    private var retry = 3
    /**
     * Country code plus number of the last availability check; empty means no check is pending.
     */
    private var pendingCheckPhone = ""
    private var phoneNumber = ""
    /**
     * Country code plus number of the last SMS send; together with cooldownDeadline it suppresses
     * duplicate sends.
     */
    private var lastSendCheckKey = ""

    /**
     * Copied into the register request at submit time and stays empty until the advertising ID
     * flow emits a value.
     */
    private var registerAdvertisingID = ""

    private val registerRequest = Register()
    private var showPostSignupRecommendation = true
    /**
     * Read once; it decides whether FB_CREATE_USER is part of the steps.
     */
    private val isFbCreateProfileEnabled = !Setting.userSetting.isSkipFbCreateUser()

    /**
     * initSteps fills this map and the steps list together, and clearSteps empties both; the list
     * sets the order and the map supplies each screen.
     */
    private val fragmentsByStep = hashMapOf<RegisterSteps, RegisterBaseBindingFragment<*>>()
    private val steps = mutableListOf<RegisterSteps>()
    private val _registerStep = SingleEventLiveData<RegisterSteps>()
    private val registerStepLive: LiveData<RegisterSteps> = _registerStep

    /**
     * Index into steps of the screen being shown, starting at -1.
     */
    private val _currentStep = MutableLiveData<Int>(-1)
    private val currentStepLive: LiveData<Int> = _currentStep

    init {
        apiKey = DataProvider().key

        // Collection lasts as long as viewModelScope, so a later advertising ID replaces an
        // earlier one before registration.
        viewModelScope.launch {
            identifyHandler.advertisingId.asFlow().collect { value ->
                registerAdvertisingID = value
            }
        }
    }

    /**
     * Errors are logged and swallowed so that a failed tutorial refresh does not send
     * registerByRegister into its failure branch.
     */
    private suspend fun syncTutorialProgresses() {
        try {
            tutorialProgressRepository.refreshProgress()
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    /**
     * Verifies the stored code. On success it stores the preferred labels and the phone number,
     * clears the code and advances one step; any other hint is posted as the error.
     */
    private fun postVerityApi() {
        setLoading(true)
        viewModelScope.launch {
            val code = getVerificationCode() ?: return@launch

            when (val error = registerRepository.verifyCode(code)) {
                is RegisterErrorHint.HideErrorHint -> {
                    GenericLogEventTag.TagBuilder("RegisterVerifyPhoneNumber").keyword(
                        "RegisterVerifyPhoneNumber"
                    ).prefix("none").component("RegisterVerifyPhoneNumber_17Live", "success").build()
                        .removeTag()
                    LogEventUtil.logAfPhoneAuth()
                    LogEventUtil.logFirebaseEventOnly("phone_verify_success")
                    getRegisterRequest().preferredLabelIDs = getStoredStringList()
                    getSignupInfo()?.phoneNumber = getPhoneNumber()
                    setVerificationCode(null)
                    // Advancing relies on the verification screen having reported its step through
                    // setCurrentStep.
                    goToNextStep()
                }
                else -> {
                    GenericLogEventTag.TagBuilder("RegisterVerifyPhoneNumber").keyword(
                        "RegisterVerifyPhoneNumber"
                    ).prefix("none").component("RegisterVerifyPhoneNumber_17Live", "failed").build()
                        .removeTag()
                    _errorHint.postValue(error)
                }
            }
            // Runs after both branches, so loading is cleared whether verification passed or
            // failed.
            setLoading(false)
        }
    }

    /**
     * Posts the countryCode of the first entry whose "country" equals the IP region. It does
     * nothing once a phone number is set, so an existing choice is not overwritten.
     */
    fun applyCountryCodes(codeArray: JSONArray) {
        val currentIPSimpleRegion = Region.getIPRegionSimpleName()
        if (phoneNumber.isNotEmpty()) return

        for (i in 0 until codeArray.length()) {
            if (currentIPSimpleRegion == codeArray.getJSONObject(i).getString("country")) {
                region = codeArray.getJSONObject(i).getString("country")
                // getString above throws when "country" is missing, whereas optString does not
                // throw for a missing countryCode.
                _countryIDAndCountryCode.postValue(codeArray.getJSONObject(i).optString("countryCode"))
                break
            }
        }
    }

    fun setLastSendCheckKey(key: String) {
        lastSendCheckKey = key
    }

    fun setIsNetworkConnected(isNetworkConnected: Boolean) {
        _isNetworkConnected = isNetworkConnected
    }

    /**
     * A step that is not in the list stores -1, so the next goToNextStep asks for index 0.
     */
    fun setCurrentStep(step: RegisterSteps) {
        _currentStep.postValue(indexOfStep(step))
    }

    fun setShowRecommend(isShow: Boolean) {
        showPostSignupRecommendation = isShow
    }

    fun setUsername(username: String?) {
        signupInfo?.username = username.orEmpty()
    }

    fun setPhoneNumber(phoneNumber: String) {
        this@RegisterPhoneViewModel.phoneNumber = phoneNumber
    }

    fun setVerificationCode(verificationCode: String?) {
        this@RegisterPhoneViewModel.verificationCode = verificationCode
    }

    fun setLoading(isLoading: Boolean) {
        _isLoading.postValue(isLoading)
    }

    /**
     * Input shorter than three characters is rejected without parsing. Otherwise the code and
     * number are joined as "+886" + "912345678". phoneNumber is stored whenever parsing succeeds,
     * even if the number turns out to be invalid.
     */
    fun validatePhoneNumber(numberStr: String) {
        if (numberStr.length < 3) {
            _phoneValid.postValue(false)
            return
        }

        val rawNumber = "+${countryCodeLive.value}$numberStr"
        try {
            val number: Phonenumber.PhoneNumber? = phoneNumberUtil.parse(rawNumber, region)
            if (number == null) return

            val isValid = when (mode) {
                2 -> phoneNumberUtil.isPossibleNumber(number)
                3 -> true
                else -> phoneNumberUtil.isValidNumber(number)
            }

            phoneNumber = numberStr
            _phoneValid.postValue(isValid)
        } catch (ex: NumberParseException) {
            _phoneValid.postValue(false)
            _toastMsg.postValue(R.string.invalid_phone_number_format)
        }
    }

    fun clearSteps() {
        fragmentsByStep.clear()
        steps.clear()
    }

    fun emitFinishStep() {
        _registerStep.postValue(RegisterSteps.FINISH)
    }

    fun getCooldownDeadline(): Long? = cooldownDeadline

    fun setCooldownDeadline(deadline: Long) {
        cooldownDeadline = deadline
    }

    /**
     * Reads and writes the same field as region.
     */
    var regionCode: String
        get() = region
        set(value) {
            region = value
        }

    /**
     * A first-time send is silent, so a successful send posts 0 instead of the success message.
     */
    fun resendSmsDefault(isFirstTime: Boolean = false) {
        sendSMSCode(silent = isFirstTime)
    }

    fun getCurrentStepLive(): LiveData<Int> = currentStepLive

    /**
     * Any index outside steps maps to FINISH_WITH_EXCEPTION. For example, with three steps and the
     * current index at 2, goToNextStep asks for index 3 and gets FINISH_WITH_EXCEPTION.
     */
    fun getStepBy(index: Int): RegisterSteps {
        return if (steps.isNotEmpty() && index in steps.indices)
            steps[index]
        else
            RegisterSteps.FINISH_WITH_EXCEPTION
    }

    fun getFragmentForStep(step: RegisterSteps?): RegisterBaseBindingFragment<*>? = fragmentsByStep[step]

    fun getRegisterRequest() = registerRequest

    fun getRegisterStateLive(): LiveData<RegisterState> = registerStateLive

    fun getCooldownMillis(): Long = cooldownMillis

    fun getToastMsgLive(): LiveData<Int> = toastMsg

    fun getLoadingLive(): LiveData<Boolean> = loading

    fun getErrorHintLive(): LiveData<RegisterErrorHint> = errorHint

    fun getSignupInfo() = signupInfo

    fun getStepLive(): LiveData<RegisterSteps> = registerStepLive

    fun getCountryCodeLive(): LiveData<String> = countryCodeLive

    fun getPhoneNumber(): String = phoneNumber

    fun getVerificationCode(): String? = verificationCode

    /**
     * Fills the map and the list only when each is empty, so repeat calls keep the existing
     * fragment instances and order. When isPhoneSignup is true the steps are FB_CREATE_USER (if
     * enabled) then EMAIL_OPT_IN; otherwise they are BIND_PHONE, VERIFY_CODE, SETUP_PASSWORD.
     */
    fun initSteps() {
        if (fragmentsByStep.isEmpty()) {
            if (isPhoneSignup()) {
                if (isFbCreateProfileEnabled) fragmentsByStep[RegisterSteps.FB_CREATE_USER] = RegisterFBCreateUserFragment()
                fragmentsByStep[RegisterSteps.EMAIL_OPT_IN] = RegisterEmailApprovalFragment()
            } else {
                fragmentsByStep[RegisterSteps.BIND_PHONE] = RegisterPhoneFragment()
                fragmentsByStep[RegisterSteps.VERIFY_CODE] = RegisterVerificationFragment()
                fragmentsByStep[RegisterSteps.SETUP_PASSWORD] = RegisterSetupPasswordFragment()
            }
        }

        if (steps.isEmpty()) {
            if (isPhoneSignup()) {
                if (isFbCreateProfileEnabled) steps.add(RegisterSteps.FB_CREATE_USER)
                steps.add(RegisterSteps.EMAIL_OPT_IN)
            } else {
                steps.add(RegisterSteps.BIND_PHONE)
                steps.add(RegisterSteps.VERIFY_CODE)
                steps.add(RegisterSteps.SETUP_PASSWORD)
            }
        }

        // Gives later setters such as setUsername an object to write into.
        if (signupInfo == null) signupInfo = SignupInfo()
    }

    /**
     * Posts the network error toast every time it reports the network as unavailable.
     */
    fun isNetworkUnavailable(): Boolean {
        if (!_isNetworkConnected) {
            _toastMsg.postValue(RegisterApiResponse.NetworkConnectError().msgId)
        }
        return !_isNetworkConnected
    }

    fun isShowRecommend() = showPostSignupRecommendation

    /**
     * True for any signupType other than "Message", and also when signupInfo is null.
     */
    fun isPhoneSignup(): Boolean = signupInfo?.signupType != "Message"

    fun isValidCode(code: String): Boolean = codeRegex.matches(code)

    fun getPhoneValidLive(): LiveData<Boolean> = phoneValid

    /**
     * From the initial -1 the next index is 0, which is the first step.
     */
    fun goToNextStep() {
        val nextIndex = currentStepLive.value?.plus(1) ?: -1
        _registerStep.postValue(getStepBy(nextIndex))
    }

    /**
     * Never goes below index 0; at index 0, or with no index, it posts the first step again.
     */
    fun goToPreviousStep() {
        val currentIndex = currentStepLive.value
        if (currentIndex == null || currentIndex <= 0) {
            _registerStep.postValue(getStepBy(0))
        } else {
            _registerStep.postValue(getStepBy(currentIndex - 1))
        }
    }

    fun submitVerificationCode(s: CharSequence) {
        verificationCode = s.toString()
        postVerityApi()
    }

    /**
     * Stores the md5Hex hash in both signupInfo and the request, so the request carries only the
     * hash. The region field is set only when a stored dynamic-link region is non-empty.
     */
    fun registerByRegister(psd: String) {
        val md5Psd = Singleton.md5Hex(psd)
        signupInfo?.password = md5Psd

        registerRequest.phoneTwoDigitISO = region
        registerRequest.requestId = Setting.userSetting.getRequestId()
        registerRequest.advertisingID = registerAdvertisingID
        registerRequest.password = md5Psd

        (Setting.appSetting.get("KEY_DYNAMIC_LINK_REGION", "") as String).run {
            if (isNotEmpty()) registerRequest.region = this
        }

        viewModelScope.launch {
            try {
                val data: RegisterResponse = registerRepository.register(getRegisterRequest())
                // The isShowRecommend flag in the response decides whether a recommendation is
                // shown after signup.
                setShowRecommend(data.isShowRecommend)
                _registerState.postValue(RegisterState.RegisterSuccessful)

                GenericLogEventUtils.sendTagOnce(
                    GenericLogEventTag.TagBuilder("registration_status").prefix("none")
                        .component(ComponentType.REGISTRATION.type + "_17Live", "success").build()
                )

                logEventManager.setVisible(false)
                registerRepository.isFirstTimeUser()
                syncTutorialProgresses()

                LogEventUtil.logPhoneDone()

                this@RegisterPhoneViewModel.apply {
                    setLoading(false)
                    // Posts FINISH directly instead of going through goToNextStep.
                    emitFinishStep()
                }
            } catch (ex: Exception) {
                // Loading is cleared first. RegisterApiException instances report themselves, and
                // the on-failure variant also hides the log event view, before the warning is
                // posted with the exception message.
                setLoading(false)
                if (ex is RegisterApiException) {
                    ex.reportFailure()
                    if (ex is RegisterApiException.RegisterOnFailureError) {
                        logEventManager.setVisible(false)
                    }
                }
                _registerState.postValue(RegisterState.ShowServerWarning(ex.message))
            }
        }
    }

    /**
     * Hides the error hint and forgets the pending check once code plus number differs from the
     * last check. For example, a pending "886912345678" compared with "886912345679" is a
     * mismatch. A null key counts as defaultCountryCode, and nothing happens when no check is
     * pending.
     */
    fun clearErrorHintIfChanged(key: String? = countryCodeLive.value, number: String = phoneNumber) {
        val isRequestExists = pendingCheckPhone.isNotEmpty()
        if (isRequestExists && ((key ?: defaultCountryCode) + number) != pendingCheckPhone) {
            _errorHint.postValue(RegisterErrorHint.HideErrorHint)
            pendingCheckPhone = ""
        }
    }

    /**
     * Clears a stale hint only when the code actually changes, passing the new code while the
     * number defaults to the stored phoneNumber; the second value of the pair becomes the region.
     */
    fun onCountryChanged(countryData: Pair<String, String>) {
        if (countryData.first != null && countryData.first != _countryIDAndCountryCode.value) {
            clearErrorHintIfChanged(countryData.first)
        }
        countryData.first?.run { _countryIDAndCountryCode.postValue(this) }
        countryData.second?.run { region = this }
    }

    /**
     * Returns early when offline, or when the cooldown is still running and the last send used the
     * same code and number. The key is built from the stored phoneNumber even when a different
     * number argument is passed.
     */
    fun sendSMSCode(silent: Boolean = false, number: String = phoneNumber) {
        if (isNetworkUnavailable()) return

        val inCooldown = (cooldownDeadline ?: 0L) > System.currentTimeMillis()
        val key = "${_countryIDAndCountryCode.value}$phoneNumber"
        if (inCooldown && lastSendCheckKey == key) return

        lastSendCheckKey = "${_countryIDAndCountryCode.value}${phoneNumber}"
        viewModelScope.launch {
            val code = _countryIDAndCountryCode.value ?: defaultCountryCode
            when (val data = registerRepository.signUp(code, number, apiKey, method, "")) {
                is RegisterApiResponse.SendSmsSuccess -> {
                    retry = 3
                    _toastMsg.postValue(if (!silent) data.msgId else 0)
                }
                is RegisterApiResponse.Retry -> {
                    // The retry goes back through sendSMSCode, so the network and cooldown checks
                    // run again; because lastSendCheckKey already matches, a retry during an
                    // active cooldown returns early.
                    if (retry > 0) {
                        retry--
                        sendSMSCode(silent, number)
                    } else {
                        retry = 3
                    }
                }
                is RegisterApiResponse.ApiFailedGeneral -> {
                    retry = 3
                    // Only this one message id from the response is shown as it is; every other
                    // failure shows the generic message.
                    if (data.msgId == 2131893959) {
                        _toastMsg.postValue(data.msgId)
                    } else {
                        _toastMsg.postValue(RegisterApiResponse.ApiFailedGeneral().msgId)
                    }
                }
                else -> {
                    retry = 3
                    _toastMsg.postValue(RegisterApiResponse.ApiFailedGeneral().msgId)
                }
            }
        }
    }

    /**
     * Nullable overload; passing null removes the cooldown.
     */
    fun setCooldownDeadline(deadline: Long?) {
        cooldownDeadline = deadline
    }

    /**
     * Drops one leading 0 only under the default code, turning "0912345678" into "912345678";
     * numbers under other codes are returned unchanged.
     */
    private fun stripLeadingZero(phone: String): String {
        var strippedPhoneNumber = phone
        if (defaultCountryCode == _countryIDAndCountryCode.value && strippedPhoneNumber.startsWith("0")) {
            strippedPhoneNumber = phone.substring(1, phone.length)
        }
        return strippedPhoneNumber
    }

    /**
     * pendingCheckPhone is recorded before the request so that clearErrorHintIfChanged can drop a
     * hint once the number is edited. A null result posts the generic failure, a number in use
     * posts PhoneInUsed, and a free number stores the stripped number and advances.
     */
    fun checkIsPhoneAvailable(number: String) {
        if (isNetworkUnavailable()) return

        setLoading(true)
        pendingCheckPhone = _countryIDAndCountryCode.value + number

        viewModelScope.launch {
            val countryCode = _countryIDAndCountryCode.value ?: defaultCountryCode
            val isInUse: IsInUseModel? = registerRepository.checkPhoneInUse(countryCode, stripLeadingZero(number))
            setLoading(false)

            if (isInUse == null) {
                _toastMsg.postValue(RegisterApiResponse.ApiFailedGeneral().msgId)
            } else {
                if (isInUse.isInUse) {
                    _errorHint.postValue(RegisterErrorHint.PhoneInUsed)
                } else {
                    setPhoneNumber(stripLeadingZero(number))
                    goToNextStep()
                }
            }
        }
    }

    /**
     * Returns -1 when the step is not in steps.
     */
    private fun indexOfStep(step: RegisterSteps) = steps.indexOf(step)
}
