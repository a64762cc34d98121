/*
 * Converts between UserModel and a slim GachaContributor value carrying identity, level, name and
 * picture, plus a contributor flag.
 */
package com.ixberel.media17.modules.gacha.model

import com.ixberel.media17.model.UserModel

data class GachaContributor(
    val openID: String,
    val userID: String,
    val level: Int,
    val displayName: String,
    val picture: String,
    val isContributor: Boolean = false,
)

/**
 * isContributor comes from the caller, defaulting to false, not from the user.
 */
fun UserModel.toGachaContributor(isContributor: Boolean = false): GachaContributor {
    return GachaContributor(
        openID = this.openID,
        userID = this.userID,
        level = this.level,
        displayName = this.displayName,
        picture = this.picture,
        isContributor = isContributor,
    )
}

/**
 * Drops isContributor; other UserModel fields keep whatever UserModel() initialises them to.
 */
fun GachaContributor.toUserModel(): UserModel {
    return UserModel().apply {
        this.openID = this@toUserModel.openID
        this.userID = this@toUserModel.userID
        this.level = this@toUserModel.level
        this.displayName = this@toUserModel.displayName
        this.picture = this@toUserModel.picture
    }
}
