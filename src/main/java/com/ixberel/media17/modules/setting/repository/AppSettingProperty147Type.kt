/*
 * Subclassing TypeToken makes StreamProfileConfig available at runtime as a Type for Gson parsing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileConfig

class AppSettingProperty147Type : TypeToken<StreamProfileConfig?>()
