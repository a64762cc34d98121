/*
 * Holds one grid cell of the hot live list as read by Gson. It has a type code plus nullable
 * payloads for streams, banners, clips, VODs, newbie quests, archives, PK, group calls and CSAT
 * surveys. getTabModelType turns the cell type into a TabModel.StreamType and promotes stream-like
 * cells to GROUP_CALL when group call info is present.
 */
package com.ixberel.media17.modules.hotlivev2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.wizardSystem.model.CSATQuestionsResponse
import java.io.Serializable

class GridModel : Serializable {

    /**
     * In JSON the type arrives as the string codes "0" to "7". PK, GROUP_STREAM and CSAT_SURVEY
     * have no code, so Gson matches them by their enum names.
     */
    enum class GridType {
        @SerializedName("0")
        NONE,

        @SerializedName("1")
        STREAM,

        @SerializedName("2")
        BANNER,

        @SerializedName("3")
        CLIP,

        @SerializedName("4")
        STREAMER_RECP,

        @SerializedName("5")
        VOD,

        @SerializedName("6")
        NewBie,

        @SerializedName("7")
        ARCHIVE_VIDEO,

        PK,

        GROUP_STREAM,

        CSAT_SURVEY
    }

    /**
     * Stays NONE when the JSON gives no type.
     */
    var type: GridType = GridType.NONE
    var stream: LiveModel? = null
    var banner: BannerData.Banners? = null
    var clip: ClipModel? = null
    var vod: VodModel? = null

    var newbiequest: NewBieQuest? = null

    @SerializedName("archive")
    var archiveMetadata: ArchiveMetadata? = null

    @SerializedName("pkInfo")
    var pkInfo: PKModel? = null

    var groupCallInfo: GroupCallInfo? = null

    var csatSectionModel: CSATSectionModel? = null
    var csatQuestionsResponse: CSATQuestionsResponse? = null

    /**
     * The value is set locally through setIsNewMaskShow. The Expose annotation marks it as not
     * read during parsing by a Gson instance that honours Expose.
     */
    @Expose(deserialize = false)
    private var newUserMaskShow: Boolean = false

    fun isNewMaskShow(): Boolean = newUserMaskShow

    fun setIsNewMaskShow(newUserMaskShow: Boolean) {
        this.newUserMaskShow = newUserMaskShow
    }

    private fun updateModelTypeIfGroupInfoExist(type: TabModel.StreamType) =
        when {
            groupCallInfo != null -> TabModel.StreamType.GROUP_CALL
            else -> type
        }

    fun getTabModelType(): TabModel.StreamType {
        // CLIP, BANNER, STREAMER_RECP and PK map directly and ignore groupCallInfo. Every other
        // type, including VOD, ARCHIVE_VIDEO and CSAT_SURVEY, becomes STREAM, or GROUP_CALL when
        // group call info exists.
        return when (type) {
            GridType.STREAM -> updateModelTypeIfGroupInfoExist(TabModel.StreamType.STREAM)
            GridType.CLIP -> TabModel.StreamType.CLIP
            GridType.BANNER -> TabModel.StreamType.BANNER
            GridType.STREAMER_RECP -> TabModel.StreamType.STREAMER_RECAP
            GridType.PK -> TabModel.StreamType.PK
            GridType.GROUP_STREAM -> updateModelTypeIfGroupInfoExist(TabModel.StreamType.STREAM)
            GridType.NONE -> updateModelTypeIfGroupInfoExist(TabModel.StreamType.STREAM)
            else -> updateModelTypeIfGroupInfoExist(TabModel.StreamType.STREAM)
        }
    }
}
