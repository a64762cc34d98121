/*
 * Lets Gson read a JSON array as a list of SignUpTutorialModel.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.SignUpTutorialModel

class DeviceSettingCreateProperty77Type : TypeToken<List<out SignUpTutorialModel>>()
