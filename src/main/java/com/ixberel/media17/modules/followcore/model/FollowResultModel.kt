/*
 * Carries one integer status field as a follow result.
 */
package com.ixberel.media17.modules.followcore.model

data class FollowResultModel(val status: Int)
