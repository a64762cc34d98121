/*
 * Converts network responses into local entities, and local entities into the external models the
 * rest of the module reads. Network streamer, followee, gift-recipient viewer and user objects
 * become entities; their avatar file names go through the Singleton CDN lookup and become a Uri,
 * or null when no URL comes back. Entities then become external models, which drop storage-only
 * fields such as ordinal. Payments map in both directions, so each payment field carries across an
 * entity round trip.
 */
package com.ixberel.media17.modules.armysubs.data.model

import android.net.Uri
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientEntity
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyStreamerEntity
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsProductEntity
import com.ixberel.media17.modules.armysubs.data.local.entity.UserEntity
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyGiftRecipients
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyStreamer
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkFollowees
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkUser

/**
 * The caller supplies ordinal, which is kept only on the entity. The integer isFollowing flag
 * becomes true only when it equals 1, so 0 or any other value gives false.
 */
internal fun NetworkArmyStreamer.asEntity(
    ordinal: Int
): ArmyStreamerEntity = ArmyStreamerEntity(
    id = userId,
    ordinal = ordinal,
    name = displayName,
    avatar = Singleton
        .getInstance()
        .getCdnUrl(avatarFileName)
        ?.let { Uri.parse(it) },
    likedCount = likedCount,
    followerCount = followerCount,
    isFollowing = isFollowing == 1,
    level = level
)

/**
 * This builds the same entity as the streamer mapper, but from a followee: userID becomes id,
 * picture is used for the avatar, and receivedLikeCount becomes likedCount.
 */
internal fun NetworkFollowees.Followee.asEntity(
    ordinal: Int
): ArmyStreamerEntity = ArmyStreamerEntity(
    id = userID,
    ordinal = ordinal,
    name = displayName,
    avatar = Singleton
        .getInstance()
        .getCdnUrl(picture)
        ?.let { Uri.parse(it) },
    likedCount = receivedLikeCount,
    followerCount = followerCount,
    isFollowing = isFollowing == 1,
    level = level
)

/**
 * ordinal is not carried over, so the external streamer has no position field of its own.
 */
internal fun ArmyStreamerEntity.asExternalModel(): ArmyStreamer =
    ArmyStreamer(
        id = id,
        name = name,
        avatar = avatar,
        likedCount = likedCount,
        followerCount = followerCount,
        isFollowing = isFollowing,
        level = level
    )

/**
 * Each of the seven fields maps one to one under the same name.
 */
internal fun UserEntity.asExternalModel(): User =
    User(
        id = id,
        openId = openId,
        avatar = avatar,
        followerCount = followerCount,
        likedCount = likedCount,
        numberOfMembersNeeded = numberOfMembersNeeded,
        level = level
    )

/**
 * userId is renamed to id and name to displayName, while streamId, ordinal, followerCount and
 * likedCount stay on the entity only.
 */
internal fun ArmyGiftRecipientEntity.asExternalModel(): ArmyGiftRecipient =
    ArmyGiftRecipient(
        id = userId,
        displayName = name,
        avatar = avatar,
        level = level,
        avatarFrameStyle = avatarFrameStyle,
        isSubscribed = isSubscribed,
        armyRank = armyRank
    )

/**
 * streamId ties each recipient row to the stream it was fetched for, and is stored with the
 * caller's ordinal.
 */
internal fun NetworkArmyGiftRecipients.Viewer.asEntity(
    streamId: String, ordinal: Int
): ArmyGiftRecipientEntity = ArmyGiftRecipientEntity(
    streamId = streamId,
    userId = userId,
    name = displayName,
    avatar = Singleton
        .getInstance()
        .getCdnUrl(avatarFileName)
        ?.let { Uri.parse(it) },
    level = level,
    followerCount = followerCount,
    likedCount = likedCount,
    armyRank = armyRank,
    avatarFrameStyle = when (type) {
        // Numeric type codes select the frame style. For example, type 2 gives GUARDIAN, while 0,
        // 4 or any other unlisted code falls through to NONE.
        1 -> AvatarFrameStyle.TOP_DONOR
        2 -> AvatarFrameStyle.GUARDIAN
        3 -> AvatarFrameStyle.ARMY
        else -> AvatarFrameStyle.NONE
    },
    ordinal = ordinal,
    isSubscribed = isSubscribed
)

