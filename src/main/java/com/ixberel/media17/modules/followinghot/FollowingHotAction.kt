/*
 * Actions the following-hot store handles; one requests the avatar URL list.
 */
package com.ixberel.media17.modules.followinghot

import com.ixberel.media17.base.DomainAction

sealed class FollowingHotAction : DomainAction() {
    class GetFollowingHotAvatarUrlList : FollowingHotAction()
}
