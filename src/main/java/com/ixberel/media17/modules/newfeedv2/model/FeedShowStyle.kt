package com.ixberel.media17.modules.newfeedv2.model

/**
 * Defines the show style of [Feed].
 */
interface FeedShowStyle {

    /**
     * This is writable per item. Feed starts it as true.
     */
    var isFeedHolderDividerShow: Boolean

}