/**
 * picture is null-checked before the CDN lookup, so a missing picture yields a null avatar without
 * calling getCdnUrl. numberOfMembersNeeded is always null from this mapper.
 */
internal fun NetworkUser.asEntity(): UserEntity = UserEntity(
    id = userID,
    openId = openID,
    avatar = picture
        ?.let { Singleton.getInstance().getCdnUrl(it)?.let { u -> Uri.parse(u) } },
    numberOfMembersNeeded = null,
    followerCount = followerCount,
    likedCount = receivedLikeCount,
    level = level
)

/**
 * Unlike the other mappers here, this one is public. orEmpty turns a null benefits value into an
 * empty one, so the external product never holds null benefits.
 */
fun ArmySubsProductEntity.asExternalModel(): ArmySubsProduct = ArmySubsProduct(
    id = id,
    productType = productType,
    tier = tier,
    formattedPrice = formattedPrice,
    benefits = benefits.orEmpty(),
    currencyCode = currencyCode,
    priceAmountMicros = priceAmountMicros,
    googlePlayProductId = googlePlayProductId,
    payMethod = payMethod,
    billingPeriod = billingPeriod,
    sellingChannel = sellingChannel,
    googlePlayProductType = googlePlayProductType,
    basePlanId = basePlanId
)

/**
 * Field names match one to one except priceAmountMicros, which becomes priceAmountMicro on the
 * external payment.
 */
internal fun ArmySubsPaymentEntity.asExternalModel(): ArmySubsPayment = ArmySubsPayment(
    id = id,
    productId = productId,
    googlePlayProductId = googlePlayProductId,
    payMethod = payMethod,
    region = region,
    currencyCode = currencyCode,
    priceAmountMicro = priceAmountMicros,
    country = country,
    streamerId = streamerId,
    recipientId = recipientId,
    tier = tier,
    formattedPrice = formattedPrice,
    billingPeriod = billingPeriod,
    origin = origin,
    preReceipt = preReceipt,
    startTimestamp = startTimestamp,
    endTimestamp = endTimestamp,
    nextBillingTimestamp = nextBillingTimestamp,
    streamerOpenId = streamerOpenId,
    recipientOpenId = recipientOpenId,
    streamerAvatar = streamerAvatar,
    recipientAvatar = recipientAvatar,
    paymentStatus = paymentStatus,
    message = message,
    sellingChannel = sellingChannel,
    googlePlayProductType = googlePlayProductType,
    basePlanId = basePlanId
)

/**
 * This reverses the mapper above: priceAmountMicro goes back to priceAmountMicros and every other
 * field maps by name, so entity to model to entity keeps all values.
 */
internal fun ArmySubsPayment.asEntity(): ArmySubsPaymentEntity =
    ArmySubsPaymentEntity(
        id = id,
        productId = productId,
        googlePlayProductId = googlePlayProductId,
        payMethod = payMethod,
        region = region,
        currencyCode = currencyCode,
        priceAmountMicros = priceAmountMicro,
        country = country,
        streamerId = streamerId,
        recipientId = recipientId,
        tier = tier,
        formattedPrice = formattedPrice,
        billingPeriod = billingPeriod,
        origin = origin,
        preReceipt = preReceipt,
        startTimestamp = startTimestamp,
        endTimestamp = endTimestamp,
        nextBillingTimestamp = nextBillingTimestamp,
        streamerOpenId = streamerOpenId,
        recipientOpenId = recipientOpenId,
        streamerAvatar = streamerAvatar,
        recipientAvatar = recipientAvatar,
        paymentStatus = paymentStatus,
        message = message,
        sellingChannel = sellingChannel,
        googlePlayProductType = googlePlayProductType,
        basePlanId = basePlanId
    )
