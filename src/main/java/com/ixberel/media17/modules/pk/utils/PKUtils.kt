/*
 * Holds PK helpers with no instance state, reached through a lazily created shared instance. They
 * cover score-bar percentages, screen and view measurements, a page-id check, a heap-headroom
 * check, and the ordering of incoming PKModel updates. isNewerAction, isNewerState and
 * pickLatestModel all treat a higher seqNo as the later update.
 */
package com.ixberel.media17.modules.pk.utils

import android.graphics.Point
import android.view.View
import android.view.WindowManager
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.pk.model.PKModel

class PKUtils {

    fun calcProgressPercent(value: Long, factor: Long): Float {
        // The +1 on both sides keeps zero scores from dividing by zero. For example, 0 vs 0 gives
        // 50; 0 vs 198 gives 0.5, which is floored to 0; 2 vs 0 gives 75.
        var percent = (value + 1).toFloat() / ((value + 1) + (factor + 1))
        percent *= 100
        return if (percent < 1) {
            kotlin.math.floor(percent.toDouble()).toFloat()
        } else {
            kotlin.math.ceil(percent.toDouble()).toFloat()
        }
    }

    fun isAnimationAvailable(animationId: String): Boolean {

       return Singleton.getInstance().hasAnimationFile(animationId)
    }

    fun getScreenSize(windowManager: WindowManager): Point {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        return size
    }

    fun getViewBottom(view: View): Float {
        return view.y + view.measuredHeight
    }

    fun isPkPage(pageId: String): Boolean {
        return pageId.equals("pk", ignoreCase = true)
    }

    fun isLowMemory(): Boolean {
        val runtime = Runtime.getRuntime()
        val usedMB = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
        val maxHeapSizeMB = runtime.maxMemory() / (1024 * 1024)
        // True when less than 300 MB of heap is left, e.g. a 512 MB max with 250 MB used.
        return maxHeapSizeMB - usedMB < 300
    }

    fun isNewerAction(current: PKModel?, pkModelB: PKModel): Boolean {
        // A first update counts only if its action is nonzero; later updates need a higher seqNo
        // and a different action.
        if (current == null && pkModelB.action != 0) return true
        if (current == null || pkModelB.action == 0) return false
        return current.seqNo < pkModelB.seqNo && current.action != pkModelB.action
    }

    fun isNewerState(current: PKModel?, pkModelB: PKModel): Boolean {
        if (current == null && pkModelB.state != 0) return true
        if (current == null || pkModelB.state == 0) return false
        return current.seqNo < pkModelB.seqNo && current.state != pkModelB.state
    }

    fun pickLatestModel(current: PKModel?, pkModelB: PKModel): PKModel {
        // On an equal seqNo the current model is kept.
        if (current == null || current.seqNo < pkModelB.seqNo) return pkModelB
        return current
    }

    fun scaleDimension(value: Int): Float {
        // For example, 90 scales to about 80.
        return value * 0.8888889f
    }

    companion object {
        private var INSTANCE: PKUtils? = null

        @JvmStatic
        fun getInstance(): PKUtils {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PKUtils().also { INSTANCE = it }
            }
        }
    }
}
