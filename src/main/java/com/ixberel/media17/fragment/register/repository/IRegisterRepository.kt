package com.ixberel.media17.fragment.register.repository

import com.ixberel.media17.fragment.register.model.RegisterApiResponse
import com.ixberel.media17.fragment.register.model.RegisterErrorHint
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.api.Register
import com.ixberel.media17.model.api.RegisterResponse
import com.ixberel.media17.model.data.SignupInfo
import com.ixberel.media17.modules.phonebinding.model.IsInUseModel
import org.json.JSONObject

/**
 * Every call suspends. register, loginAfterSignup and checkAllAvailable return a result or throw;
 * the others may return null, so callers handle null as well as each result type.
 */
interface IRegisterRepository {
    suspend fun isFirstTimeUser(): Boolean?

    suspend fun syncSettings(settings: JSONObject): Boolean?

    suspend fun checkAllAvailable(valueList: ArrayList<String>): Boolean

    suspend fun checkOpenIdAvailable(openId: String): OpenIDAvailableResponse?

    suspend fun verifyCode(code: String): RegisterErrorHint?

    suspend fun signUp(
        openId: String,
        countryCode: String,
        phoneNumber: String,
        verifyCode: String,
        pin: String
    ): RegisterApiResponse?

    suspend fun checkPhoneInUse(countryCode: String, phoneNumber: String): IsInUseModel?

    suspend fun register(register: Register): RegisterResponse

    suspend fun loginAfterSignup(signupInfo: SignupInfo): Pair<UserModel, Boolean>

}
