/*
 * Holds one comment badge as deserialized by Gson, with each field bound to a JSON key of the same
 * name.
 */
package com.ixberel.media17.modules.userstyle.model

import com.google.gson.annotations.SerializedName

data class CommentBadge(
	@SerializedName("styleID") val styleID: String,
	@SerializedName("url") val url: String,
	@SerializedName("displayName") val displayName: String,
	@SerializedName("endTime") val endTime: Long,
	@SerializedName("isNew") val isNew: Boolean,
	@SerializedName("equipped") val equipped: Boolean
)
