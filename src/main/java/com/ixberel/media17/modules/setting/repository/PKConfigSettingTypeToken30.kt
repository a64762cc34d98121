/*
 * Captures PKConfig as a Gson TypeToken so JSON can be parsed into it.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.pk.model.PKConfig

class PKConfigSettingTypeToken30 : TypeToken<PKConfig>()
