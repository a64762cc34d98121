/*
 * Subclasses Gson's TypeToken to capture StreamerNetworkStatusConfigModel as a type Gson can read.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.streamernetworkstatus.model.StreamerNetworkStatusConfigModel

class StreamerNetworkStatusConfigTypeToken : TypeToken<StreamerNetworkStatusConfigModel>()
