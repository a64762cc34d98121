package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel

// TypeToken used in GSON to retrieve content as non-primitive types.
class StreamProfileModelListTypeToken : TypeToken<List<StreamProfileModel>?>()
