/*
 * Gson TypeToken capturing LiveAtmosModel, so LiveAtmosSettingProperty can deserialize stored JSON
 * into it.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.liveatmos.model.LiveAtmosModel

class LiveAtmosTypeToken : TypeToken<LiveAtmosModel>()
