/*
 * Shows a photo file passed in the launch intent through an OpenGL filter renderer and lets the
 * user pick a color filter, a border and numeric adjustments before saving and posting it.
 * onCreate decodes the file into the shared companion bitmap, configures MyFilter on the
 * GLSurfaceView, then waits for the tool panel's first layout pass so the filter list, seek bar
 * panel, default values and adjust panels can be sized from the panel's height. The seek bar
 * writes into controlValues through setNamedFloat or into filterValues through setFilter, chosen
 * by isSecondaryMode, and requests one redraw per change. Deferred work runs through uiHandler
 * message codes: 2 and 3 toggle the before/after view, 8 swaps the GL view for a captured still,
 * and 4 and 7 upload files. Saving goes through saveAndShare, which is reached from the renderer's
 * permission callback once storage permission is accepted.
 */
package com.ixberel.media17

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.view.FilterControlSeekBar
import com.ixberel.media17.view.TiltEffectDrawingView

import java.io.File
import java.io.FileOutputStream

/**
 * The page name here is the same string that logEvent uses as its tag prefix.
 */
@GenericLogEventPage(page = "Post_Photo.Edit")
class CameraFilterViewController : BaseActivity() {

    //region 📦 屬性 (Properties)
    val filterNameIds = intArrayOf(R.string.new_filter_name_40, R.string.new_filter_name_46, R.string.new_filter_name_55, R.string.new_filter_name_49, R.string.new_filter_name_48, R.string.new_filter_name_39, R.string.new_filter_name_51, R.string.new_filter_name_50, R.string.new_filter_name_20, R.string.new_filter_name_25, R.string.new_filter_name_41, R.string.new_filter_name_22, R.string.new_filter_name_53, R.string.new_filter_name_34, R.string.new_filter_name_17, R.string.new_filter_name_36, R.string.new_filter_name_45, R.string.new_filter_name_18, R.string.new_filter_name_16, R.string.new_filter_name_23, R.string.new_filter_name_24, R.string.new_filter_name_37, R.string.new_filter_name_44, R.string.new_filter_name_21, R.string.new_filter_name_32, R.string.new_filter_name_35, R.string.new_filter_name_38, R.string.new_filter_name_54, R.string.new_filter_name_19, R.string.new_filter_name_43, R.string.new_filter_name_14)
    /**
     * Border titles, index-aligned with borderIconIds: border item i takes title i and icon i, so
     * both arrays must keep the same length and order (14 entries each).
     */
    private val borderNameIds = intArrayOf(R.string.new_food_titles_40, R.string.new_food_titles_43, R.string.new_food_titles_47, R.string.new_food_titles_42, R.string.new_food_titles_53, R.string.new_food_titles_56, R.string.new_food_titles_50, R.string.new_food_titles_44, R.string.new_food_titles_48, R.string.new_food_titles_49, R.string.new_food_titles_51, R.string.new_food_titles_55, R.string.new_food_titles_54, R.string.new_food_titles_52)
    private val borderIconIds: IntArray = intArrayOf(R.drawable.camera_ic_border_cream, R.drawable.camera_ic_border_freedom, R.drawable.camera_ic_border_rose, R.drawable.camera_ic_border_consciousness, R.drawable.camera_ic_border_routines, R.drawable.camera_ic_border_hopes, R.drawable.camera_ic_border_richen, R.drawable.camera_ic_border_euphoria, R.drawable.camera_ic_border_soft, R.drawable.camera_ic_border_cherry, R.drawable.camera_ic_border_qingbai, R.drawable.camera_ic_border_spring, R.drawable.camera_ic_border_color, R.drawable.camera_ic_border_sweet)
    /**
     * Icon drawables for the filter list, index-aligned with filterNameIds and with
     * MyFilter.FilterName.getFilterNames(). buildFilterPanel reads all three with the same index
     * over filterNameIds.indices, so this array needs at least as many entries (31 each here).
     */
    private val filterIconIds = intArrayOf(2131232417, 2131232421, 2131232428, 2131232423, 2131232422, 2131232415, 2131232425,
            2131232424, 2131232403, 2131232408, 2131232416, 2131232405, 2131232426, 2131232410, 2131232399, 2131232412,
            2131232420, 2131232400, 2131232398, 2131232406, 2131232407, 2131232413, 2131232419, 2131232404, 2131232409,
            2131232411, 2131232414, 2131232427, 2131232401, 2131232418, 2131232396)
    /**
     * The view fields from here on are bound in onCreate, in setupTitleBar, or in the panel
     * builders that run on the first global layout. Reading one of the later ones before that
     * layout pass throws UninitializedPropertyAccessException.
     */
    lateinit var filterScrollView: HorizontalScrollView
    private lateinit var doneButton: Button
    private lateinit var seekBarOptionOne: RelativeLayout
    private lateinit var seekBarOptionTwo: RelativeLayout
    private lateinit var previewImage: ImageView
    private lateinit var previewFrame: FrameLayout
    lateinit var glSurface: GLSurfaceView
    lateinit var seekBarContainer: LinearLayout
    private lateinit var titleText: TextView
    lateinit var filterPanelContainer: LinearLayout
    private lateinit var backButton: ImageView
    private lateinit var titleBar: RelativeLayout
    private lateinit var seekBarIconLeft: ImageView
    private lateinit var seekBarIconRight: ImageView
    lateinit var filterListLayout: LinearLayout
    lateinit var borderListLayout: LinearLayout
    lateinit var toolIconOne: ImageView
    private lateinit var defaultPanelView: View
    private lateinit var seekBarPanelView: View
    private lateinit var intensitySeekBar: FilterControlSeekBar
    /**
     * Maps each filter name from MyFilter.FilterName to its icon view, so message 1 can replace
     * every icon with that filter's FILTER_PREVIEW_ image.
     */
    private var filterPreviewViews: MutableMap<String, ImageView> = mutableMapOf()
    /**
     * Vertical offset handed to setViewport. It is 0 when the screen is at least the texture size;
     * otherwise it is 1080 minus the width, e.g. 360 for a 720 px screen.
     */
    private var offsetY: Int = 0
    private var renderWidth: Int = 0
    private var renderHeight: Int = 0
    /**
     * Key into controlValues and the renderer's named floats that the seek bar drives when
     * isSecondaryMode is false. The key "autoEnhance" is also mirrored into autoEnhanceValue.
     */
    var activeControlKey: String = ""
    /**
     * Filter the seek bar drives in secondary mode, and the one that message 3 reapplies when the
     * user lifts a finger from the preview.
     */
    var activeFilterKey: String = ""
    /**
     * Strength that message 3 passes back with activeFilterKey after the before/after preview.
     */
    var filterIntensity: Float = 1.0f
    var baseIntensity: Float = 0f
    private var pendingValue: Float = 1.0f
    /**
     * Display width in pixels. The preview is a square of this size, and the same value is passed
     * as both width and height to MyFilter and setViewport.
     */
    var screenWidth: Int = 0
    private var isTiltEnabled: Boolean = true
    /**
     * Handed to the renderer in onCreate. When the renderer asks for permission, storage
     * permission is requested: acceptance runs saveAndShare, and denial only shows the
     * write-permission toast, so nothing is saved.
     */
    private val renderEventListener = object : RenderEventListener {
        override fun onPermissionNeeded() {
            PermissionLogic.getInstance().requestStorage(this@CameraFilterViewController, object : PermissionLogic.PermissionListener {
                override fun onPermissionAccepted(action: PermissionAction, isAllSubPermission: Boolean) { saveAndShare() }
                override fun onPermissionDenied(action: PermissionAction, isAllSubPermission: Boolean) {
                    ToastCompat.makeFromText(this@CameraFilterViewController, getString(R.string.ToastWtitePermissionErrorMessage), Toast.LENGTH_SHORT).show()
                }
            })
        }
        override fun onRenderReady() {}
    }
    /**
     * Holds whatever Singleton.getCurrentTimeSeconds() returned while onCreate ran.
     */
    private var cameraSource: Int = 0
    /**
     * Read from the "isCame" extra. It is passed to the MyFilter constructor and picks the
     * rotation: 1 gives 0°, 0 gives 180° and any other value gives -90°.
     */
    var cameraMode: Int = 0
    /**
     * saveAndShare writes files only while this is true, and clears it first, so one permission
     * grant produces at most one save.
     */
    var shouldSave: Boolean = false
    /**
     * Lets saveAndShare dismiss the dialog opened in onCreate once; later saves skip that first
     * dismiss.
     */
    private var isProgressPending: Boolean = true
    //endregion

