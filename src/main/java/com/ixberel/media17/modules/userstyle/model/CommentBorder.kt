package com.ixberel.media17.modules.userstyle.model

import com.google.gson.annotations.SerializedName

/**
 * CommentBorder
 *
 * @property URL: location of the border asset
 * @property borderHeight: height of the border
 * @property borderWidth: width of the border
 * @property commentCornerRadius: corner radius of the style
 * @property displayName: name of the style
 * @property endTime: expiry date of the style
 * @property equipped: if the current style is equipped in the comment
 * @property imageHeight: height of the border asset
 * @property imageWidth: width of the border asset
 * @property styleID: ID of the style
 * @property type: type of the style
 * @property isNew: if the style is marked as new
 */
data class CommentBorder(
	@SerializedName("URL") val URL: String,
	@SerializedName("borderHeight") val borderHeight: Int,
	@SerializedName("borderWidth") val borderWidth: Int,
	@SerializedName("commentCornerRadius") val commentCornerRadius: Int,
	@SerializedName("displayName") val displayName: String,
	@SerializedName("endTime") val endTime: Long,
	@SerializedName("equipped") val equipped: Boolean,
	@SerializedName("imageHeight") val imageHeight: Int,
	@SerializedName("imageWidth") val imageWidth: Int,
	@SerializedName("styleID") val styleID: String,
	@SerializedName("type") val type: Int,
	@SerializedName("isNew") val isNew: Boolean
) {
	// Builds an unequipped border with zeroed dimensions
	constructor(
		displayName: String,
		type: Int,
		URL: String,
		endTime: Long,
		styleID: String,
		isNew: Boolean
	) : this(
		URL = URL,
		borderHeight = 0,
		borderWidth = 0,
		commentCornerRadius = 0,
		displayName = displayName,
		endTime = endTime,
		equipped = false,
		imageHeight = 0,
		imageWidth = 0,
		styleID = styleID,
		type = type,
		isNew = isNew
	)
}
