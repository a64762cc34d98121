package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.comment.model.Marquee

/**
 * Subclass captures the Marquee element type, which erasure would drop.
 */
class DeviceSettingCreateProperty78Type : TypeToken<List<out Marquee>>()
