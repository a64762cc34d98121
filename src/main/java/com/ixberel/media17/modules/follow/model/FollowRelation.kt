/*
 * Maps integer follow status codes to enum values.
 */
package com.ixberel.media17.modules.follow.model

import kotlin.jvm.JvmStatic

enum class FollowRelation(val status: Int) {

    /**未追蹤*/
    Followable(0),
    /**已追蹤*/
    Following(1),
    /**追蹤中 等待確認*/
    RequestSent(2);

    companion object{
        @JvmStatic
        fun of(status: Int): FollowRelation? {
            return when(status){
                0 -> Followable
                1 -> Following
                2 -> RequestSent
                else -> null
            }
        }
    }
}
