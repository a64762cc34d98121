/*
 * Supplies a Gson TypeToken for ArrayList<ScheduleModel>, used in generic JSON conversion.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel

class ScheduleModelListTypeToken : TypeToken<ArrayList<ScheduleModel>>()
