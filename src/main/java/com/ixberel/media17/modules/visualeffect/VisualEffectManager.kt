/*
 * Coordinates a beauty and sticker engine, a background segmentation filter and a VLiver filter,
 * and publishes which of them form the active video filter chain. initialize builds the parts on
 * an IO coroutine, then switches to Main to mark the manager ready and publish the chain. Setters
 * store their state in fields as well as forwarding it. Because of this, a part created later
 * replays the state, and calls made before setup finishes are not lost. notifyFiltersChanged turns
 * the stored state into the chain and calls the listener only when the chain differs. release
 * cancels setup and drops the parts but keeps the stored state.
 */
package com.ixberel.media17.modules.visualeffect

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import androidx.annotation.MainThread
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.livebroadcast.model.VisualEffectStatusType
import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenConfigUtil
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenUtil
import com.ixberel.media17.modules.visualeffect.bgseg.MediaPipeBgSegFilter
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.ixberel.media17.modules.visualeffect.sensetime.model.SenseTimeBeautyFilter
import com.ixberel.media17.modules.visualeffect.sensetime.model.SenseTimeEngine
import com.ixberel.media17.modules.visualeffect.sensetime.model.SenseTimeMakeupModel
import com.ixberel.media17.modules.visualeffect.sensetime.model.SenseTimeStickerFilter
import com.ixberel.media17.modules.visualeffect.sensetime.utils.SenseTimeUtils
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.VLiverFilter
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus
import com.garvaren.libstreaming.filter.hardvideofilter.BaseHardVideoFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class VisualEffectManager {
    /**
     * Receives events forwarded from the engine and filters, plus changes to the published chain.
     */
    interface Listener {
        fun onStatusChanged(status: VisualEffectStatusType)
        fun onFiltersChanged(filters: List<BaseHardVideoFilter>)
        fun onBgSegmentationUpdated()
        fun onVLiverStatusChanged(status: VLiverStatus)
    }

    var listener: Listener? = null
    private var job: Job? = null

    private var engine: SenseTimeEngine? = null
    private var beautyFilter: SenseTimeBeautyFilter? = null
    private var stickerFilter: SenseTimeStickerFilter? = null
    private var bgSegFilter: MediaPipeBgSegFilter? = null
    private var vLiverFilter: VLiverFilter? = null

    /**
     * Set by setVLiverModel and cleared by clearVLiverModel. While it is true, the chain holds
     * only the VLiver filter and face detection is skipped.
     */
    private var isVLiverActive = false

    private var stickerId: String? = null
    private var bgModel: BgModel? = null
    /**
     * Holds the model taken aside by stashBgModel until restoreBgModel puts it back.
     */
    private var savedBgModel: BgModel? = null

    private var vLiverModel: VLiverModel? = null
    private var vLiverBgModel: BgModel? = null

    /**
     * Read once, on first access, so later changes to the feature flag are not seen.
     */
    private val isStickerGiftEnabled by lazy { AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.TEXTUREGIFT) }

    private val supervisorJob = SupervisorJob()
    /**
     * With the SupervisorJob, a failing child coroutine does not cancel the scope or its other
     * children.
     */
    private val scope = CoroutineScope(supervisorJob + Dispatchers.Main)

    private var allBeautifyEnabled = true

    /**
     * The chain last published. Comparing against it keeps the listener from getting repeated
     * identical chains.
     */
    private val filters = mutableListOf<BaseHardVideoFilter>()

    /**
     * Example: VLiver is inactive, a background model is set, the sticker id is null, and both
     * beauty and segmentation filters exist. The chain is then [beauty, bgSeg]. A missing filter
     * is left out, and the two lists are compared element by element.
     */
    private fun notifyFiltersChanged() {
        val newFilters = mutableListOf<BaseHardVideoFilter>()

        if (isVLiverActive) {
            newFilters.addIfNotNull(vLiverFilter)
        } else {
            newFilters.addIfNotNull(beautyFilter)
            if (bgModel != null) {
                newFilters.addIfNotNull(bgSegFilter)
            }
            if (stickerId != null) {
                newFilters.addIfNotNull(stickerFilter)
            }
        }

        if (filters != newFilters) {
            filters.clear()
            filters.addAll(newFilters)
            listener?.onFiltersChanged(newFilters)
        }
    }

    private fun <T> MutableList<T>.addIfNotNull(item: T?) {
        if (item != null) {
            add(item)
        }
    }

    /**
     * Storing the model also decides whether the segmentation filter joins the chain. A null model
     * removes it.
     */
    private fun applyBgModel(model: BgModel?) {
        bgModel = model
        bgSegFilter?.setModel(model)
        notifyFiltersChanged()
    }

    private fun initBgSegFilter(context: Context) {
        // When green screen is disabled, bgSegFilter stays null and so never enters the chain.
        if (!StreamerGreenScreenConfigUtil.isEnabled()) return

        val newBgSegFilter = MediaPipeBgSegFilter(context)
        newBgSegFilter.listener = object : MediaPipeBgSegFilter.Listener {
            override fun onSegmentationUpdated() {
                listener?.onBgSegmentationUpdated()
            }
        }
        // Replays a background model set before this filter existed.
        newBgSegFilter.setModel(bgModel)
        bgSegFilter = newBgSegFilter
    }

    private fun initSenseTime(context: Context) {
        if (!isStickerGiftEnabled) return

        // If the license fails to load, the engine and both SenseTime filters stay null, so every
        // engine call below does nothing.
        if (SenseTimeUtils.loadLicense(context)) {
            listener?.onStatusChanged(VisualEffectStatusType.LICENSE_VALID)
            val newEngine = SenseTimeEngine(context, object : SenseTimeEngine.Listener {
                override fun onStatusChanged(status: VisualEffectStatusType) {
                    listener?.onStatusChanged(status)
                }
            })

            beautyFilter = SenseTimeBeautyFilter(newEngine)
            stickerFilter = SenseTimeStickerFilter(newEngine)
            // Replays a sticker and beautify state set before this engine existed.
            newEngine.changeSticker(stickerId)
            newEngine.setAllBeautify(allBeautifyEnabled)
            engine = newEngine
        }
    }

    private fun initVLiver(context: Context) {
        // The pending model and background replay values set before this filter existed.
        vLiverFilter = VLiverFilter(context) { status ->
            listener?.onVLiverStatusChanged(status)
        }
        vLiverFilter?.setPendingModel(vLiverModel)
        vLiverFilter?.setBackground(vLiverBgModel)
    }

    @MainThread
    fun initialize(uiContext: Context, completeCallback: Runnable) {
        // A second call is ignored until release clears job.
        if (job != null) return

        job = scope.launch(Dispatchers.IO) {
            // The SenseTime setup gets the application context, while the other two filters get
            // the caller's context.
            val appContext = uiContext.applicationContext

            initSenseTime(appContext)
            initBgSegFilter(uiContext)
            initVLiver(uiContext)

            // NonCancellable lets this Main block run even when release cancelled the job during
            // setup.
            withContext(NonCancellable + Dispatchers.Main) {
                if (!this@launch.isActive) {
                    // release() ran during setup; drop what setup built after it.
                    if (job == null) release()
                    return@withContext
                }
                // The manager is marked ready before the chain is published and the caller is
                // notified.
                ready = true
                notifyFiltersChanged()
                completeCallback.run()
            }
        }
    }

    @MainThread
    fun release() {
        // Only the parts are dropped. stickerId, bgModel, the VLiver model and the beautify flag
        // stay, so the next initialize replays them.
        job?.cancel()
        engine?.destroy()

        ready = false

        job = null
        engine = null
        beautyFilter = null
        stickerFilter = null
        bgSegFilter = null
        vLiverFilter = null
    }

    fun isReady() = ready
    /**
     * Set to true only on Main, after setup completes without cancellation.
     */
    private var ready = false

    fun updateVLiverSize(width: Int, height: Int) {
        vLiverFilter?.setSize(width, height)
    }

    fun detectFaces(data: ByteArray, width: Int, height: Int) {
        // Face detection is skipped while the VLiver filter is active
        engine?.takeIf { !isVLiverActive }?.detect(data, width, height)
    }

    fun dispatchVLiverTouch(ev: MotionEvent) {
        vLiverFilter?.handleTouch(ev)
    }

    fun clearMakeup() {
        engine?.removeAllMakeUp()
    }

    fun resetVLiver() {
        vLiverFilter?.stopEngine()
    }

    fun restoreBgModel() {
        // If stashBgModel was never called, savedBgModel is null and this removes the background.
        bgModel = savedBgModel
        applyBgModel(bgModel)
    }

    fun stashBgModel() {
        // Example: with a green screen model active, stashing saves it, takes segmentation out of
        // the chain, and restoreBgModel later brings it back.
        savedBgModel = bgModel
        applyBgModel(null)
    }

    fun setAllBeautify(newState: Boolean) {
        allBeautifyEnabled = newState
        engine?.setAllBeautify(newState)
        notifyFiltersChanged()
    }

    fun setBeautifyParams(type: Int, value: Float) {
        engine?.setBeautifyParams(type, value)
    }

    fun setMakeupModel(model: SenseTimeMakeupModel) {
        engine?.setMakeupParams(model)
    }

    fun setVLiverBgModel(model: BgModel?) {
        vLiverBgModel = model
        vLiverFilter?.setBackground(model)
    }

    fun setVLiverEnabled(enabled: Boolean) {
        // Pausing only affects the VLiver engine. The published chain is unchanged.
        vLiverFilter?.setEnginePaused(!enabled)
    }


    fun setVLiverModel(model: VLiverModel?) {
        vLiverModel = model
        // Any call, including one with a null model, switches to VLiver mode. Only
        // clearVLiverModel leaves it. The new chain is published before the filter receives the
        // model.
        isVLiverActive = true
        notifyFiltersChanged()
        vLiverFilter?.setPendingModel(model)
    }

    fun forceVLiverEffect(id: String) {
        vLiverFilter?.sendCommand(id, VLiverDefine.Priority.FORCE)
    }

    fun clearVLiverModel() {
        isVLiverActive = false
        vLiverModel = null
        vLiverFilter?.setPendingModel(null)
        notifyFiltersChanged()
    }

    fun requestVLiverBitmap(callback: (Bitmap?) -> Unit) {
        vLiverFilter?.captureThumbnail(callback)
    }

    fun setCameraIndex(index: Int) {
        engine?.updateCameraIndex(index)
    }

    fun setGreenScreen(model: GreenScreenModel?) {
        // A null model clears the background. Otherwise, the green screen's model path and fps
        // become a BgModel with an empty file name.
        applyBgModel(model?.let {
            BgModel(
                folderPath = StreamerGreenScreenUtil.getModelPath(it),
                fileName = "",
                targetFps = it.fps
            )
        })
    }

    fun setStickerId(stickerId: String?) {
        this.stickerId = stickerId
        // A null id removes the sticker filter from the chain.
        engine?.changeSticker(stickerId)

        notifyFiltersChanged()
    }
}
