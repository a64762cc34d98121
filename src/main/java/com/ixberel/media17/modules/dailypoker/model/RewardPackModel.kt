/*
 * A reward pack with a non-null ID; its requirement, info and reminder message may each be null.
 */
package com.ixberel.media17.modules.dailypoker.model

import com.ixberel.media17.model.I18TokenModel

class RewardPackModel(var ID:String, var requirement: RewardRequirementModel?, var info: RewardInfoModel?, var remindMsg:I18TokenModel?)
