/*
 * Supplies Gson's Type for DecayedConfigWrapper used by DecayedConfigSettingDelegate28's JSON
 * reads.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.biz.ed.EDConstant.DecayedConfigWrapper

class DecayedConfigSettingTypeToken28 : TypeToken<DecayedConfigWrapper>()
