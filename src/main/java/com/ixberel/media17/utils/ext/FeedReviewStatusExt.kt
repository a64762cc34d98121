/*
 * Maps an integer code to the matching review status, falling back to UNKNOWN.
 */
@file:JvmName("FeedReviewStatusExt")

package com.ixberel.media17.utils.ext

import com.ixberel.media17.model.enums.FeedReviewStatus

fun Int.toFeedReviewStatus(): FeedReviewStatus =
  FeedReviewStatus.values().firstOrNull { it.value == this } ?: FeedReviewStatus.UNKNOWN
