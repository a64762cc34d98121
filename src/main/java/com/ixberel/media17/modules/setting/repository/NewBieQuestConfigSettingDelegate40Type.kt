/*
 * A Gson type token carrying NewBieQuestConfigModel, passed to fromJson by
 * NewBieQuestConfigSettingDelegate40.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.NewBieQuestConfigModel

class NewBieQuestConfigSettingDelegate40Type : TypeToken<NewBieQuestConfigModel>() {}
