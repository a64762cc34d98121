/*
 * Singleton green-screen helper; getModelPath appends fileName to greenScreenDir, which must end
 * with a separator.
 */
package com.ixberel.media17.modules.streamereffect.utils

import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel

object StreamerGreenScreenUtil
  : StreamerBackgroundUtil<GreenScreenModel?>() {
  internal fun getModelPath(model: GreenScreenModel): String {
    return Singleton.getInstance().greenScreenDir + model.fileName
  }
}
