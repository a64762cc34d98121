/*
 * Gson type token that captures List<HashtagModel>, so list elements deserialize as HashtagModel.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.hashtag.model.HashtagModel

class HashtagListSettingProperty230Type : TypeToken<List<HashtagModel>>()
