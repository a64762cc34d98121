/*
 * Carries signup details between Android components as a Parcelable, with every string defaulting
 * to empty and emailApproval defaulting to the not-recorded code. The signupType string is turned
 * into a SignupType on each read of signUpTypeByName. Unlike Register, this class stores "not
 * collected" as -1, not null.
 */
package com.ixberel.media17.model.data

import android.os.Parcelable
import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlinx.parcelize.Parcelize

@Parcelize
data class SignupInfo(
    var password: String = "",
    @JvmField
    var email: String = "",
    @SerializedName("signupType") var signupType: String = "",
    @JvmField
    var username: String = "",
    var phoneNumber: String = "",
    var photo: String = "",
    @JvmField
    var nickname: String = "",
    @JvmField
    var signupToken: String = "",
    @JvmField
    var authID:String="",
    @JvmField
    var authSecret:String="",
    var gender: String? = null,
    @EmailApprovalType
    var emailApproval:Int=-1,
) : Parcelable {

    /**
     * Lint limits emailApproval to these three codes; the runtime does not enforce it.
     */
    @IntDef(
        EMAIL_APPROVAL_YES,
        EMAIL_APPROVAL_NO,
        EMAIL_APPROVAL_NOT_RECORD
    )
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class EmailApprovalType

    companion object{
        const val EMAIL_APPROVAL_YES = 1 // 勾選email訂閱
        const val EMAIL_APPROVAL_NO = 0 // 沒有勾選email訂閱
        const val EMAIL_APPROVAL_NOT_RECORD = -1 // 沒有收集這件事
    }

    /**
     * The value is computed again on every access, and nothing is cached. For example, "" gives
     * Normal, and any other string is looked up by name through SignupType.valueOf.
     */
    val signUpTypeByName: SignupType get() = when (signupType.isEmpty()) {
        true -> {
            SignupType.Normal
        }
        else -> {
            // The lookup needs an exact, case-sensitive match to a SignupType constant name.
            SignupType.valueOf(signupType)
        }
    }

}
