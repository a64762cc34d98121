/*
 * Gson type token capturing List<HashtagModel> with its element type kept.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.hashtag.model.HashtagModel

class UserSettingProperty229Token : TypeToken<List<HashtagModel>>()
