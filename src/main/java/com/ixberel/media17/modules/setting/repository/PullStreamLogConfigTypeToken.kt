/*
 * Gives Gson PullStreamLogConfigModel as the runtime Type for reading settings.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.PullStreamLogConfigModel

class PullStreamLogConfigTypeToken : TypeToken<PullStreamLogConfigModel>()
