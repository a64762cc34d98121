/*
 * Converts one archive's metadata into a displayable ArchiveVideoInfo, returning null without an
 * archive ID and filling other missing text fields with empty strings.
 */
package com.ixberel.media17.modules.hotlivev2.utils

import com.ixberel.media17.Singleton
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.ArchiveVideoInfo
import com.ixberel.media17.modules.archive.model.ArchiveMetadata

class ArchiveVideoInfoMapper : Mappable<ArchiveMetadata, ArchiveVideoInfo?> {
    override fun invoke(from: ArchiveMetadata): ArchiveVideoInfo? {
        val id = from.archiveID ?: return null
        val title = from.caption ?: ""
        val openID = from.openID ?: ""
        val userID = from.userID ?: ""
        // The cover photo path is resolved through the shared Singleton instance's getS3FileUrl.
        val coverUrl = Singleton.getInstance().getS3FileUrl(from.coverPhotoUrl)
        // Integer division by 1000 truncates, so 65432 becomes 65.
        val duration = from.duration / 1000
        val publishAt = from.createdAt
        // The view count is stored as comma-grouped text rather than a number.
        val text = Singleton.formatLongWithCommas(from.viewCount.toLong())
        return ArchiveVideoInfo(
            id = id,
            title = title,
            openId = openID,
            userId = userID,
            thumbnail = coverUrl,
            duration = duration.toLong(),
            createdTime = publishAt,
            viewCount = text,
        )
    }
}
