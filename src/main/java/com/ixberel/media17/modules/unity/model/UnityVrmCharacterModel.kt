/*
 * Holds one character entry as Gson decodes it from a JSON payload with PascalCase keys, and turns
 * it into the app's VLiverModel. The id, name, portrait URL and category are declared non-null,
 * while the spec version and every permission field are nullable license enums. toVLiverModel is
 * the only route from this wire shape to the app type, and it gathers the license fields into a
 * single License.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.License
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverLicenseType
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverLicenseVersion
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel

/**
 * Property names differ from the JSON keys, so a property can be renamed only while its
 * SerializedName value stays the same; imageURL, for example, is read from the PortraitImageURL
 * key. Each license key is matched against the constants of VLiverLicenseType or
 * VLiverLicenseVersion, and under Gson's enum handling a string that matches no constant comes out
 * as null, which the nullable types allow.
 */
data class UnityVrmCharacterModel(
    @SerializedName("Category")
    val categoryType: VLiverDefine.VLiverCategoryType,
    @SerializedName("ModelId")
    val modelId: String,
    @SerializedName("ModelName")
    val modelName: String,
    @SerializedName("PortraitImageURL")
    val imageURL: String,
    @SerializedName("SpecVersion")
    val specVersion: VLiverLicenseVersion?,
    @SerializedName("WhatCanUseAvatar")
    val whatCanUseAvatar: VLiverLicenseType?,
    @SerializedName("WhatCanUseCorporateCommercial")
    val whatCanUseCorporateCommercial: VLiverLicenseType?,
    @SerializedName("WhatCanUsePersonalCommercial")
    val whatCanUsePersonalCommercial: VLiverLicenseType?,
    @SerializedName("WhatCanUseSexuality")
    val whatCanUseSexuality: VLiverLicenseType?,
    @SerializedName("WhatCanUseViolence")
    val whatCanUseViolence: VLiverLicenseType?,
    @SerializedName("WhatModification")
    val whatModification: VLiverLicenseType?,
    @SerializedName("WhatRedistribution")
    val whatRedistribution: VLiverLicenseType?,
    @SerializedName("WhatShowCredit")
    val whatShowCredit: VLiverLicenseType?,
    @SerializedName("WhatCanUseReligionOrPolitical")
    val whatCanUseReligionOrPolitical: VLiverLicenseType?,
    @SerializedName("WhatCanUseAntisocialOrHatred")
    val whatCanUseAntisocialOrHatred: VLiverLicenseType?,
    @SerializedName("WhatCanRedistributeModified")
    val whatCanRedistributeModified: VLiverLicenseType?) {

    /**
     * Builds the app's model from this entry. modelId fills both base and model. Storage is
     * always WEB and type is always VRM, whatever the payload holds. License values pass through
     * unchanged, nulls included.
     */
    fun toVLiverModel(): VLiverModel {
        // A License is built on every call, even when all twelve license values are null, so
        // callers always get a License object whose fields may be empty, never a missing License.
        return VLiverModel(
            base = modelId,
            model = modelId,
            fileName = modelName,
            thumbnailUrl = imageURL,
            storageType = VLiverDefine.StorageType.WEB,
            modelType = VLiverDefine.VLiverModelType.VRM,
            categoryType = categoryType,
            license = License(
                specVersion = specVersion,
                whatCanUseAvatar = whatCanUseAvatar,
                whatCanUseCorporateCommercial = whatCanUseCorporateCommercial,
                whatCanUsePersonalCommercial = whatCanUsePersonalCommercial,
                whatCanUseSexuality = whatCanUseSexuality,
                whatCanUseViolence = whatCanUseViolence,
                whatModification = whatModification,
                whatRedistribution = whatRedistribution,
                whatShowCredit = whatShowCredit,
                whatCanUseReligionOrPolitical = whatCanUseReligionOrPolitical,
                whatCanUseAntisocialOrHatred = whatCanUseAntisocialOrHatred,
                whatCanRedistributeModified = whatCanRedistributeModified
            )
        )
    }
}
