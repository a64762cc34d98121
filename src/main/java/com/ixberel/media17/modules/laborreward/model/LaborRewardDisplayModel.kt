/*
 * Gson-mapped reward display state whose mutable fields are overwritten in place from a
 * LaborRewardLevelModel. The level can be copied onto this object as the current reward, or onto
 * the nested nextFree entry, which is created on first use. Fields that describe the display
 * rather than the level are left as they were on every update, including allAchieved,
 * animationType, increaseExp, supportPremium and sentSnackInfo.
 */
package com.ixberel.media17.modules.laborreward.model

import com.google.gson.annotations.SerializedName

data class LaborRewardDisplayModel(
    @SerializedName("allAchieved")
    var allAchieved: Boolean = false,
    @SerializedName("rewardAnimationType")
    val animationType: Int,
    @Deprecated("deprecated by new mechanism")
    @SerializedName("incrExp")
    val increaseExp: Int?,
    @SerializedName("nextCountdownSecs")
    var nextCountdownSecs: Int,
    @SerializedName("rewardImageURL")
    var rewardImageURL: String?,
    @SerializedName("supportPremium")
    val supportPremium: Boolean,
    @SerializedName("animationID")
    var animationID: String,
    @SerializedName("type")
    var type: RewardType,
    @SerializedName("nextFree")
    var nextFree: LaborRewardDisplayModel? = null,
    @SerializedName("index")
    var index: Int,
    @SerializedName("rewardValue")
    var rewardValue: Int,
    @SerializedName("hasAccelerated")
    var hasAccelerated: Boolean?,
    @SerializedName("sentSnackInfo")
    var sentSnackInfo: SentSnackInfoModel?
) {
    /**
     * Copies seven level fields onto this object in place, so any holder of this instance sees the
     * new values; nextFree is not touched here.
     */
    fun transferLaborRewardLevelModel(model: LaborRewardLevelModel) {
        this.index = model.index
        this.nextCountdownSecs = model.countdownSecs
        this.rewardImageURL = model.rewardImageURL
        // A null level type is stored as FREE, so type is never null after the copy.
        this.type = model.type ?: RewardType.FREE
        this.animationID = model.animationID
        this.rewardValue = model.rewardValue
        this.hasAccelerated = model.hasAccelerated
    }

    fun transferNextFree(model: LaborRewardLevelModel) {
        val nextFreeModel = this.nextFree
        // When a nextFree already exists, that same instance is mutated rather than replaced, and
        // its supportPremium and animationType keep their earlier values.
        if (nextFreeModel != null) {
            nextFreeModel.index = model.index
            nextFreeModel.nextCountdownSecs = model.countdownSecs
            nextFreeModel.rewardImageURL = model.rewardImageURL
            nextFreeModel.type = model.type ?: RewardType.FREE
            nextFreeModel.animationID = model.animationID
            nextFreeModel.rewardValue = model.rewardValue
            nextFreeModel.hasAccelerated = model.hasAccelerated
        } else {
            // A new entry gets animationType 0, increaseExp 0, no snack info, allAchieved false
            // and no nextFree of its own. Its supportPremium is true unless the level type is
            // exactly FREE, so a level with a null type gives type FREE but supportPremium true.
            this.nextFree = LaborRewardDisplayModel(
                index = model.index,
                nextCountdownSecs = model.countdownSecs,
                rewardImageURL = model.rewardImageURL,
                type = model.type ?: RewardType.FREE,
                animationID = model.animationID,
                rewardValue = model.rewardValue,
                animationType = 0,
                increaseExp = 0,
                supportPremium = (model.type != RewardType.FREE),
                hasAccelerated = model.hasAccelerated,
                sentSnackInfo = null
            )
        }
    }
}
