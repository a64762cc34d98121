/*
 * State for the following-hot button: avatar URLs plus whether they came from followed or
 * recommended streamers.
 */
package com.ixberel.media17.modules.followinghot

import com.ixberel.media17.base.DomainState
import com.ixberel.media17.modules.followinghot.customview.FollowingHotView

sealed class FollowingHotStateType : DomainState() {
    data class FollowingHotButtonStyle(
        val avatars: List<String>,
        val listType: FollowingHotView.ListType
    ) : DomainState()
}
