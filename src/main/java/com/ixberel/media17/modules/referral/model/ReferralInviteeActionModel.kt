/*
 * Wraps a single invitee action stored as a plain Int, with an annotation marking where that Int
 * is expected to be one of the companion constants.
 */
package com.ixberel.media17.modules.referral.model

import kotlin.annotation.AnnotationTarget

data class ReferralInviteeActionModel(@ReferralInviteeAction val action: Int) {

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    annotation class ReferralInviteeAction

    companion object {
        /**
         * NONE, ACCEPT and REJECT are the values intended for action; the annotation is kept at
         * runtime but does not itself restrict the Int.
         */
        const val NONE = 0
        const val ACCEPT = 1
        const val REJECT = 2
    }
}
