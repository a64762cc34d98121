/*
 * Builds a VLiver background's local path by appending the model's file name to the shared
 * background directory; the rest comes from StreamerBackgroundUtil.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.streamereffect.utils.StreamerBackgroundUtil

object VliverBackgroundUtil : StreamerBackgroundUtil<VLiverBgModel>() {
    fun getFilePath(model: VLiverBgModel): String {
        return Singleton.getInstance().vliverBgDir + model.fileName
    }
}
