/*
 * Enumerates the signup methods, each with a text key that toString returns. The social login
 * constants override the access token key, the display name of the auth type and an analytics
 * hook. That hook logs completion and the registration method.
 */
package com.ixberel.media17.model.data

import android.os.Parcelable
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.parcelize.Parcelize

@Suppress("SpellCheckingInspection")
@Parcelize
enum class SignupType(private val text: String) : Parcelable {
    Normal(""),
    Message("message") {
        override fun sendLogEvent() {
            LogEventUtil.logPhoneDone()
        }
    },
    FB("facebookID") {
        override val tokenType = "facebookAccessToken"
        override val authTypeName = "Facebook"
        override fun sendLogEvent() {
            LogEventUtil.logFbDone()
            LogEventUtil.logFbRegistrationMethod("facebook")
        }
    },
    Twitter("twitterID") {
        override val tokenType = "twitterAccessToken"
        override val authTypeName = "Twitter"
        override fun sendLogEvent() {
            LogEventUtil.logTwitterDone()
            LogEventUtil.logFbRegistrationMethod("twitter")
        }
    },
    LINE("LineID") {
        override val tokenType = "lineAccessToken"
        override val authTypeName = "Line"
        override fun sendLogEvent() {
            LogEventUtil.logLineDone()
            LogEventUtil.logFbRegistrationMethod("line")
        }
    },
    GOOGLE("googleID") {
        override val tokenType = "googleAccessToken"
        override val authTypeName = "Google"
        override fun sendLogEvent() {
            LogEventUtil.logGmailDone()
            LogEventUtil.logFbRegistrationMethod("google")
        }
    };

    /**
     * Returns the constructor text, so FB prints as facebookID and Message as message. Callers
     * that turn the enum into a string get this key, not the constant name.
     */
    override fun toString(): String {
        return text
    }

    /**
     * These defaults serve Normal and Message, which override neither the display name nor the
     * token key.
     */
    open val authTypeName = "ExampleApp"
    open val tokenType = ""
    /**
     * Does nothing by default, so Normal sends no log event, and Message logs only phone
     * completion with no registration method.
     */
    open fun sendLogEvent() {}
}
