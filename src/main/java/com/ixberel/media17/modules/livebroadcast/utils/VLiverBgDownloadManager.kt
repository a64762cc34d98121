/*
 * Shares one download manager for VLiver background models, reusing StreamerBgDownloadManager with
 * the VLiver background directory and a dedicated md5 map key.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.streamereffect.utils.StreamerBgDownloadManager

class VLiverBgDownloadManager private constructor() :
    StreamerBgDownloadManager<VLiverBgModel>(Singleton.getInstance().vliverBgDir, "vliver_bg_md5_map") {

    companion object {
        /**
         * Builds the single instance on the first getInstance call; the private constructor blocks
         * others.
         */
        private val instanceLazy = lazy {
            VLiverBgDownloadManager()
        }

        fun getInstance() = instanceLazy.value
    }

    interface Listener : StreamerBgDownloadManager.Listener<VLiverBgModel>
}
