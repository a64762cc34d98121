package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.model.FollowStatusModel
import com.ixberel.media17.modules.followcore.model.toFollowStatusEntity
import com.ixberel.media17.modules.followcore.room.FollowStatusEntity

/**
 * A function object that maps a FollowStatusModel to a FollowStatusEntity by delegating to
 * toFollowStatusEntity. This lets the conversion be passed wherever a mapping function is
 * expected.
 */
private object FollowStatusModelToEntity : Function1<FollowStatusModel, FollowStatusEntity> {

    override fun invoke(p1: FollowStatusModel) = p1.toFollowStatusEntity()

}
