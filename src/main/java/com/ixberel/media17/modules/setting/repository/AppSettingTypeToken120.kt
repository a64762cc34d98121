/*
 * Subclasses Gson's TypeToken so ViewerNetworkStatusConfiguration is kept as the type passed to
 * Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfiguration

class AppSettingTypeToken120 : TypeToken<ViewerNetworkStatusConfiguration>() {
}
