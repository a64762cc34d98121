/*
 * Holds share icon settings deserialized by Gson: start and end offsets in seconds for live and
 * clip playback, a url, and an integer OAuth provider id, with companion constants that name the
 * provider id values.
 */
package com.ixberel.media17.modules.iap.model

import com.google.gson.annotations.SerializedName

data class ShareIconModel(
	@SerializedName("liveStartAfterSeconds") val liveStartAfterSeconds: Int,
	@SerializedName("liveEndAfterSeconds") val liveEndAfterSeconds: Int,
	@SerializedName("clipStartAfterSeconds") val clipStartAfterSeconds: Int,
	@SerializedName("clipEndAfterSeconds") val clipEndAfterSeconds: Int,
	@SerializedName("url") val url: String,
	@SerializedName("oAuthProvider") val oAuthProvider: Int
){

	/**
	 * Provider ids are plain Int constants rather than an enum, so they compare directly with the
	 * Int oAuthProvider field.
	 */
	companion object{
		const val PROVIDER_ID_UNKNOWN = 0
		const val PROVIDER_ID_FACEBOOK = 1
		const val PROVIDER_ID_WECHAT = 2
		const val PROVIDER_ID_WEIBO = 3
		const val PROVIDER_ID_QQ = 4

		const val PROVIDER_ID_TWITTER = 5
		const val PROVIDER_ID_LINE = 6
		const val PROVIDER_ID_GOOGLE = 7
		const val PROVIDER_ID_APPLE = 8
	}
}
