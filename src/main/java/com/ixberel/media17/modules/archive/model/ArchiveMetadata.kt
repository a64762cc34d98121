/*
 * Holds one archived recording's metadata as a Gson-mapped record that is Serializable and also
 * adapter data. It derives readable values from raw fields: a whole-second duration, a state enum
 * from the numeric state, and hashtag models from the labels.
 */
package com.ixberel.media17.modules.archive.model

import com.google.gson.annotations.SerializedName
import com.fenvolor.core.extension.toArrayList
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import java.io.Serializable

data class ArchiveMetadata(
    var archiveID: String?,
    var externalID: String?,
    var userID: String?,
    var openID: String?,
    var userInfo: UserModel?,
    var caption: String?,
    @SerializedName("videoURL")
    var videoUrl: String?,
    @SerializedName("coverPhotoURL")
    var coverPhotoUrl: String?,
    var viewCount: Int,
    var hasLiked: Boolean?,
    var likeCount: Int,
    var duration: Int,
    var createdAt: Long,
    var updatedAt: Long,
    var expiredTime: Long,
    var creatorRegion: String?,
    var enableShop: Boolean?,
    var shopInfo: ShopInfo?,
    var labels: List<String>? = null,
    @ArchiveVisible
    val visibility: Int,
    @SerializedName("state")
    private val _state: Int
) : Serializable, AdapterData {

    /**
     * Every archive item reports this same fixed view-holder type to the adapter.
     */
    override fun viewHolderType() = 3

    /**
     * Integer division drops the remainder, so 2500 gives 2 and anything under 1000 gives 0.
     */
    val durationSeconds get() = duration / 1000

    enum class ArchiveState {
        DUMMY_STATE,
        FAIL,
        RECORDING,
        SUCCESS
    }

    // 0 is a placeholder, 1..99 still recording, 100 finished, anything else failed
    val state: ArchiveState
        get() {
            return when (_state) {
                0 -> ArchiveState.DUMMY_STATE
                in 1..99 -> ArchiveState.RECORDING
                100 -> ArchiveState.SUCCESS
                else -> ArchiveState.FAIL
            }
        }

    /**
     * Built again on each read, so every call returns a new list with one HashtagModel per label,
     * whose text is that label.
     */
    val hashTag: ArrayList<HashtagModel>
        get() = labels?.map { HashtagModel().apply { text = it } }.toArrayList()

    data class ShopInfo(
        val marketplaceUrl: String?,
        val shoppingCartCount: Int?
    ) : Serializable

    @Target(
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE
    )
    /**
     * Marks visibility, whose named values are the companion constants below.
     */
    annotation class ArchiveVisible

    companion object {
        const val DUMMY_VISIBILITY = 0
        const val PUBLIC = 1
        const val PRIVATE = 2
    }

}