    companion object {
        /**
         * Decoded source photo. Living in the companion object, it is one slot per process rather
         * than per activity, and message 7 writes it unfiltered to the Pictures folder.
         */
        var originalBitmap: Bitmap? = null
        /**
         * Rendered result captured by saveAndShare and shown by message 8. saveAndShare sets it
         * back to null at the end of a save.
         */
        var filteredBitmap: Bitmap? = null
    }
    //region 📦 MyFilter 物件
    lateinit var filterRenderer: MyFilter
    //endregion
    var sessionCount: Int = 0
    var sessionIndex: Int = 0

    //region ⭐️ 打 Log (Log Event)
    fun logEvent(action: String, keyword: String) {
        // The tag combines the caller's action and keyword with the fixed "Post_Photo.Edit"
        // prefix, and is sent as soon as it is built.
        val tag = GenericLogEventTag.TagBuilder(action).prefix("Post_Photo.Edit").keyword(keyword).build()
        GenericLogEventUtils.sendTag(tag)
    }
    //endregion

    //region 🚀 生命週期 (Lifecycle)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_filter)
        // The public Pictures folder receives gallery copies from saveAndShare and from message 7.
        // mkdir creates only the last path level, and its result is not checked.
        val mediaDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
        if (!mediaDir.exists()) { mediaDir.mkdir() }

        // Only the width is read. The capture frame is then forced to a screenWidth by screenWidth
        // square.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels

        previewImage = findViewById(R.id.filter_image)
        previewFrame = findViewById(R.id.frame_layout_capture)
        previewFrame.layoutParams.height = screenWidth
        previewFrame.layoutParams.width = screenWidth
        // The tilt overlay reports its gestures to tiltEventListener, which forwards them to the
        // renderer and redraws.
        tiltView = findViewById(R.id.maskDrawing)
        tiltView.setTiltListener(tiltEventListener)
        filterPanelContainer = findViewById(R.id.layout_toolitems)
        glSurface = findViewById(R.id.gl_surfaceview)
        // Asks GLSurfaceView to keep the EGL context across onPause/onResume, so the uploaded
        // image and shader programs can survive a pause where the device allows it.
        glSurface.preserveEGLContextOnPause = true
        glSurface.setOnTouchListener(glTouchListener)

        // Screens narrower than the texture render on a fixed 1080 surface, offset by the difference
        if (screenWidth < MyFilter.textureSize) {
            // In this branch the surface is forced to 1080 by 1080 whatever the screen size.
            // Message 5 can later shrink the layout back to the screen square.
            renderWidth = 1080
            glSurface.layoutParams.width = renderWidth
            renderHeight = 1080
            glSurface.layoutParams.height = renderHeight
            // Example: with screenWidth 720 this gives offsetY 360, and setViewport later receives
            // the 720 square with that offset.
            offsetY = 1080 - screenWidth
        } else {
            // Wide screens use the preview square itself, so no offset is needed.
            renderWidth = screenWidth
            glSurface.layoutParams.width = renderWidth
            renderHeight = screenWidth
            glSurface.layoutParams.height = renderHeight
            offsetY = 0
        }

