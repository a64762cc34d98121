/*
 * Maps an id to a thumbnail URL by appending THUMBNAIL_ plus the id to a CDN base read from the
 * user setting's MMKV store; for example, id abc gives base plus THUMBNAIL_abc.
 */
package com.ixberel.media17.utils

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.setting.Setting

class ThumbnailFileUrlMapper(
    private val databaseLogic: DatabaseLogic = DatabaseLogic.getInstance()
) : Mappable<String, String> {

    private fun getFallbackBaseUrl(): String {
        val isTw = Setting.getDeviceSetting().isCustomServerEnabled()
        // The custom CDN URL is used only when custom server is enabled and the URL is non-blank;
        // otherwise the fixed default is used.
        return Setting.getDeviceSetting().getCustomCdnUrl().takeIf { it.isNotBlank() && isTw } ?: "http://cdn.example/"
    }

    override fun invoke(from: String): String {

        val thumbnailUrlKey = "THUMBNAIL_$from"

        val userSetting = Setting.getUserSetting()

        val cdnUrlKey = userSetting.prefix + "CDN_BASE_URL"

        val s3UrlString = userSetting.mmkv.getString(cdnUrlKey, null) ?: ""

        val urlServer = s3UrlString.takeIf { it.isNotBlank() } ?: getFallbackBaseUrl()

        return urlServer + thumbnailUrlKey
    }
}
