/*
 * Pairs a user ID, empty by default, with an integer follow status.
 */
package com.ixberel.media17.model

data class FollowStatus(val userID: String = "", val status: Int)