        val startIntent = intent
        // The launching intent must carry extras with a "file" path. Without extras the !! throws
        // here, before the renderer or any panel is set up.
        val filePath = startIntent.extras!!.getString("file")
        cameraMode = startIntent.extras!!.getInt("isCame")
        // Decoding and renderer setup share one try: an exception is only logged through
        // Singleton.log, and onCreate goes on to build the title bar and panels.
        try {
            originalBitmap = BitmapFactory.decodeFile(filePath)
            filterRenderer = MyFilter(this, screenWidth, screenWidth, cameraMode)
            // GLSurfaceView needs the client version set before setRenderer, and renderMode set
            // only after it. With RENDERMODE_WHEN_DIRTY, every change below is drawn only when
            // requestRender is called.
            glSurface.setEGLContextClientVersion(2)
            glSurface.setRenderer(filterRenderer)
            glSurface.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            // BitmapFactory.decodeFile yields null for a missing or undecodable file, and that
            // value is passed to the renderer as it is.
            filterRenderer.setInputBitmap(originalBitmap)
            when (cameraMode) {
                1 -> filterRenderer.setRotation(0f, 1)
                0 -> filterRenderer.setRotation(180f, 1)
                else -> filterRenderer.setRotation(-90f, 1)
            }
            // The viewport is the screen-width square shifted by offsetY, so on a 1080 surface the
            // image lands in the visible part.
            filterRenderer.setViewport(screenWidth, screenWidth, offsetY)
            filterRenderer.setRenderEventListener(renderEventListener)
        } catch (e: Exception) { Singleton.log("CameraFilterViewController", "Error : " + e.message) }

