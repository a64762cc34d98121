/*
 * Action carrying follow info to apply to matching searched accounts.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.modules.follow.model.FollowInfo

internal data class UpdateFollowInfo(var info: FollowInfo) : SearchResultAction()
