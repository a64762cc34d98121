/*
 * Pairs a user ID with that user's follow relation status.
 */
package com.ixberel.media17.modules.follow.model

data class FollowInfo (val userId: String, val status: FollowRelation)
