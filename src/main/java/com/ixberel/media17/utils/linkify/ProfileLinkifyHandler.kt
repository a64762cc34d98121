/*
 * Implements FeedTagActionHandler with four click callbacks that each ignore their argument and do
 * nothing.
 */
package com.ixberel.media17.utils.linkify

import com.ixberel.media17.utils.FeedTagActionHandler

open class ProfileLinkifyHandler : FeedTagActionHandler {

    override fun onEmailClick(email: String?) = Unit

    override fun onLinkClick(url: String?) = Unit

    override fun onMentionClick(mention: String?) = Unit

    override fun onHashtagClick(hashTag: String?) = Unit

}
