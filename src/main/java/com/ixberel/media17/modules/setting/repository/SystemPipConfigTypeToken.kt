/*
 * Gson TypeToken capturing SystemPipConfigModel, which SystemPipConfigSettingProperty passes to
 * fromJson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.SystemPipConfigModel

class SystemPipConfigTypeToken : TypeToken<SystemPipConfigModel>()