        setupTitleBar()
        cameraSource = Singleton.getCurrentTimeSeconds()
        // Icon sizes depend on filterPanelContainer's height, which is 0 until the first layout,
        // so the panels are built here. The listener removes itself first so the panels are built
        // once. buildFilterPanel must run first because it binds defaultPanelView, which
        // switchPanel later puts back.
        filterPanelContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                filterPanelContainer.viewTreeObserver.removeGlobalOnLayoutListener(this)
                buildFilterPanel()
                buildSeekBarPanel()
                initControlDefaults()
                buildAdjustPanels()
            }
        })

        // The Runnable is called directly rather than posted, so the dialog opens synchronously
        // during onCreate. It is dismissed by message 1, message 7 or saveAndShare.
        object : Runnable {
            override fun run() { progressDialog2 = ProgressDialog.show(this@CameraFilterViewController, "", getText(R.string.ToastProgressDialogFinish), true) }
        }.run()
        isProgressPending = true
        // Kept for message 7, which reads "file", "file2" and "name" from these extras.
        launchExtras = intent.extras
    }

    override fun onStart() { super.onStart() }

    /**
     * Frees the renderer's programs and resources and pauses the surface before the activity
     * finishes. Any exception is logged so that super.finish() still runs.
     */
    override fun finish() {
        try {
            filterRenderer.clearProgram2()
            filterRenderer.release()
            if (glSurface != null) { glSurface.onPause() }
        } catch (e: Exception) { LogDog.getInstance().logThrowable(e) }
        super.finish()
    }

    /**
     * Runs the same release steps for destruction that does not pass through finish, again logging
     * instead of throwing.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            filterRenderer.clearProgram2()
            filterRenderer.release()
            if (glSurface != null) { glSurface.onPause() }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }

    }

    /**
     * GLSurfaceView must be paused and resumed along with its activity so that its render thread
     * stops and restarts.
     */
    override fun onPause() { super.onPause(); glSurface.onPause() }

    override fun onResume() { super.onResume(); glSurface.onResume() }

    /**
     * Handles the return from CameraPostActivity, which saveAndShare opens with request code 1.
     * The preview image is first refreshed from a capture and the GL surface made visible again,
     * undoing message 8's alpha 0. Result 2 closes the camera flow; result 3 also sets the post
     * result flag; any other code leaves the user editing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        previewImage.setImageBitmap(filterRenderer.captureBitmap())
        glSurface.alpha = 1f
        glSurface.requestRender()
        if (resultCode == 2) {
            AppLogic.getInstance().setCameraClosed(true)
            finish()
        } else if (resultCode == 3) {
            val logic = AppLogic.getInstance()
            logic.setPostResultFlag(true)
            AppLogic.getInstance().setCameraClosed(true)
            finish()
        }
    }

    /**
     * After the default back handling, the camera screen is started again and finish runs the
     * renderer release.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, CameraActivity::class.java))
        finish()
    }
    //endregion

    //region 🖼️ UI 建置 (Build UI)
    private fun loadResourceBitmap(resId: Int): Bitmap {
        return BitmapFactory.decodeResource(resources, resId)
    }

    /**
     * Used by message 1 for each FILTER_PREVIEW_ file. BitmapFactory.decodeFile returns null for a
     * missing file, which leaves that icon without an image.
     */
    private fun loadFileBitmap(filePath: String): Bitmap? {
        BitmapFactory.Options().inPreferredConfig = Bitmap.Config.ARGB_8888
        val decoded = BitmapFactory.decodeFile(filePath)
        filterPanelContainer.getHeight()
        return decoded
    }

    fun decodeResourceBitmap(resId: Int): Bitmap {
        return BitmapFactory.decodeResource(resources, resId)
    }

    /**
     * Inflates the default tool panel and wires its filter, border and adjust option rows to
     * panelClickListener. It then fills the filter list and the border list with items whose icon
     * sides are 30% of the panel height, e.g. 90 px for a 300 px panel.
     */
    private fun buildFilterPanel() {
        val inflater = LayoutInflater.from(this)
        defaultPanelView = inflater.inflate(R.layout.camera_edit_default_layout, null)
        filterPanelContainer.addView(defaultPanelView)

        toolIconOne = defaultPanelView.findViewById(R.id.toolIconOne)
        toolIconTwo = defaultPanelView.findViewById(R.id.toolIconTwo)
        toolIconThree = defaultPanelView.findViewById(R.id.toolIconThree)
        val filterOption = defaultPanelView.findViewById<RelativeLayout>(R.id.FirstOption)
        val borderOption = defaultPanelView.findViewById<RelativeLayout>(R.id.SecondOption)
        val adjustOption = defaultPanelView.findViewById<RelativeLayout>(R.id.ThirdOption)
        filterOption.setOnClickListener(panelClickListener)
        borderOption.setOnClickListener(panelClickListener)
        adjustOption.setOnClickListener(panelClickListener)

        filterScrollView = defaultPanelView.findViewById(R.id.FilterScrollView)
        filterScrollView.isHorizontalScrollBarEnabled = false
        filterListLayout = defaultPanelView.findViewById(R.id.FilterListLayout)

        val listInflater = LayoutInflater.from(this)
        for (i in filterNameIds.indices) {
            val itemView = listInflater.inflate(R.layout.camera_edit_icon_list_layout, null)
            val iconView = itemView.findViewById<ImageView>(R.id.imageView)
            iconView.layoutParams.height = Math.round(filterPanelContainer.getHeight() * 0.3).toInt()
            iconView.layoutParams.width = Math.round(filterPanelContainer.getHeight() * 0.3).toInt()
            iconView.setImageResource(filterIconIds[i])
            val nameView = itemView.findViewById<TextView>(R.id.textView)
            // The renderer's name list must follow the same order as filterNameIds, because the
            // icon at position i is filed under getFilterNames()[i]. A non-String element makes
            // the cast throw.
            filterPreviewViews[MyFilter.FilterName.getFilterNames()[i] as String] = iconView
            nameView.text = getText(filterNameIds[i])
            nameView.setTextColor(resources.getColor(R.color.seek_Hue))
            // Filter items get ids 11100 + i (filter 5 becomes 11105), while their click handler
            // receives the index i directly.
            itemView.id = 11100 + i
            itemView.setOnClickListener(FilterItemClickListener(this, i))
            filterListLayout.addView(itemView)
        }
        filterListLayout.visibility = View.VISIBLE
        borderListLayout = defaultPanelView.findViewById(R.id.OverlayListLayout)

        for (i in borderNameIds.indices) {
            val itemView = listInflater.inflate(R.layout.camera_edit_icon_list_layout, null)
            val iconView = itemView.findViewById<ImageView>(R.id.imageView)
            iconView.layoutParams.height = Math.round(filterPanelContainer.getHeight() * 0.3).toInt()
            iconView.layoutParams.width = Math.round(filterPanelContainer.getHeight() * 0.3).toInt()
            val nameView = itemView.findViewById<TextView>(R.id.textView)
            iconView.setImageBitmap(loadResourceBitmap(borderIconIds[i]))
            nameView.text = getText(borderNameIds[i])
            nameView.setTextColor(resources.getColor(R.color.seek_Hue))
            // Every border item shares panelClickListener, so each gets a distinct id of 11200 +
            // i; border 3, for example, becomes 11203.
            itemView.id = 11200 + i
            itemView.setOnClickListener(panelClickListener)
            // Borders 0 and 12 are still built but hidden, so the remaining items keep positions
            // and ids that match their array indices.
            if (i == 0 || i == 12) { itemView.visibility = View.GONE }
            borderListLayout.addView(itemView)
        }
    }

    /**
     * Builds two detached panels, each with a label and nine adjustment buttons, all wired to
     * adjustClickListener. The first button of each panel is kept in adjustFirstIcon or
     * adjustSecondIcon. Its tag holds a drawable id: the active drawable for panel one and the
     * inactive one for panel two.
     */
    private fun buildAdjustPanels() {
        val inflater: LayoutInflater = LayoutInflater.from(this)
        // Both panels receive this same LayoutParams instance, so changing it later affects both.
        var layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.weight = 3f

        adjustPanelOne = LinearLayout(this)
        adjustPanelOne.layoutParams = layoutParams
        adjustPanelOne.setBackgroundColor(this.getResources().getColor(R.color.camera_change_bar))
        adjustPanelOne.gravity = Gravity.CENTER
        val panelOneView: View = inflater.inflate(R.layout.camera_edit_adjust_layout, adjustPanelOne, false)
        val controlContainerOne: LinearLayout = panelOneView.findViewById(R.id.EffectControlContainer)
        adjustLabelOne = panelOneView.findViewById(R.id.AdjustControlSwitch)
        adjustLabelOne.setTextColor(this.getResources().getColor(R.color.white))
        adjustLabelOne.setOnClickListener(adjustClickListener)
        // Each button gets a fixed R.id, so the shared adjustClickListener receives views it can
        // tell apart.
        for (i in 1..9) {
            val btn: ImageView = ImageView(this)
            when (i) {
                1 -> {
                    btn.setTag(R.drawable.btn_camera_edit_adjust_function_active)
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_intensity_active_hd)
                    btn.id = R.id.adjust_intensity
                    adjustFirstIcon = btn
                }
                2 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_saturation_inactive_hd)
                    btn.id = R.id.adjust_Saturation
                }
                3 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_fade_inactive_hd)
                    btn.id = R.id.adjust_Fade
                }
                4 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_highlight_inactive_hd)
                    btn.id = R.id.adjust_Highlight
                }
                5 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_shadows_inactive_hd)
                    btn.id = R.id.adjust_Shadow
                }
                6 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_vignette_inactive_hd)
                    btn.id = R.id.adjust_Vignette
                }
                7 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_sharpen_inactive_hd)
                    btn.id = R.id.adjust_Sharpen
                }
                8 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_shifttilt_inactive_hd)
                    btn.id = R.id.adjust_TiltShift
                }
                9 -> {
                    btn.setImageResource(2131232055)
                    btn.id = R.id.adjust_ShadowColor
                }
            }
            btn.setOnClickListener(adjustClickListener)
            controlContainerOne.addView(btn)
        }
        adjustPanelOne.addView(panelOneView)

        adjustPanelTwo = LinearLayout(this)
        adjustPanelTwo.layoutParams = layoutParams
        adjustPanelTwo.setBackgroundColor(this.getResources().getColor(R.color.camera_change_bar))
        adjustPanelTwo.gravity = Gravity.CENTER
        val panelTwoView: View = inflater.inflate(R.layout.camera_edit_adjust_layout, adjustPanelTwo, false)
        val controlContainerTwo: LinearLayout = panelTwoView.findViewById(R.id.EffectControlContainer)
        adjustLabelTwo = panelTwoView.findViewById(2131302110)
        adjustLabelTwo.setTextColor(this.getResources().getColor(R.color.white))
        adjustLabelTwo.setOnClickListener(adjustClickListener)
        for (i in 1..9) {
            val btn: ImageView = ImageView(this)
            when (i) {
                1 -> {
                    btn.setTag(R.drawable.btn_camera_edit_adjust_function_inactive)
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_warmth_inactive_hd)
                    btn.id = R.id.adjust_Warmth
                    adjustSecondIcon = btn
                }
                2 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_brightness_inactive_hd)
                    btn.id = R.id.adjust_Brightness
                }
                3 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_contrast_inactive_hd)
                    btn.id = R.id.adjust_Contrast
                }
                4 -> {
                    btn.setImageResource(2131232063)
                    btn.id = R.id.adjust_ColorShadows
                }
                5 -> {
                    btn.setImageResource(2131232065)
                    btn.id = R.id.adjust_ColorHighlights
                }
                6 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_tilt_inactive_hd)
                    btn.id = R.id.adjust_ZoomPaint
                }
                7 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_smooth_inactive_hd)
                    btn.id = R.id.adjust_SkinSmooth
                }
                8 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_unsharp_mask_inactive_hd)
                    btn.id = R.id.adjust_Unsharp
                }
                9 -> {
                    btn.setImageResource(R.drawable.btn_camera_edit_adjust_fullframe_inactive_hd)
                    btn.id = R.id.adjust_Fullframe
                }
            }
            btn.setOnClickListener(adjustClickListener)
            controlContainerTwo.addView(btn)
        }
        adjustPanelTwo.addView(panelTwoView)
    }

    /**
     * Builds the seek bar panel and routes each value. In secondary mode, 75 becomes
     * setFilter(activeFilterKey, 0.75) and is stored as 0.75 in filterValues. Otherwise the raw
     * value, e.g. -30 on the -100..100 range, goes to setNamedFloat and is stored as-is in
     * controlValues. Each change requests one redraw.
     */
    private fun buildSeekBarPanel() {
        val inflater = LayoutInflater.from(this)
        seekBarPanelView = inflater.inflate(R.layout.camera_edit_seekbar_layout, null)
        intensitySeekBar = seekBarPanelView.findViewById(R.id.customSeekbar)
        intensitySeekBar.setRange(0f, 100f)
        intensitySeekBar.setOnValueChanged(object : FilterControlSeekBar.OnValueChangeListener {
            override fun onValueChanged(value: Float) {
                if (!isSecondaryMode) {
                    filterRenderer.setNamedFloat(activeControlKey, value)
                    controlValues[activeControlKey] = value
                    if (activeControlKey == "autoEnhance") { autoEnhanceValue = value }
                } else {
                    filterRenderer.setFilter(activeFilterKey, value / 100f)
                    filterValues[activeFilterKey] = value / 100f
                }
                glSurface.requestRender()
            }
        })
        // Both option rows and both icons report to panelClickListener, the same listener used by
        // the default panel.
        seekBarOptionOne = seekBarPanelView.findViewById(R.id.OptionOne)
        seekBarOptionOne.setOnClickListener(panelClickListener)
        seekBarOptionTwo = seekBarPanelView.findViewById(R.id.OptionTwo)
        seekBarOptionTwo.setOnClickListener(panelClickListener)
        seekBarContainer = LinearLayout(this)
        val iconView = inflater.inflate(R.layout.camera_edit_seekbar_item_layout, seekBarContainer, false)
        seekBarIconLeft = iconView.findViewById(R.id.OptionOneIcon)
        // The icons' layout ids are replaced with btn_confirm_edit and btn_cancel_edit, so
        // panelClickListener sees those ids for them.
        seekBarIconLeft.id = R.id.btn_confirm_edit
        seekBarIconLeft.setOnClickListener(panelClickListener)
        seekBarIconRight = iconView.findViewById(R.id.OptionTwoIcon)
        seekBarIconRight.id = R.id.btn_cancel_edit
        seekBarIconRight.setOnClickListener(panelClickListener)
        // seekBarContainer gets weight 7 and holds the icon row. This method does not attach it to
        // any parent.
        val iconParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        iconParams.gravity = Gravity.BOTTOM
        iconParams.weight = 7f
        seekBarContainer.layoutParams = iconParams
        seekBarContainer.orientation = LinearLayout.HORIZONTAL
        seekBarContainer.addView(iconView)
    }
    //endregion

    private fun setupTitleBar() {
        titleBar = findViewById(R.id.title_bar)
        titleBar.setBackgroundResource(R.drawable.bg_ming_blue)
        titleText = findViewById<TextView>(R.id.tvActionBarTitle)
        titleText.text = getString(R.string.FilterTitle)
        titleText.setTextColor(-1)
        backButton = findViewById(R.id.btnGoBack)
        backButton.setImageResource(R.drawable.btn_back_with_description)
        backButton.visibility = View.VISIBLE
        // Back and done are handled by listener classes that receive this activity.
        backButton.setOnClickListener(ReturnButtonClickListener(this))
        doneButton = findViewById(R.id.btn_terminate_edit)
        doneButton.text = getString(R.string.romms_function_complete)
        doneButton.setTextColor(-1)
        doneButton.visibility = View.VISIBLE
        doneButton.setOnClickListener(NextButtonClickListener(this))
    }

    // Holding the preview shows the unfiltered image, releasing restores the edits
    private var glTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        // Returning true consumes the press, so the ACTION_UP that restores the edits is delivered
        // to this view. Down posts message 2 and up posts message 3.
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    uiHandler.sendEmptyMessage(2)
                }
                MotionEvent.ACTION_UP -> {
                    uiHandler.sendEmptyMessage(3)
                }
            }
            return true
        }
    }

    /**
     * Captures the render and writes it as a quality-95 JPEG to the media folder, plus a 640 by
     * 640 thumbnail named with a THUMBNAIL_ prefix. It then opens CameraPostActivity for result 1,
     * copies the full image to Pictures, and posts message 4 to upload both names. A failed
     * gallery copy only shows a toast; any other exception ends the save silently.
     */
    private fun saveAndShare() {
        if (isProgressPending) { isProgressPending = false; try { progressDialog2!!.dismiss() } catch (e: Exception) {} }
        if (shouldSave) {
            shouldSave = false
            // The capture is taken while shouldSave is already cleared, so a second callback
            // cannot start a parallel save.
            filteredBitmap = filterRenderer.captureBitmap()
            // When message 8 runs, it shows filteredBitmap if that is still non-null and hides the
            // GL surface.
            uiHandler.sendEmptyMessage(8)
            val fileName = Singleton.generateUniqueFileName("jpg")
            try {
                val fullPath: String = Singleton.getInstance().getMediaDir() + fileName
                val fos: FileOutputStream? = FileOutputStream(fullPath)
                filteredBitmap!!.compress(Bitmap.CompressFormat.JPEG, 95, fos)
                fos!!.close()

                // createScaledBitmap always outputs exactly 640 by 640, whatever the size of the
                // capture.
                val thumbnail: Bitmap? = Bitmap.createScaledBitmap(filteredBitmap!!, 640, 640, true)
                val thumbPath: String = Singleton.getInstance().getMediaDir() + "THUMBNAIL_" + fileName
                val fos2 = FileOutputStream(thumbPath)
                thumbnail!!.compress(Bitmap.CompressFormat.JPEG, 95, fos2)
                fos2.close()
                thumbnail.recycle()

                // Queued through uiHandler, so the dismiss runs on the handler's thread after the
                // current work there.
                uiHandler.post(object : Runnable {
                    override fun run() { progressDialog2?.dismiss() }
                })
                resultPending = true
                val intent = Intent()
                intent.setClass(this@CameraFilterViewController, CameraPostActivity::class.java)
                intent.putExtra("file", fullPath)
                intent.putExtra("file2", thumbPath)
                intent.putExtra("name", fileName)
                intent.putExtra("name2", "THUMBNAIL_" + fileName)
                intent.putExtra("filter", true)
                // Request code 1 brings the result back to onActivityResult, which finishes this
                // screen on codes 2 and 3.
                startActivityForResult(intent, 1)

                val galleryFile: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/" + fileName
                try {
                    val galleryFos = FileOutputStream(galleryFile)
                    filteredBitmap!!.compress(Bitmap.CompressFormat.JPEG, 95, galleryFos)
                    galleryFos.close()
                } catch (e: Exception) {
                    LogDog.getInstance().logThrowable(e)
                    uiHandler.post(object : Runnable {
                        override fun run() { ToastCompat.makeFromText(this@CameraFilterViewController, getString(R.string.ToastWtitePermissionErrorMessage), Toast.LENGTH_SHORT).show() }
                    })
                }

                // The file name travels in the message data so message 4 can rebuild both the full
                // and the THUMBNAIL_ names.
                val uploadBundle = Bundle()
                uploadBundle.putString("name", fileName)
                val uploadMsg = Message()
                uploadMsg.what = 4
                uploadMsg.setData(uploadBundle)
                uiHandler.sendMessage(uploadMsg)
                filteredBitmap = null
            } catch (e: Exception) {}
        }
    }

    /**
     * Every filter starts at full strength 1.0 and every adjustment at 0. Message 3 replays each
     * controlValues entry through setNamedFloat, so these keys must be names the renderer accepts.
     */
    private fun initControlDefaults() {
        filterValues["NORMAL_FILTER"] = 1.0f
        filterValues["RICH_FILTER"] = 1.0f
        filterValues["WARM_FILTER"] = 1.0f
        filterValues["SOFT_FILTER"] = 1.0f
        filterValues["ROSE_FILTER"] = 1.0f
        filterValues["MORNING_FILTER"] = 1.0f
        filterValues["SUNSHINE_FILTER"] = 1.0f
        filterValues["SUNSET_FILTER"] = 1.0f
        filterValues["COOL_FILTER"] = 1.0f
        filterValues["FREEZE_FILTER"] = 1.0f
        filterValues["OCEAN_FILTER"] = 1.0f
        filterValues["DREAM_FILTER"] = 1.0f
        filterValues["VIOLET_FILTER"] = 1.0f
        filterValues["MELLOW_FILTER"] = 1.0f
        filterValues["BLEAK_FILTER"] = 1.0f
        filterValues["MEMORY_FILTER"] = 1.0f
        filterValues["PURE_FILTER"] = 1.0f
        filterValues["CALM_FILTER"] = 1.0f
        filterValues["AUTUMN_FILTER"] = 1.0f
        filterValues["FANTASY_FILTER"] = 1.0f
        filterValues["FREEDOM_FILTER"] = 1.0f
        filterValues["MILD_FILTER"] = 1.0f
        filterValues["PRAIRIE_FILTER"] = 1.0f
        filterValues["DEEP_FILTER"] = 1.0f
        filterValues["GLOW_FILTER"] = 1.0f
        filterValues["MEMOIR_FILTER"] = 1.0f
        filterValues["MIST_FILTER"] = 1.0f
        filterValues["VIVID_FILTER"] = 1.0f
        filterValues["CHILL_FILTER"] = 1.0f
        filterValues["PINKY_FILTER"] = 1.0f
        filterValues["ADVENTURE_FILTER"] = 1.0f
        controlValues["autoEnhance"] = 0.0f
        controlValues["brightness"] = 0.0f
        controlValues["contrast"] = 0.0f
        controlValues["autoEnhance"] = 0.0f
        controlValues["unsharpMask"] = 0.0f
        controlValues["skinSmooth"] = 0.0f
        controlValues["warmth"] = 0.0f
        controlValues["saturation"] = 0.0f
        controlValues["fade"] = 0.0f
        controlValues["highlights"] = 0.0f
        controlValues["shadows"] = 0.0f
        controlValues["vignette"] = 0.0f
        controlValues["sharpen"] = 0.0f
        controlValues["shadowsColorMapIndex"] = 0.0f
        controlValues["highlightsColorMapIndex"] = 0.0f
        controlValues["colorShadows"] = 0.0f
        controlValues["colorHighlights"] = 0.0f
        controlValues["tiltShiftMode"] = 0.0f
        controlValues["tiltShiftRadialCenterX"] = 0.0f
        controlValues["tiltShiftRadialCenterY"] = 0.0f
        controlValues["tiltShiftRadialRadius"] = 0.0f
        controlValues["tiltShiftLinearCenterX"] = 0.0f
        controlValues["tiltShiftLinearCenterY"] = 0.0f
        controlValues["tiltShiftLinearRadius"] = 0.0f
        controlValues["tiltShiftLinearAngle"] = 0.0f
    }

    /**
     * Restores the standard filter title, passing b on as the secondary flag.
     */
    fun refreshTitle(b: Boolean) {
        updateTitleState(b, getString(R.string.FilterTitle))
    }

    /**
     * The secondary state hides back and done with INVISIBLE, so the title bar keeps its layout
     * while a sub-panel is open.
     */
    fun updateTitleState(isSecondary: Boolean, title: String) {
        titleText.setText(title)
        if (isSecondary) { backButton.visibility = View.INVISIBLE; doneButton.visibility = View.INVISIBLE }
        else { backButton.visibility = View.VISIBLE; doneButton.visibility = View.VISIBLE }
    }

    /**
     * Replaces the tool area with the seek bar or the default panel. The range is set before the
     * value so the value is placed on the new scale: 0..100 for filter strength, or -100..100 for
     * adjustments, where 0 sits in the middle. The parameter only picks the range; the listener
     * routes by the field isSecondaryMode, which this method leaves unchanged, so callers must
     * keep both in step.
     */
    fun switchPanel(showSeekBar: Boolean, isSecondaryMode: Boolean, initialValue: Float) {
        filterPanelContainer.removeAllViews()
        if (showSeekBar) {
            filterPanelContainer.addView(seekBarPanelView)
            if (isSecondaryMode) {
                intensitySeekBar.setRange(0f, 100f)
            } else {
                intensitySeekBar.setRange(-100f, 100f)
            }
            intensitySeekBar.setValue(initialValue)
        } else {
            filterPanelContainer.addView(defaultPanelView)
        }
    }

    /**
     * Built by buildAdjustPanels after the first layout pass; that method does not attach them to
     * any parent.
     */
    lateinit var adjustPanelOne: LinearLayout
    lateinit var adjustPanelTwo: LinearLayout
    lateinit var adjustLabelTwo: TextView
    lateinit var adjustLabelOne: TextView
    private lateinit var toolIconTwo: ImageView
    lateinit var toolIconThree: ImageView
    lateinit var adjustFirstIcon: ImageView
    lateinit var adjustSecondIcon: ImageView
    lateinit var tiltView: TiltEffectDrawingView
    private var launchExtras: Bundle? = null
    var progressDialog2: ProgressDialog? = null
    /**
     * Created during construction on the main thread, so messages run there. 1 loads filter
     * previews, 2 shows the unedited image, 3 restores edits, 4 uploads a saved file, 5 shrinks
     * the GL layout, 7 posts the unfiltered original, and 8 swaps in a captured still.
     */
    var uiHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val fileDir = Singleton.getInstance().getMediaDir()
                    // For the key "RICH_FILTER", for example, the file read is <media
                    // dir>FILTER_PREVIEW_RICH_FILTER.jpg.
                    val basePath = fileDir + "FILTER_PREVIEW_"
                    for (key in filterPreviewViews.keys) {
                        filterPreviewViews[key]!!.setImageBitmap(loadFileBitmap(basePath + key + ".jpg"))
                    }
                    glSurface.x = 0f
                    filterListLayout.visibility = View.VISIBLE
                    progressDialog2?.dismiss()
                }
                2 -> {
                    // Parameters are reset and the neutral filter applied at 1.0, so the user sees
                    // the unedited photo while pressing.
                    filterRenderer.queueResetParameters()
                    filterRenderer.setFilter("NORMAL_FILTER", 1f)
                    glSurface.requestRender()
                }
                3 -> {
                    // The filter comes back at filterIntensity rather than at its filterValues
                    // entry, and only adjustments recorded in controlValues are replayed.
                    filterRenderer.setFilter(activeFilterKey, filterIntensity)
                    for (key in controlValues.keys) {
                        filterRenderer.setNamedFloat(key, controlValues[key]!!)
                        glSurface.requestRender()
                    }
                }
                4 -> {
                    val name = msg.getData().getString("name")
                    val files: ArrayList<String?> = ArrayList<String?>()
                    files.add(name)
                    files.add("THUMBNAIL_" + name)
                    // Uploads the full image and its thumbnail by name; both names must match the
                    // files saveAndShare wrote.
                    AppLogic.getInstance().uploadFiles(this@CameraFilterViewController, files)
                }
                // This only has an effect when onCreate enlarged the surface to 1080, and it
                // brings the layout back to the screen-width square.
                5 -> if (screenWidth < MyFilter.textureSize) {
                    glSurface.layoutParams.width = screenWidth
                    glSurface.layoutParams.height = screenWidth
                }
                // Posts the photo without filtering. CameraPostActivity is started with the launch
                // extras and filter=false, without waiting for a result. originalBitmap is written
                // to Pictures under the launch "name", both names are uploaded, and the screen
                // finishes. The launch extras must carry "file2" and "name" for this path.
                7 -> {
                    progressDialog2?.dismiss()
                    resultPending = true
                    val intent = Intent()
                    intent.setClass(this@CameraFilterViewController, CameraPostActivity::class.java)
                    intent.putExtra("file", launchExtras!!.getString("file"))
                    intent.putExtra("file2", launchExtras!!.getString("file2"))
                    intent.putExtra("name", launchExtras!!.getString("name"))
                    intent.putExtra("name2", "THUMBNAIL_" + launchExtras!!.getString("name"))
                    intent.putExtra("filter", false)
                    startActivity(intent)
                    try {
                        val outPath: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/" + launchExtras!!.getString("name")
                        val fos = FileOutputStream(outPath)
                        originalBitmap!!.compress(Bitmap.CompressFormat.JPEG, 95, fos)
                        fos.close()
                    } catch (e: Exception) {}
                    val uploadFiles: ArrayList<String?> = ArrayList<String?>()
                    uploadFiles.add(launchExtras!!.getString("name"))
                    uploadFiles.add("THUMBNAIL_" + launchExtras!!.getString("name"))
                    AppLogic.getInstance().uploadFiles(this@CameraFilterViewController, uploadFiles)
                    glSurface.onPause()
                    finish()
                }
                8 -> {
                    // The GL surface is hidden with alpha 0 rather than removed, and
                    // onActivityResult later sets its alpha back to 1.
                    if (filteredBitmap != null) { previewImage.setImageBitmap(filteredBitmap) }
                    glSurface.alpha = 0f
                }
            }
        }
    }
    var pendingKey: String = ""
    /**
     * Adjustment key to raw seek-bar value on the -100..100 scale; message 3 replays every entry.
     */
    var controlValues: MutableMap<String, Float> = mutableMapOf()
    /**
     * Filter key to strength on 0..1, stored as the seek-bar value divided by 100.
     */
    var filterValues: MutableMap<String, Float> = mutableMapOf()
    var autoEnhanceValue: Float = 0f
    var brightnessValue: Float = 0f
    var contrastValue: Float = 0f
    private var skinSmoothValue: Float = 0f
    private var unsharpMaskValue: Float = 0f
    private var saturationValue: Float = 0f
    private var fadeValue: Float = 0f
    private var highlightsValue: Float = 0f
    private var shadowsValue: Float = 0f
    private var vignetteValue: Float = 0f
    private var sharpenValue: Float = 0f
    private var warmthValue: Float = 0f
    private var tiltShiftCenterX: Float = 0f
    private var tiltShiftCenterY: Float = 0f
    private var tiltShiftRadius: Float = 0f
    private var tiltShiftAngle: Float = 0f
    private var colorShadowsValue: Float = 0f
    private var colorHighlightsValue: Float = 0f
    private var shadowsColorIndex: Float = 0f
    private var highlightsColorIndex: Float = 0f
    private var tiltShiftModeValue: Float = 0f

    var isAdjusting: Boolean = false
    /**
     * Shared by the three option rows, every border item, and the seek bar's options and icons; it
     * is created with this activity.
     */
    var panelClickListener: View.OnClickListener = CameraFilterClickListener(this)
    /**
     * Shared by all 18 adjust buttons and both adjust-panel labels.
     */
    var adjustClickListener: View.OnClickListener = FilterButtonClickListener(this)
    /**
     * Set to true right before CameraPostActivity is opened on both the save path and the
     * unfiltered path.
     */
    var resultPending: Boolean = true
    /**
     * Mode, center, radius and angle go to the renderer's setTiltShift unchanged.
     */
    interface TiltEventListener { fun onTilt(mode: Int, centerX: Float, centerY: Float, radius: Float, angle: Float) }
    interface RenderEventListener {
        fun onPermissionNeeded()
        fun onRenderReady()
    }
    var tiltEventListener: TiltEventListener = object : TiltEventListener {
        override fun onTilt(mode: Int, centerX: Float, centerY: Float, radius: Float, angle: Float) {
            filterRenderer.setTiltShift(mode, centerX, centerY, radius, angle)
            glSurface.requestRender()
        }
    }
    /**
     * True routes seek-bar values to filter strength and false routes them to the adjustment named
     * by activeControlKey.
     */
    var isSecondaryMode: Boolean = false
    var pendingCount: Int = 0
    var selectedIndex: Int = 0
}
