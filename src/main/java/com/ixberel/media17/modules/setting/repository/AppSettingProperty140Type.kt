/*
 * Gson TypeToken capturing ViewerNetworkStatusConfigModel, which AppSettingProperty140 uses to
 * deserialize its stored JSON.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfigModel

class AppSettingProperty140Type : TypeToken<ViewerNetworkStatusConfigModel>()
