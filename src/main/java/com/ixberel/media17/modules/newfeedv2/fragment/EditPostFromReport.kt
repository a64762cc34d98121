/*
 * Opens the post editor for a post from the fragment's activity; requireActivity throws if the
 * fragment is not attached.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.modules.share.utils.PhotoItemUtils

fun editPostFromReport(
    fragment: FeedFragment,
    model: FeedModel
) {
    PhotoItemUtils.openEditPost(
        fragment.requireActivity(),
        model
    )
}
