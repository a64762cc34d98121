/*
 * Shows one decorative sticker over its parent, driven by a list of sticker models. Construction
 * inflates the layout, binds the child views, sets listeners and reads style templates from device
 * settings when the feature is enabled. setStickers posts to the UI thread and takes only the
 * first model. It switches between a text field and progress views by type, then resolves the
 * template for the model's style to pick an animation, an image or a plain background and a text
 * color. After the next layout pass it positions the scaled sticker. setInteractive separately
 * controls whether the view and its text field accept focus and touch.
 */
package com.ixberel.media17.modules.live.component.decosticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.core.extension.getLayoutInflater
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LayoutDecoStickerBinding
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.common.ui.AutoFitEditText
import com.ixberel.media17.modules.decosticker.model.DecoStickerModel
import com.ixberel.media17.modules.decosticker.model.DecoStickerTemplate
import com.ixberel.media17.modules.decosticker.model.ExtraModel
import com.ixberel.media17.modules.decosticker.model.PosModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

class DecoStickerViewerView : FrameLayout, View.OnClickListener {

    private var contentEditText: AutoFitEditText? = null
    private var closeButton: ImageButton? = null
    private var decoStickerLayout: ConstraintLayout? = null
    private var wrapperView: View? = null
    private var stickerImage: ImageView? = null

    private var nameView: TextView? = null
    private var progressIcon: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var progressTitle: TextView? = null
    private var animationContainer: FrameLayout? = null


    /**
     * Stays null unless loadTemplates finds the feature enabled; while null, findTemplate returns
     * null and setupDecoSticker draws nothing.
     */
    private var templates: List<DecoStickerTemplate?>? = null
    /**
     * Copied from the model in setStickers before setupDecoSticker runs, because the image branch
     * there reads it to choose between local resources and the template URL.
     */
    private var stickerType = 0
    /**
     * Starts at -1 and is compared against the requested style at the top of setupDecoSticker.
     */
    private var currentStyle = -1
    /**
     * Main dispatcher, used by fallBackToPicasso so image loading touches views on the UI thread.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Both constructors inflate and bind immediately, so child views exist before any public
     * method is called.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    private fun bindViews() {
        contentEditText = findViewById(R.id.content_edit_text)
        closeButton = findViewById(R.id.close_button)
        decoStickerLayout = findViewById(R.id.deco_sticker_layout)
        wrapperView = findViewById(R.id.wrapper_view)
        stickerImage = findViewById(R.id.sticker_image)
        animationContainer = findViewById(R.id.animation_container)
        nameView = findViewById(R.id.name_view)
        progressIcon = findViewById(R.id.progress_icon)
        progressTitle = findViewById(R.id.progress_title)
        progressBar = findViewById(R.id.progress_bar)
    }

    /**
     * Returns the first template whose style matches; null entries never match, and a null
     * template list or no match yields null.
     */
    private fun findTemplate(style: Int): DecoStickerTemplate? {
        templates?.forEach { decoStickerTemplate -> if (decoStickerTemplate?.style == style) return decoStickerTemplate }
        return null
    }

    /**
     * Percent of current between min and max, truncated, e.g. min 0, max 200, current 50 gives 25.
     * Multiplying before dividing keeps integer precision. max equal to min gives 0.
     */
    private fun calculateProgress(progressModel: ExtraModel.ProgressModel): Int = if (progressModel.max == progressModel.min) 0 else ((progressModel.current - progressModel.min) * 100) / (progressModel.max - progressModel.min)


    /**
     * Hides the keyboard using the text field's window token.
     */
    private fun hideKeyboard() {
        val context = context ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(contentEditText?.windowToken, 0)
    }

    /**
     * Templates come only from device settings and only while the deco sticker feature is enabled.
     */
    private fun loadTemplates() {
        val appLogic = AppLogic.getInstance()
        if (appLogic.isFeatureEnabled(FeatureModel.FeatureType.DECO_STICKER)) {
            templates = Setting.getDeviceSetting().getDecoStickerTemplates()
        }
    }

    /**
     * Order matters: inflation attaches the layout to this view so bindViews can find the
     * children, and listeners need those bound views.
     */
    private fun initialize() {
        val layoutInflater = getLayoutInflater()
        LayoutDecoStickerBinding.inflate(layoutInflater, this, true)
        bindViews()
        setListeners()
        loadTemplates()
    }

