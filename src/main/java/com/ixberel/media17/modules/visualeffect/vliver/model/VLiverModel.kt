/*
 * Describes one VLiver model: its file locations, thumbnail, storage, model and category types,
 * plus an optional transformation and license.
 */
package com.ixberel.media17.modules.visualeffect.vliver.model

import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

/**
 * The thumbnail fields and transformation are var so they can be filled in later; the three type
 * fields have no default and must be given.
 */
data class VLiverModel(
    val base: String = "",
    val model: String = "",
    val fileName: String = "",
    var thumbnailFilePath: String = "",
    var thumbnailUrl: String = "",
    val storageType: VLiverDefine.StorageType,
    val modelType: VLiverDefine.VLiverModelType,
    val categoryType: VLiverDefine.VLiverCategoryType,
    var transformationModel: VLiverTransformationModel? = null,
    val license: License? = null
)
