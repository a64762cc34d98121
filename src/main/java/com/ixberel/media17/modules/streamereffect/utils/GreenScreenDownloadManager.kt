/*
 * Supplies one lazily created green screen download manager, reusing the generic streamer
 * background downloader with the app's green screen directory and a dedicated MD5 map name.
 */
package com.ixberel.media17.modules.streamereffect.utils

import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel

class GreenScreenDownloadManager private constructor() :
    StreamerBgDownloadManager<GreenScreenModel>(Singleton.getInstance().greenScreenDir, "green_screen_md5_map") {

    companion object {
        /**
         * Default lazy is synchronized, so concurrent first calls build one instance, and the
         * directory is read at that moment.
         */
        private val instanceLazy: Lazy<GreenScreenDownloadManager> = lazy {
           GreenScreenDownloadManager() 
        }
        fun getInstance(): GreenScreenDownloadManager {
            return instanceLazy.value
        }
    }

    interface Listener: StreamerBgDownloadManager.Listener<GreenScreenModel> {
    }
}
