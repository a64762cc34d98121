package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.livebroadcast.model.GroupCallStreamProfileConfig

// TypeToken used in GSON to retrieve content as non-primitive types.
class GroupCallStreamProfileConfigTypeToken : TypeToken<GroupCallStreamProfileConfig?>()
