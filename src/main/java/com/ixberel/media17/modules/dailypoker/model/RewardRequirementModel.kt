/*
 * A localized title and description plus an image URL, none of them nullable.
 */
package com.ixberel.media17.modules.dailypoker.model

import com.ixberel.media17.model.I18TokenModel

class RewardRequirementModel(var title: I18TokenModel, var description: I18TokenModel, var imageURL: String)
