/*
 * Lets the user pick a device video from a three-column grid, transcode it, and open the result in
 * VideoPreviewActivity as either a clip or a recap, depending on an intent extra. onCreate reads
 * the upload type first, because the background VideoReaderTask, the transcoder and the click
 * handler all branch on it. The task loads the video list off the main thread, and its
 * onPostExecute stores the list in mediaList and builds the grid. GalleryAdapter wraps each Media
 * in a GalleryViewModel and reports taps back to the activity, which in recap mode checks the
 * video with StreamerRecapPresenterImpl before transcoding. Transcode results and duration or size
 * failures come back through Mp4TranscodeListener, which hides the loading overlay and then either
 * starts the preview or shows a dialog.
 */
package com.ixberel.media17.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.ThumbnailUtils
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.LruCache
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.CameraActivity
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.AppLogic.UploadType
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.DraftClipModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.Media
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerrecap.StreamerRecapPresenterImpl
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.transcode.Mp4Transcoder
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.MediaUtils
import com.ixberel.media17.utils.TimeUtil

import java.io.File

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@GenericLogEventPage(page = "Gallery_PAGE")
class GalleryActivity : BaseActivity() {

    companion object {
        private val TAG = GalleryAdapter::class.java.simpleName
    }

    private var containerLayout: RelativeLayout? = null
    private var placeholderImage: ImageView? = null
    private var closeButton: Button? = null
    private var recyclerView: RecyclerView? = null

    private var adapter: GalleryAdapter? = null
    private var loadingView: FrameLayout? = null
    private var emptyView: LinearLayout? = null
    /**
     * Stays null until VideoReaderTask delivers its result; setupGrid treats null and empty the
     * same way.
     */
    private var mediaList: ArrayList<Media>? = null
    /**
     * Kept so onDestroy can cancel a scan that is still running.
     */
    private var readerTask: VideoReaderTask? = null
    /**
     * Built in onCreate with the upload type already read, so clip and recap transcodes can differ
     * inside Mp4Transcoder.
     */
    private var transcoder: Mp4Transcoder? = null

    /**
     * Copied from the launching intent and passed unchanged to the preview screen; both stay null
     * when the extras are absent.
     */
    private var clipEventId: String? = null
    private var clipEventTitle: String? = null
    private var bottomBar: LiveBroadcastSettingBottomBar? = null
    private var recapPresenter: StreamerRecapPresenterImpl? = null

    /**
     * Defaults to CLIP and is changed only by readIntentExtras, before the reader task and the
     * transcoder are created.
     */
    private var uploadType = UploadType.CLIP

    private fun readIntentExtras() {
        intent.extras?.let {
            // Any stored value other than CLIP's ordinal selects RECAP, so an unknown number also
            // means recap; a missing key falls back to CLIP, and missing extras leave the default
            // untouched.
            uploadType = if (UploadType.CLIP.ordinal != it.getInt("UPLOAD_VIDEO_TYPE", UploadType.CLIP.ordinal)) {
                UploadType.RECAP
            } else {
                UploadType.CLIP
            }
        }
    }

    // For RECAP, Need to init recap presenter to give the restriction for selected gallery video .
    private fun initStreamerRecap() {
        // The view callbacks do nothing because this screen only uses the presenter's isValidRecap
        // check, not its list or recording updates.
        recapPresenter = StreamerRecapPresenterImpl(object : RecapContract.StreamerRecapView {
            override fun showItems(clips: List<Any>, hasDrafts: Boolean) {}

            override fun appendItems(clips: List<Any>) {}

            override fun showDraftUpdate(draft: DraftClipModel) {}

            override fun removeClipView(clip: ClipModel) {}

            override fun showRecordStatus(seconds: Int, status: RecapContract.RecordScreenStatus) {}

            override fun showMessage(title: String, content: String) {}

            // Reports the view as inactive, so the presenter is told that nothing here is shown.
            override fun isActive(): Boolean {
                return false
            }

        })
    }

