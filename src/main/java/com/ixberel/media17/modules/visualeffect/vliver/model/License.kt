/*
 * Holds the usage terms of a vLiver avatar as a Parcelable value, with one nullable enum field for
 * each term. A License can be built with no arguments, because every field defaults to null.
 */
package com.ixberel.media17.modules.visualeffect.vliver.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the code that writes and reads the Parcel from the primary constructor
 * properties, so a field added there is carried without extra code. A term that was never given
 * stays null, which differs from the explicit NotSet constant.
 */
@Parcelize
data class License(
        /**
         * 許諾条件定義のバージョン.
         */
        val specVersion: VLiverLicenseVersion? = null,

        /**
         * アバターとして何が可能/不可能かを示します。
         */
        val whatCanUseAvatar: VLiverLicenseType? = null,

        /**
         * 法人による商用利用の可否を示します。
         */
        val whatCanUseCorporateCommercial: VLiverLicenseType? = null,

        /**
         * 個人による商用利用の可否を示します。
         */
        val whatCanUsePersonalCommercial: VLiverLicenseType? = null,

        /**
         * 性的表現の可否を示します。
         */
        val whatCanUseSexuality: VLiverLicenseType? = null,

        /**
         * 暴力的表現の可否を示します。
         */
        val whatCanUseViolence: VLiverLicenseType? = null,

        /**
         * 改変の可否を示します。
         */
        val whatModification: VLiverLicenseType? = null,

        /**
         * 再配布の可/不可を示します。
         */
        val whatRedistribution: VLiverLicenseType? = null,

        /**
         * コンテンツ使用時のクレジット表示の要/不要を示します。
         */
        val whatShowCredit: VLiverLicenseType? = null,

        /**
         * 宗教・政治的表現の可否を示します。
         */
        val whatCanUseReligionOrPolitical: VLiverLicenseType? = null,

        /**
         * 反社会的表現・差別/嫌悪表現の可否を示します。
         */
        val whatCanUseAntisocialOrHatred: VLiverLicenseType? = null,

        /**
         * 改変コンテンツの再配布の可否を示します。
         */
        val whatCanRedistributeModified: VLiverLicenseType? = null
) : Parcelable