    @SuppressLint
    private fun setListeners() {
        decoStickerLayout?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
        // Losing focus on the text field closes the soft keyboard.
        contentEditText?.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) hideKeyboard()
        }

    }

    private fun setupDecoSticker(style: Int) {

        // Skips all template work when the requested style equals currentStyle.
        if (currentStyle == style) return


        // An unknown style leaves the image, animation and text color as they were.
        val decoStickerTemplate = findTemplate(style) ?: return
        // Defaults to the static image; the animation branch below swaps these.
        stickerImage?.visibility = View.VISIBLE
        animationContainer?.visibility = View.GONE

        // The animation is used only when the template names one and its file is already on the
        // device.
        if (!TextUtils.isEmpty(decoStickerTemplate.animationID) && Singleton.getInstance().hasAnimationFile(decoStickerTemplate.animationID)) {
            animationContainer?.visibility = View.VISIBLE
            stickerImage?.visibility = View.GONE


            val path: String = Singleton.getInstance().getAnimationsDir().toString() + decoStickerTemplate.animationID + "/"

            // Captured so the posted block sizes the animation from the layout as it was when
            // posted.
            val decoStickerLayout2 = decoStickerLayout

            // Posting defers creation until the layout has been measured, so width and height are
            // non-zero. Failures are logged and leave the container unchanged.
            decoStickerLayout?.post {
                try {
                    val animationView = AnimationView(context, 12, decoStickerLayout2!!.width, decoStickerLayout2.height, path)
                    animationView.setReplayTimes(-1)
                    animationContainer?.removeAllViews()
                    animationContainer?.addView(animationView)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }

        } else if (!TextUtils.isEmpty(decoStickerTemplate.imageUrl)) {
            // Type 1 is the progress sticker; it ignores the URL and loads the local progress
            // background, though it still needs a non-empty URL to reach here.
            if (stickerType == 1) {
                stickerImage?.let{
                    with(LoadImageExt) { it.loadResource(
                        R.drawable.deco_sticker_progress_bg,
                        R.drawable.deco_sticker_viewer_bg
                    ) }
                }
            } else {
                // Other types load the template URL, using the viewer background both as
                // placeholder and on error.
                stickerImage?.let {
                    with(LoadImageExt) { it.loadUrl(
                        decoStickerTemplate.imageUrl,
                        R.drawable.deco_sticker_viewer_bg,
                        R.drawable.deco_sticker_viewer_bg,
                        CustomScaleType.CenterInside
                    ) }
                }
            }
        } else {
            // With no usable animation and no URL, only the plain background is shown.
            stickerImage?.setImageResource(R.drawable.deco_sticker_viewer_bg)
        }

        // Accepts only a hash followed by six characters, e.g. "#FF8800". "#FFF" or "#80FF8800" is
        // logged and skipped, and "#GGGGGG" fails in parseColor and is caught. Either way the
        // previous color stays.
        if (!TextUtils.isEmpty(decoStickerTemplate.textColor)) {
            try {
                val textColor = decoStickerTemplate.textColor
                if (!textColor.startsWith("#") || 7 != decoStickerTemplate.textColor.length) {
                    LogDog.instance.withTag("DecoStickerViewerView").warn("wrong decoSticker text color!! decoStickerTemplate.name:" +decoStickerTemplate.name + ", textColor:" +decoStickerTemplate.textColor)
                } else {
                    contentEditText?.setTextColor(Color.parseColor(decoStickerTemplate.textColor))
                }
            } catch (e2: Exception) {
                LogDog.instance.logThrowable(e2)
                Logs.recordException(e2)
            }
        }
    }

    /**
     * Switches to the main dispatcher before loading; a null view does nothing.
     */
    private suspend fun fallBackToPicasso(imageView: ImageView?, imageUrl: String, defaultBg: Int) = withContext(dispatcher) {
        imageView?.run {
            LoadImageExt.loadUrlWithPlaceholder(
                this,
                imageUrl,
                defaultBg
            )
        }
    }

    /**
     * pos x and y are fractions of this view's size marking the sticker's center. The result is
     * clamped to keep the sticker inside. Example: parent width 1000, sticker 200, x 0.95 gives
     * 950 - 100 = 850, above maxX 800, so 800. The unscaled layout size is used even when a scale
     * is set.
     */
    private fun setupStickerPosition(posModel: PosModel?) {
        if (posModel ==null) return
        try {
            val decoSticker = decoStickerLayout
            decoSticker ?: return
            val offsetX = decoSticker.width / 2
            val offsetY = decoSticker.height /2
            val parentWidth = width
            val parentHeight = height

            var newX: Float = parentWidth * posModel.x - offsetX
            var newY: Float = parentHeight * posModel.y - offsetY

            val maxX: Int = parentWidth - decoSticker.width
            val maxY: Int = parentHeight - decoSticker.height

            if (newX < 0) newX = 0f else if (newX > maxX) newX = maxX.toFloat()

            if (newY < 0) newY = 0f else if (newY > maxY) newY = maxY.toFloat()

            decoSticker.setX(newX)
            decoSticker.setY(newY)

        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Only type 1 updates progress; a missing extra or progress gives 0 and an empty title.
     */
    private fun updateProgress(decoStickerModel: DecoStickerModel?) {
        decoStickerModel?:return
        if(decoStickerModel.type == 1) {
            val progress = decoStickerModel.extra?.progress?.let { calculateProgress(it) } ?: 0
            progressBar?.progress = progress

            progressTitle?.text = decoStickerModel.extra?.progress?.title ?: ""
        }
    }

    /**
     * Type 1 shows the progress views and hides the text field; any other type does the reverse.
     */
    private fun updateTypeVisibility(type: Int) {
        if (type == 1) {// progress sticker
            progressIcon?.visibility = View.VISIBLE
            progressBar?.visibility = View.VISIBLE
            progressTitle?.visibility = View.VISIBLE
            contentEditText?.visibility = View.GONE
        } else {
            progressIcon?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            progressTitle?.visibility = View.GONE
            contentEditText?.visibility = View.VISIBLE
        }
    }

    /**
     * A null list changes nothing; an empty list or a null first element hides this whole view.
     * Only the first model is shown.
     */
    fun setStickers(decoStickers: List<DecoStickerModel>?) {
        try {
            if (decoStickers != null) {
                // The try only guards scheduling; exceptions thrown inside the posted block are
                // not caught here.
                post {
                    val decoSticker = decoStickers.getOrNull(0)
                    if (decoSticker != null) {
                        setVisibility(View.VISIBLE)
                        contentEditText?.setText(decoSticker.content)
                        // Must be set before setupDecoSticker, which reads stickerType.
                        stickerType = decoSticker.type
                        updateTypeVisibility(stickerType)
                        setupDecoSticker(decoSticker.style)
                        updateProgress(decoSticker)
                        decoStickerLayout?.scaleX = decoSticker.scale
                        decoStickerLayout?.scaleY = decoSticker.scale
                        // The inner post waits for layout so the position uses measured sizes. The
                        // sticker becomes visible only after it is placed. If the layout is null,
                        // the whole view is hidden.
                        decoStickerLayout?.post {
                            setupStickerPosition(decoSticker.pos)
                            decoStickerLayout?.visibility = View.VISIBLE
                        } ?: setVisibility(View.GONE)
                    } else {
                        setVisibility(View.GONE)
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Exposes the inner sticker layout; null only if the layout lacks that id.
     */
    fun getDecoStickerLayout(): View? = decoStickerLayout

    // Consumes clicks on the sticker and the close button.
    override fun onClick(v: View) {
    }

    @SuppressLint
    fun setInteractive(canChat: Boolean) {
        // Disabling clears focus and click on this view, removes touch listeners, empties the
        // hint, disables the text field and hides the close button.
        if (!canChat) {
            isFocusableInTouchMode = false
            isFocusable = false
            isClickable = false
            decoStickerLayout?.setOnTouchListener(null)
            contentEditText?.setOnTouchListener(null)
            contentEditText?.hint = ""
            contentEditText?.isEnabled = false
            contentEditText?.isFocusable = false
            closeButton?.visibility = View.GONE
        } else {
            // Enabling restores focus and click on this view only; the text field and close button
            // keep their disabled state.
            isFocusableInTouchMode = true
            isFocusable = true
            isClickable = true
        }
    }

    companion object {}
}
