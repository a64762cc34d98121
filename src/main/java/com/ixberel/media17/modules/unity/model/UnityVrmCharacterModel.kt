package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.License
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverLicenseType
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverLicenseVersion
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel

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
     * Builds the app's model from this entry. modelId fills both id and model_id. Storage is
     * always WEB and type is always VRM, whatever the payload holds. License values pass through
     * unchanged, nulls included.
     */
    fun toVLiverModel(): VLiverModel {
        return VLiverModel(
            id = modelId,
            model_id = modelId,
            name = modelName,
            img_uri = imageURL,
            asset_source = VLiverDefine.StorageType.WEB,
            type = VLiverDefine.VLiverModelType.VRM,
            category = categoryType,
            license = License(
                spec_version = specVersion,
                what_can_use_as_avatar = whatCanUseAvatar,
                what_can_use_on_corporate_commercial = whatCanUseCorporateCommercial,
                what_can_use_on_personal_commercial = whatCanUsePersonalCommercial,
                what_can_use_on_sexuality = whatCanUseSexuality,
                what_can_use_on_violence = whatCanUseViolence,
                what_modification = whatModification,
                what_redistribution = whatRedistribution,
                what_show_credit = whatShowCredit,
                what_can_use_on_religion_or_political = whatCanUseReligionOrPolitical,
                what_can_use_on_antisocial_or_hate = whatCanUseAntisocialOrHatred,
                what_can_redistribute_modified = whatCanRedistributeModified
            )
        )
    }
}