    /**
     * Binds the layout views and configures the close button and the optional bottom bar; it must
     * run before setupGrid, which uses recyclerView and emptyView.
     */
    private fun initViews() {
        containerLayout = findViewById(R.id.gallery_container)
        placeholderImage = findViewById(R.id.placeholder_image)
        recyclerView = findViewById(R.id.recycler_view)
        loadingView = findViewById(R.id.loading_container)
        emptyView = findViewById(R.id.empty_view)

        containerLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.preview_background))
        placeholderImage?.visibility = View.GONE
        // The close button's label, colour and visibility are set in code rather than taken from
        // the layout.
        closeButton = findViewById<Button?>(R.id.close_btn)?.apply {
            text = getString(R.string.general_close)
            setTextColor(resources.getColor(R.color.label_color_banana))
            setOnClickListener {
                onCloseClicked(it)
            }
            visibility = View.VISIBLE
        }

        bottomBar = findViewById<LiveBroadcastSettingBottomBar?>(R.id.liveBroadcastSettingBar)?.apply {
            // set the module stream ui refresh is on or off
            if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_UI_REFRESH)) {
                visibility = View.VISIBLE
                setOnFeatureClickListener(object : LiveBroadcastSettingBottomBar.OnFeatureClickListener {
                    override fun onLiveClick() {
                        val intent = Intent(this@GalleryActivity, LiveBroadcastActivity::class.java)
                        // Mode 1 opens the live broadcast screen in its regular mode; after the
                        // event is logged the gallery finishes, so Back does not return here.
                        intent.putExtra("broadcastMode", 1)
                        this@GalleryActivity.startActivity(intent)
                        // log event track
                        val tag = GenericLogEventTag.TagBuilder("liveTextView")
                            .keyword("liveButton")
                            .prefix("none")
                            .build()
                        GenericLogEventUtils.logEvent(tag)
                        this@GalleryActivity.finish()
                    }

                    override fun onVliverClick() {
                        val intent = Intent(this@GalleryActivity, LiveBroadcastActivity::class.java)
                        // Mode 2 opens the same broadcast screen in its other mode, then logs a
                        // tagged event and finishes the gallery.
                        intent.putExtra("broadcastMode", 2)
                        this@GalleryActivity.startActivity(intent)
                        // log event track
                        GenericLogEventTag.TagBuilder("button_enter.v.mode").keyword("11d88194-3970-4fb1-8026-a298a4553c75").prefix("Livestream_NewStreamSetting").build().trackTag()
                        this@GalleryActivity.finish()
                    }

                    // Tapping clip does nothing on this screen.
                    override fun onClipClick() {
                        // do nothing
                    }

                    override fun onPostClick() {
                        // Opens the camera screen with no extras and closes the gallery after
                        // logging.
                        val intent = Intent(this@GalleryActivity, CameraActivity::class.java)
                        this@GalleryActivity.startActivity(intent)
                        // log event track
                        val tag = GenericLogEventTag.TagBuilder("postTextView")
                            .keyword("postButton")
                            .prefix("none")
                            .build()
                        GenericLogEventUtils.logEvent(tag)
                        this@GalleryActivity.finish()
                    }
                })
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun onCloseClicked(view: View) {
        // Ignores repeated taps once the activity is already finishing.
        if (isFinishing) {
            return
        }
        finish()
    }

    private fun setupGrid() {
        val itemPadding = resources.getDimensionPixelOffset(R.dimen.gallery_item_view_padding)
        // Three columns here and in the GridLayoutManager below must match, or the spacing math
        // would assign wrong columns.
        val itemDecoration = GridSpacingItemDecoration(3, itemPadding)

        val recyclerView = this.recyclerView
        // The decoration and layout manager are attached even for an empty list, so the grid is
        // ready before the empty check returns.
        recyclerView?.run {
            addItemDecoration(itemDecoration)
            val layoutManager = GridLayoutManager(
                    this@GalleryActivity, 3)
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
        }

        val mediaList = this.mediaList
        // With no videos the empty view is shown and no adapter is attached, so the grid stays
        // blank.
        if (mediaList == null || mediaList.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
            return
        }
        emptyView?.visibility = View.GONE

        adapter = GalleryAdapter(
            this,
            mediaList,
            object : GalleryAdapter.OnGalleryItemViewClickListener {
                // Taps are dropped for a null media or while the activity is finishing; every
                // accepted tap is logged before the upload-type check.
                override fun onItemViewClick(media: Media?) {
                    if (media == null) return

                    if (isFinishing) {
                        return
                    }
                    val tag = GenericLogEventTag.TagBuilder("item_media")
                        .keyword("uploadClipButton")
                        .prefix("current")
                        .build()
                    GenericLogEventUtils.logEvent(tag)
                    if (uploadType == UploadType.RECAP) {
                        //check valid Recap first
                        if (recapPresenter?.isValidRecap(applicationContext, media) == true) {
                            transCodeVideo(media)
                        } else {
                            val message = getString(R.string.streamer_recap_dialog_uploaddenied)
                            showRecapDialog(message)
                        }
                    } else {
                        // Clip uploads skip validation here and rely on the transcoder's own
                        // checks, reported through onVerifyFailed.
                        transCodeVideo(media)
                    }
                }
            },
            hasHeader = false,
            lifecycleScope
        )
        this.recyclerView?.adapter = adapter
    }

    private fun showClipDialog(message: String) {
        // The three listener methods do nothing, so the dialog triggers no follow-up action; only
        // its button label differs from showRecapDialog.
        DialogLogic.getInstance().showNormalConfirmDialogWithListener(
            this,
            true,
            message,
            getString(R.string.alert_title_oops),
            getString(R.string.alert_fix_it),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() {}

                override fun onPositiveClick() {}

                override fun onNegativeClick() {}
            }
        )
    }

    private fun setLoadingVisible(visible: Boolean) {
        loadingView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showRecapDialog(message: String?) {
        DialogLogic.getInstance().showNormalConfirmDialogWithListener(
            this,
            true,
            message,
            getString(R.string.alert_title_oops),
            getString(R.string.close_btn_title),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() {}

                override fun onPositiveClick() {}

                override fun onNegativeClick() {}
            }
        )
    }

    /**
     * Shows the loading overlay before the transcode starts; each listener path hides it again,
     * except an early return while finishing.
     */
    private fun transCodeVideo(media: Media?) {
        try {
            setLoadingVisible(true)
            // If transcoder is null nothing is started.
            launchIO {
                transcoder?.transcodeVideo(
                    media?.uri,
                    object : Mp4Transcoder.Mp4TranscodeListener {
                        // Passes the transcoded file path, both event extras and the upload type
                        // as its ordinal to VideoPreviewActivity; the gallery is not finished, so
                        // returning from the preview comes back to this grid.
                        override fun onTranscodeCompleted(filePath: String?) {
                            LogDog.i("Mp4TransCodeListener) onTransCodeSuccess) filePath) $filePath")

                            // No new screen is started once the activity is finishing.
                            if (isFinishing) {
                                return
                            }
                            val intent = Intent()
                            intent.putExtra("VideoPreviewActivity.EXTRA_VIDEO_URI", filePath)
                            intent.putExtra("clip_event_id", clipEventId)
                            intent.putExtra("clip_event_title", clipEventTitle)
                            intent.putExtra("UPLOAD_VIDEO_TYPE", uploadType.ordinal)
                            intent.setClass(
                                this@GalleryActivity,
                                VideoPreviewActivity::class.java
                            )
                            startActivity(intent)

                            setLoadingVisible(false)
                        }

                        // The exception, when present, is recorded before the generic transcode
                        // failure dialog is shown.
                        override fun onTranscodeFailed(exception: Exception?) {
                            LogDog.withTag(TAG).warn("Mp4TransCodeListener) onTransCodeFailed !!!")

                            exception?.let { Logs.recordException(it) }

                            setLoadingVisible(false)
                            showClipDialog(getString(R.string.clips_transcode_fail))
                        }

                        // Reports a video that transcoded but broke a limit; durationMs is the
                        // measured length used in the message.
                        override fun onVerifyFailed(
                            failedType: Mp4Transcoder.Mp4TranscodeListener.VerifyFailedType?,
                            durationMs: Int
                        ) {
                            LogDog.withTag(TAG).warn("Mp4TransCodeListener) onVerifyFailed) $failedType")

                            if (isFinishing) {
                                return
                            }

                            setLoadingVisible(false)

                            // Limits come from the user settings for the current upload type, so
                            // clips and recaps show different bounds in the same messages.
                            val minClipDuration : Long
                            val maxClipDuration : Long

                            if (uploadType == UploadType.CLIP) {
                                minClipDuration = Setting.getUserSetting().getClipMinDuration()
                                maxClipDuration = Setting.getUserSetting().getClipMaxDuration()
                            } else {
                                minClipDuration = Setting.getUserSetting().getRecapMinDuration()
                                maxClipDuration = Setting.getUserSetting().getRecapMaxDuration()
                            }

                            // Too-short and too-long messages both take duration, minimum and
                            // maximum in that order; the oversize message takes duration and the
                            // size limit; any other type, including null, shows no dialog but
                            // still hides the loading overlay.
                            when (failedType) {
                                Mp4Transcoder.Mp4TranscodeListener.VerifyFailedType.DURATION_SHORTAGE -> {
                                    showClipDialog(StringCompact.format2(getString(R.string.clips_upload_not_enough_limitation_dialog), durationMs, minClipDuration, maxClipDuration))
                                }
                                Mp4Transcoder.Mp4TranscodeListener.VerifyFailedType.DURATION_OVERTIME -> {
                                    showClipDialog(StringCompact.format2(getString(R.string.clips_upload_over_limitation_dialog), durationMs, minClipDuration, maxClipDuration))
                                }
                                Mp4Transcoder.Mp4TranscodeListener.VerifyFailedType.OVERSIZE -> {
                                    val maxClipSize = Setting.getUserSetting().getMaxClipSize()
                                    showClipDialog(StringCompact.format2(getString(R.string.clips_upload_fail_over_size), durationMs, maxClipSize))
                                }
                                else -> {}
                            }
                        }
                    })
            }
        } catch (e: NullPointerException) {
            // A NullPointerException thrown while starting the transcode is only logged; in that
            // case the loading overlay stays visible.
            LogDog.i("transCodeVideo) NullPointerException) ${e.stackTrace}")
            LogDog.withTag(TAG).logThrowable(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gallery)

        initViews()
        // The upload type must be read before the reader task starts and before the transcoder is
        // built, since both use it.
        readIntentExtras()
        initStreamerRecap()
        // AsyncTask.execute must be called on the main thread; onPostExecute runs there later and
        // fills the grid.
        VideoReaderTask(this).also {
            it.execute()
            readerTask = it
        }
        transcoder = Mp4Transcoder(this, uploadType)

        // The event extras are read after the task starts, which is still before any tap can start
        // a transcode that forwards them.
        intent.apply {
            clipEventId = getStringExtra("clip_event_id")
            clipEventTitle = getStringExtra("clip_event_title")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so setupGrid does
        // not run on a destroyed activity.
        readerTask?.run {
            if (this.isCancelled == false) {
                cancel(true)
            }
        }
    }

    // Spreads the spacing evenly over the columns of the grid
    class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int) :
        RecyclerView.ItemDecoration() {
        /**
         * Each column gets the same total horizontal inset, so all cells end up the same width.
         * With spanCount 3 and spacing 12, column 0 gets left 0 and right 8, column 1 gets 4 and
         * 4, and column 2 gets 8 and 0.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // The column is derived from the adapter position alone, which assumes every item
            // spans exactly one column.
            val column = position % spanCount

            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Only rows after the first get top spacing, so the first row sits flush with the top
            // of the grid.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    class GalleryAdapter(
            private val context: Context,
            mediaList: ArrayList<Media>,
            private val listener: GalleryAdapter.OnGalleryItemViewClickListener?,
            hasHeader: Boolean,
            private val lifecycleScope: LifecycleCoroutineScope
    ) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

        companion object {}

        /**
         * Set from inside buildViewModels through setHasHeader; items below is built from the
         * constructor parameter of the same name, which shadows this field.
         */
        private var hasHeader: Boolean = false
        private val items = buildViewModels(mediaList, hasHeader)

        private val bitmapCache by lazy {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // The cache is sized in bytes at an eighth of the app's heap (memoryClass, in MB),
            // capped at Int.MAX_VALUE because LruCache takes an Int. For example, a 256 MB heap
            // gives 32 MB.
            val cacheSize = min((am?.memoryClass ?: 16) * 1024L * 1024L / 8, Int.MAX_VALUE.toLong())
            // Without an ActivityManager the fallback of 16 MB gives a 2 MB cache.
            object : LruCache<String, Bitmap>(cacheSize.toInt()) {
                // Each entry is measured by its bitmap's byte count, so the cache limit counts
                // bytes; a null bitmap counts as zero.
                override fun sizeOf(key: String?, value: Bitmap?): Int {
                    return value?.byteCount ?: 0
                }
            }
        }

        /**
         * The secondary constructor inflates the given layout without attaching it, as
         * RecyclerView requires.
         */
        class GalleryViewHolder(itemView: View) : AbstractViewHolder(itemView) {
            constructor(@LayoutRes layout: Int, parent: ViewGroup) : this(
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
            )

            val imageView: ImageView = itemView.findViewById(R.id.image_view)
            val durationView: TextView = itemView.findViewById(R.id.text_view_duration)
            private var loadJob: Job? = null

            @RequiresApi(Build.VERSION_CODES.Q)
            fun loadThumbnail(path: String, cache : LruCache<String, Bitmap>, lifecycleScope: LifecycleCoroutineScope) {
                // The cached bitmap, or null on a miss, is set right away, so a recycled holder
                // does not keep showing the previous item's thumbnail while the new one loads.
                val cacheBitmap = cache.get(path)
                imageView.setImageBitmap(cacheBitmap)
                if (cacheBitmap != null) return

                // Cancels this holder's earlier load so a late result for a previous item cannot
                // land after rebinding.
                loadJob?.cancel()
                // Posting defers the decode to a later main-thread message, after the view has had
                // a chance to be measured, because the thumbnail size is taken from the image
                // view's width and height.
                imageView.post {
                    loadThumbnailAsync(this, lifecycleScope, path, cache)
                }
            }

            /**
             * Callers pass this holder as holder, so the job it stores replaces the one cancelled
             * in loadThumbnail.
             */
            @RequiresApi(Build.VERSION_CODES.Q)
            private fun loadThumbnailAsync(holder: GalleryViewHolder, lifecycleScope: LifecycleCoroutineScope, path: String, cache: LruCache<String, Bitmap>) {
                holder.loadJob?.cancel()

                // Runs on the IO dispatcher inside the activity's lifecycle scope, so all pending
                // decodes stop when the activity is destroyed.
                holder.loadJob = lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // Any decode failure ends the job silently and leaves the image empty; a
                        // successful result is cached before the UI is touched.
                        val thumbnail = ThumbnailUtils.createVideoThumbnail(File(path), Size(imageView.width, imageView.height), null)
                        cache.put(path, thumbnail)
                    } catch (e: Exception) {
                        return@launch
                    }
                    // A cancelled job still caches its bitmap but does not set it, so a rebound
                    // view keeps its new content.
                    if (isActive) {
                        withContext(Dispatchers.Main) {
                            // Reads back from the cache on the main thread; if the entry was
                            // evicted in the meantime, nothing is set.
                            cache.get(path)?.let {
                                imageView.setImageBitmap(it)
                            }
                        }
                    }
                }
            }
        }

        interface OnGalleryItemViewClickListener {
            fun onItemViewClick(media: Media?)
        }

        override fun getItemCount(): Int {
            return ArrayUtils.collectionSize(items)
        }

        /**
         * Positions outside the list report type 1, which onCreateViewHolder maps to the empty
         * item layout.
         */
        override fun getItemViewType(position: Int): Int {
            val viewModel = items.getOrNull(position)
            return viewModel?.type ?: 1
        }

        /**
         * The index comes from the tag set in onBindViewHolder and falls back to 0; with a header
         * it is decremented first. The lookup only decides whether the call goes ahead, and the
         * listener receives the media captured at bind time.
         */
        private fun onItemClicked(media: Media?, view: View) {
            var row = view.getTag(R.id.row_index_key)
            var index = if (row is Int) { row } else { 0 }
            val viewModel = if (hasHeader && ArrayUtils.collectionSize(items) > 0) {
                index--
                items.getOrNull(index)
            }
            else {
                items.getOrNull(index)
            }
            if (viewModel?.media == null) return
            listener?.onItemViewClick(media)
        }

        /**
         * Type 0 uses the normal thumbnail layout; every other type, including the header's 1,
         * uses the empty item layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
            return if (viewType == 0)
                GalleryViewHolder(R.layout.gallery_item_normal_view, parent)
            else
                GalleryViewHolder(R.layout.gallery_item_empty_view, parent)
        }

        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
            val viewModel = items.getOrNull(position)
            // Items without media are left unbound; the header's placeholder Media is not null, so
            // it is bound like a video.
            val media = viewModel?.media ?: return
            holder.durationView.text =
                TimeUtil.formatMinutesSeconds(media.duration)
            // The position is stored on the image view so onItemClicked can look up the matching
            // view model.
            holder.imageView.setTag(R.id.row_index_key, position)
            holder.imageView.setOnClickListener { view ->
                onItemClicked(media, view)
            }
            // Redmi Note 8 Pro on Android 10 and later decodes the thumbnail itself
            if (Build.MODEL == "Redmi Note 8 Pro" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                holder.loadThumbnail(media.getThumbnailPath(), bitmapCache, lifecycleScope)

            } else {
                val thumbnailPath = "video://%s".format(media.thumbnailPath)
                holder.loadUrlOnly(holder.imageView, thumbnailPath)
            }
        }

        /**
         * Returns an empty list for an empty input without touching hasHeader; otherwise it
         * records the header flag and optionally puts a type 1 entry first, followed by one type 0
         * entry per media in input order.
         */
        fun buildViewModels(
            mediaList: ArrayList<Media>,
            hasHeader: Boolean
        ): ArrayList<GalleryViewModel> {
            val viewModels = ArrayList<GalleryViewModel>()

            if (ArrayUtils.isCollectionEmpty(mediaList)) {
                return viewModels
            } else {
                setHasHeader(hasHeader)

                // view type 1 is the header item, 0 a video thumbnail
                if (hasHeader) {
                    // The header's thumbnail is an android.resource URI for the add-record
                    // drawable, built from the app package and resource id.
                    val icon =
                        "android.resource://" + context.packageName + "/" + R.drawable.ic_add_record
                    val addRecordMedia = Media()
                    addRecordMedia.thumbnailPath = icon
                    viewModels.add(0, GalleryViewModel(1, addRecordMedia))
                }
                for (media in mediaList) {
                    viewModels.add(GalleryViewModel(
                        0,
                        media
                    )
                    )
                }
            }

            return viewModels
        }

        /**
         * Pairs a view type (0 for a video, 1 for the header) with the media it shows; the
         * header's media carries only a thumbnail path.
         */
        class GalleryViewModel(
            @field:ViewType
            val type: Int, val media: Media?) {

            @Retention(AnnotationRetention.RUNTIME)
            annotation class ViewType

            companion object {}
        }

        fun setHasHeader(hasHeader: Boolean) {
            this.hasHeader = hasHeader
        }
    }

    /**
     * Declared inner so it can read uploadType and write mediaList on the activity.
     */
    private inner class VideoReaderTask constructor(private val context: Context?) :
            AsyncTask<Void?, Void?, ArrayList<Media>?>() {
        /**
         * Clip mode scans all device videos, while recap mode reads only the named recap folder; a
         * null context yields null, which setupGrid shows as an empty grid.
         */
        override fun doInBackground(vararg nothing: Void?): ArrayList<Media>? {
            return if (context == null)
                null
            else if (UploadType.CLIP == uploadType) {
                MediaUtils.getAllVideos(context)
            } else {
                MediaUtils.getVideosInFolder(context, "17_StreamerRecaps")
            }
        }
        /**
         * Runs on the main thread, so storing the list and building the adapter here needs no
         * thread switch.
         */
        override fun onPostExecute(result: ArrayList<Media>?) {
            mediaList = result
            setupGrid()
        }
    }
}
