/*
 * Keeps ForceCloseEventConfig as a runtime Type for Gson's fromJson calls.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.utils.ForceCloseEventConfig

class ForceCloseEventConfigTypeToken : TypeToken<ForceCloseEventConfig>()
