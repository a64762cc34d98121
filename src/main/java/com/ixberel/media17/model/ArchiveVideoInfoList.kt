/*
 * Wraps a list of archived videos so the list can serve as an ISectionModel.
 */
package com.ixberel.media17.model

import com.ixberel.media17.modules.hotlivev2.model.ISectionModel

data class ArchiveVideoInfoList(
    val archiveVideoList: List<ArchiveVideoInfo>
) : ISectionModel
