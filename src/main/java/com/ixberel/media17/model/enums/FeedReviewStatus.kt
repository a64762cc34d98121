/*
 * Maps feed review states to integer codes 0 through 3.
 */
package com.ixberel.media17.model.enums

enum class FeedReviewStatus(val value: Int) {
    UNKNOWN(0), PASS(1), REVIEWING(2), REJECT(3)
}
