/*
 * Shows one decorative sticker over this view's area that the user can drag, pinch to a scale
 * between 0.8 and 1.0, type text into, or close, and reports its state to a DecoStickerContract
 * presenter. Callers choose a style and type through updateSticker or its wrappers.
 * setupDecoSticker then loads the presenter's template as an animation, an image or a fallback
 * drawable, and applies its text colour. Type 1 swaps the text field for a progress icon, bar and
 * title filled from the model's extra data. Dragging moves the sticker by scrolling this view's
 * content. Each style change and each touch end saves one model with the text, relative center
 * position and scale through the presenter.
 */
package com.ixberel.media17.modules.decosticker.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.LayoutDecoStickerBinding
import com.ixberel.media17.modules.common.ui.AutoFitEditText
import com.ixberel.media17.modules.decosticker.helper.DecoStickerHelper
import com.ixberel.media17.modules.decosticker.interfaces.DecoStickerCompleteListener
import com.ixberel.media17.modules.decosticker.interfaces.DecoStickerContract
import com.ixberel.media17.modules.decosticker.model.DecoStickerModel
import com.ixberel.media17.modules.decosticker.model.ExtraModel
import com.ixberel.media17.modules.decosticker.model.PosModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView
import kotlin.math.abs
import kotlin.math.roundToInt

class DecoStickerView : FrameLayout, View.OnClickListener {
    internal lateinit var stickerLayout: ConstraintLayout
    internal lateinit var editText: AutoFitEditText
    private lateinit var animationContainer: FrameLayout
    private lateinit var closeButton: ImageButton
    private lateinit var stickerImageView: ImageView
    private lateinit var hintText: TextView
    private lateinit var tipView: View
    private lateinit var progressIcon: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressTitle: TextView
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    /**
     * Pinch scale applied to stickerLayout on both axes. ScaleGestureListener keeps it within
     * 0.8..1.0, and it is stored in each saved model.
     */
    private var currentScale = 1.0F
    /**
     * Sticker type: 1 selects the progress layout and any other value the text layout. It is set
     * before setupDecoSticker runs, because that method reads it to choose the image.
     */
    internal var currentType = 0

    private var isEditable = false

    /**
     * Style currently shown, or -1 when none. setupDecoSticker skips work when asked for this same
     * style, and updateSticker saves only when the style changes.
     */
    private var mDecoStickerStyle = -1
    var presenter: DecoStickerContract.DecoStickerPresenter? = null
        private set

    /**
     * Lets updateSticker load the stored text setting into editText only on its first call, so
     * later calls keep what the user typed.
     */
    private var isNeedInitSettingText = true

    /**
     * After the presenter saves, hands the saved list to
     * DecoStickerHelper.saveFirstStickerContent.
     */
    private val mOnCompleteListener = object : DecoStickerCompleteListener {
        override fun onComplete(decoStickerModels: List<DecoStickerModel>?) {
            DecoStickerHelper.saveFirstStickerContent(decoStickerModels)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Inflation must come first, because bindViews looks up the inflated children and
     * setupTouchListeners uses them.
     */
    private fun initView() {
        LayoutDecoStickerBinding.inflate(LayoutInflater.from(context), this, true)
        bindViews()
        setupTouchListeners()
    }

    private fun bindViews() {
        editText = findViewById(R.id.editText)
        closeButton = findViewById(R.id.btnClose)
        stickerLayout = findViewById(R.id.animationLayout)
        tipView = findViewById(R.id.hintTextView)
        stickerImageView = findViewById(R.id.ivSticker)
        animationContainer = findViewById(R.id.animationBg)
        hintText = findViewById(R.id.hintTipView)
        progressIcon = findViewById(R.id.progressStickerIcon)
        progressTitle = findViewById(R.id.progressTitle)
        progressBar = findViewById(R.id.progressBar)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        // One listener instance serves both views, so the drag state kept in the outer fields is
        // shared between them.
        val touchListener = DragTouchListener()
        stickerLayout.setOnTouchListener(touchListener)
        editText.setOnTouchListener(touchListener)
        stickerLayout.setOnClickListener(this)
        closeButton.setOnClickListener(this)

        // Hides the keyboard whenever the text field loses focus, which includes the clearFocus
        // call at the start of each touch.
        editText.onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    hideKeyboard()
                }
            }
        }

        scaleGestureDetector = ScaleGestureDetector(context, ScaleGestureListener())
    }

    fun setDecoStickerPresenter(presenter: DecoStickerContract.DecoStickerPresenter?) {
        this.presenter = presenter
    }

    fun setTipVisible(visible: Boolean) {
        hintText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showStickerModel(decoStickerModel: DecoStickerModel) {
        updateSticker(decoStickerModel.style, decoStickerModel.type, false, decoStickerModel)
    }

    fun showStyle(style: Int, type: Int) {
        updateSticker(style, type, false, null)
    }

    fun showSticker(decoStickerStyle: Int, tip: Boolean) {
        updateSticker(decoStickerStyle, 0, tip, null)
    }

    /**
     * The steps run in a fixed order. currentType is set before setupDecoSticker reads it, the
     * save runs while mDecoStickerStyle still holds the old style, and mDecoStickerStyle is
     * updated last so setupDecoSticker does not skip the new style. An exception is logged and the
     * remaining steps are skipped.
     */
    fun updateSticker(style: Int, type: Int, tip: Boolean, decoStickerModel: DecoStickerModel?) {
        currentType = type
        updateTypeVisibility(type)
        updateProgress(decoStickerModel)

        try {
            if (isNeedInitSettingText) {
                isNeedInitSettingText = false
                editText.setText(DecoStickerHelper.getStickerSetting())
            }

            // For example, moving from style 3 to style 5 saves a model tagged style 5 with the
            // current text, position and scale, while showing style 5 again saves nothing.
            if (mDecoStickerStyle != style) {
                saveSticker(style, type)
            }

            visibility = View.VISIBLE
            setupDecoSticker(style)
            stickerLayout.visibility = View.VISIBLE

            // the progress sticker never shows the tip view
            if (type != 1) {
                showTipView(tip)
            }

            mDecoStickerStyle = style
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            Logs.e(ex)
        }
    }

    /**
     * Builds a one-element list from the current text, relative position and scale and passes it
     * to the presenter. Does nothing when there is no presenter.
     */
    private fun saveSticker(decoStickerStyle: Int, type: Int) {
        val decoStickerPresenter = presenter ?: return

        try {
            val list = ArrayList<DecoStickerModel>()
            val model = DecoStickerModel()
            model.type = type
            model.style = decoStickerStyle
            model.content = editText.text.toString()
            model.pos = getCurrentStickPosModel()
            model.scale = currentScale
            list.add(model)
            decoStickerPresenter.saveStickers(list, mOnCompleteListener)
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            Logs.e(ex)
        }
    }

    /**
     * When shown, the tip hides itself after 5000 ms through a Handler on the calling thread's
     * looper. Each call posts its own delayed hide.
     */
    private fun showTipView(show: Boolean) {
        try {
            if (show) {
                tipView.visibility = View.VISIBLE
                Handler().postDelayed({
                    tipView.visibility = View.GONE
                }, 5000L)
            } else {
                tipView.visibility = View.GONE
            }
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            Logs.e(ex)
        }
    }

    /**
     * Returns the sticker's center as a fraction of this view's size, rounded to one decimal.
     * Window locations include this view's content scroll, so the result reflects any drag.
     * Example: this view 1000 px wide at window x 0 and the sticker 200 px wide at window x 240
     * give center 340, so 0.34, rounded to 0.3. On an exception the model keeps its defaults.
     */
    private fun getCurrentStickPosModel(): PosModel {
        val model = PosModel()

        try {
            val stickLoc = IntArray(2)
            stickerLayout.getLocationInWindow(stickLoc)

            val stickHalfWidth = stickerLayout.width / 2
            val stickHalfHeight = stickerLayout.height / 2

            val stickerCenterX = stickLoc[0] + stickHalfWidth
            val stickerCenterY = stickLoc[1] + stickHalfHeight

            val stickerViewLoc = IntArray(2)
            getLocationInWindow(stickerViewLoc)

            val targetX =
                (stickerCenterX - stickerViewLoc[0]).toFloat() / width.toFloat()
            val targetY =
                (stickerCenterY - stickerViewLoc[1]).toFloat() / height.toFloat()

            val roundX = (targetX * 10.0f).roundToInt() / 10.0f
            val roundY = (targetY * 10.0f).roundToInt() / 10.0f

            model.x = roundX
            model.y = roundY
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            Logs.e(ex)
        }

        return model
    }

    /**
     * Does nothing when the style is unchanged or the presenter has no template for it, and it
     * needs a non-null presenter. It uses an animation only when the template names one whose
     * files exist. Otherwise it uses the image URL, and failing that the fallback drawable.
     */
    internal fun setupDecoSticker(decoStickerStyle: Int) {
        if (mDecoStickerStyle == decoStickerStyle) return

        val decoStickerTemplateModel = presenter!!.getTemplate(decoStickerStyle)
        if (decoStickerTemplateModel == null) return

        stickerImageView.visibility = View.VISIBLE
        animationContainer.visibility = View.GONE

        if (!decoStickerTemplateModel.animationID.isNullOrEmpty() &&
            Singleton.getInstance().hasAnimationFile(decoStickerTemplateModel.animationID)
        ) {
            animationContainer.visibility = View.VISIBLE
            stickerImageView.visibility = View.GONE
            val animationDir =
                Singleton.getInstance().getAnimationsDir() + decoStickerTemplateModel.animationID + "/"

            // Posted so the AnimationView is built after stickerLayout has been measured and its
            // width and height are known.
            stickerLayout.post {
                try {
                    val animationView = AnimationView(
                        context,
                        12,
                        stickerLayout.width,
                        stickerLayout.height,
                        animationDir
                    )
                    animationView.setReplayTimes(-1)
                    // Clearing first keeps only one animation in the container.
                    animationContainer.removeAllViews()
                    animationContainer.addView(animationView)
                } catch (exception: Exception) {
                    LogDog.logThrowable(exception)
                }
            }
        } else if (!decoStickerTemplateModel.imageUrl.isNullOrEmpty()) {
            // Progress stickers load the loading drawable instead of the template URL.
            if (currentType == 1) {
                LoadImageExt.run {
                    stickerImageView.loadResourceWithPlaceholder(
                        R.drawable.progress_loading,
                        R.drawable.recgift
                    )
                }
            } else {
                LoadImageExt.loadUrlWithPlaceholderOnly(
                    stickerImageView,
                    decoStickerTemplateModel.imageUrl,
                    R.drawable.recgift
                )
            }
        } else {
            stickerImageView.setImageResource(R.drawable.recgift)
        }

        // Color.parseColor throws on a string it cannot parse. That exception is logged here, and
        // the previous colour stays.
        if (!decoStickerTemplateModel.textColor.isNullOrEmpty()) {
            try {
                editText.setTextColor(Color.parseColor(decoStickerTemplateModel.textColor))
            } catch (ex: Exception) {
                LogDog.logThrowable(ex)
                Logs.e(ex)
            }
        }
    }

    internal fun updateTypeVisibility(type: Int) {
        if (type == 1) {
            progressIcon.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            progressTitle.visibility = View.VISIBLE
            editText.visibility = View.GONE
        } else {
            progressIcon.visibility = View.GONE
            progressBar.visibility = View.GONE
            progressTitle.visibility = View.GONE
            editText.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the bar and title only for type 1 models. Without progress data the bar shows 0 and
     * the title is set to null.
     */
    internal fun updateProgress(model: DecoStickerModel?) {
        if (model == null) return
        if (model.type != 1) return
        var progress = 0
        model.extra?.progress?.let {
            progress = calcProgressPercent(it)
        }
        progressBar.progress = progress
        progressTitle.text = model.extra?.progress?.title
    }

    /**
     * Integer percent, for example min 0, max 200, current 50 gives 25. max equal to min gives 0.
     * Values outside min..max give results below 0 or above 100.
     */
    private fun calcProgressPercent(model: ExtraModel.ProgressModel): Int {
        if (model.max == model.min) return 0
        return (model.current - model.min) * 100 / (model.max - model.min)
    }

    /**
     * Disabling removes both touch listeners, which stops dragging and pinching, locks the text
     * field and hides the close button. Enabling sets only this view's own focus and click flags.
     */
    fun setEditable(editable: Boolean) {
        isEditable = editable
        if (!editable) {
            isFocusableInTouchMode = false
            isFocusable = false
            isClickable = false
            stickerLayout.setOnTouchListener(null)
            editText.setOnTouchListener(null)
            editText.hint = ""
            editText.isEnabled = false
            editText.isFocusable = false
            closeButton.visibility = View.GONE
            return
        }

        isFocusableInTouchMode = true
        isFocusable = true
        isClickable = true
    }

    val decoStickerLayout: View
        get() {
            return stickerLayout
        }

    fun clearText() {
        editText.setText("")
    }

    /**
     * Blanks the content of the presenter's first stored sticker and the text field. Does nothing
     * when there is no presenter or no stored list.
     */
    private fun clearContent() {
        val decoStickerPresenter = presenter ?: return

        decoStickerPresenter.stickers?.let {
            if (ArrayUtils.isCollectionNotEmpty(it)) {
                it[0].content = ""
                clearText()
            }
        }
    }

    /**
     * Saves the style and type currently shown, together with the current text, position and
     * scale.
     */
    fun saveCurrentSticker() {
        saveSticker(mDecoStickerStyle, currentType)
    }

    /**
     * Gives the presenter an empty list and forgets the style, so the next setupDecoSticker call
     * loads its template even for the style shown before.
     */
    private fun resetSticker() {
        val decoStickerPresenter = presenter ?: return

        val models = ArrayList<DecoStickerModel>()
        decoStickerPresenter.addStickers(models)
        animationContainer.removeAllViews()
        mDecoStickerStyle = -1
    }

    /**
     * Window coordinates of the sticker center before any drag. The scrollTo offsets are measured
     * from here.
     */
    private var dragOriginCenterX = 0.0F
    private var dragOriginCenterY = 0.0F
    private var dragStartRawX = 0.0F
    private var dragStartRawY = 0.0F
    /**
     * Set after the first touch ends so calculateDragBounds runs only once. Later window locations
     * already include the scroll offset and would shift the origin.
     */
    private var dropedSticker = false

    /**
     * Window coordinates the sticker center may reach while the whole sticker stays inside this
     * view.
     */
    private var dragMinX = 0
    private var dragMaxX = 0
    private var dragMinY = 0
    private var dragMaxY = 0

    /**
     * Distance in pixels the finger must move before a move counts as a drag. It is read from a
     * dimension on each touch.
     */
    private var dragTouchSlop = 0
    private var dragging = false
    /**
     * Set when a second finger touches. It blocks drag moves until the gesture ends, so a pinch
     * does not also move the sticker.
     */
    private var twoFingerDetecting = false

    /**
     * Close hides this view, blanks the stored and shown text, then resets the presenter's
     * stickers.
     */
    private fun onClickAction(view: View) {
        when (view.id) {
            R.id.btnClose -> {
                visibility = View.GONE
                clearContent()
                resetSticker()
            }
            R.id.rootLayout -> {
                editText.clearFocus()
                hideKeyboard()
            }
        }
    }

    override fun onClick(view: View) {
        onClickAction(view)
    }

    /**
     * 點黑 keyboard 要消失
     */
    private fun hideKeyboard() {
        context ?: return
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Does the reverse of getCurrentStickPosModel: it places the sticker center at the given
     * fraction of this view's size, clamped so the sticker stays inside. Example: width 1000,
     * sticker 200 and x 0.3 give left 200, while x 0.95 gives 850, clamped to 800. Both views must
     * be laid out, otherwise their widths are 0.
     */
    internal fun setupStickerPosition(pos: PosModel?) {
        pos ?: return

        try {
            val stickHalfWidth = stickerLayout.width / 2
            val stickHalfHeight = stickerLayout.height / 2

            val myWidth = width
            val myHeight = height

            var newStickLeft = pos.x * myWidth - stickHalfWidth
            var newStickTop = pos.y * myHeight - stickHalfHeight

            val minLeft = 0
            val maxLeft = myWidth - stickerLayout.width
            val minTop = 0
            val maxTop = myHeight - stickerLayout.height

            if (newStickLeft < minLeft) {
                newStickLeft = minLeft.toFloat()
            } else if (newStickLeft > maxLeft) {
                newStickLeft = maxLeft.toFloat()
            }

            if (newStickTop < minTop) {
                newStickTop = minTop.toFloat()
            } else if (newStickTop > maxTop) {
                newStickTop = maxTop.toFloat()
            }

            stickerLayout.x = newStickLeft
            stickerLayout.y = newStickTop
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            Logs.e(ex)
        }
    }

    /**
     * Records the sticker's current center and the range its center may take, in window
     * coordinates. Example: this view at window x 0, 1000 wide, with a sticker 200 wide gives an x
     * range of 100..900.
     */
    private fun calculateDragBounds() {
        val stickLoc = IntArray(2)
        stickerLayout.getLocationInWindow(stickLoc)

        val stickHalfWidth = stickerLayout.width / 2
        val stickHalfHeight = stickerLayout.height / 2

        dragOriginCenterX = (stickLoc[0] + stickHalfWidth).toFloat()
        dragOriginCenterY = (stickLoc[1] + stickHalfHeight).toFloat()

        val myLoc = IntArray(2)
        getLocationInWindow(myLoc)

        val myLeft = myLoc[0]
        val myTop = myLoc[1]

        dragMinX = myLeft + stickHalfWidth
        dragMinY = myTop + stickHalfHeight
        dragMaxX = myLeft + width - stickHalfWidth
        dragMaxY = myTop + height - stickHalfHeight
    }

    /**
     * Limits a raw x to dragMinX..dragMaxX so the sticker center stays in range.
     */
    private fun clampX(x: Float): Float {
        var newX = x
        if (newX < dragMinX) {
            newX = dragMinX.toFloat()
        }
        if (newX > dragMaxX) {
            newX = dragMaxX.toFloat()
        }
        return newX
    }

    /**
     * Applies the same limit as clampX to y.
     */
    private fun clampY(y: Float): Float {
        var newY = y
        if (newY < dragMinY) {
            newY = dragMinY.toFloat()
        }
        if (newY > dragMaxY) {
            newY = dragMaxY.toFloat()
        }
        return newY
    }

    /**
     * The scale is the value at gesture start plus or minus the span change divided by 500,
     * limited to 0.8 when shrinking and to 1.0 when growing. Example: base 1.0 and a span falling
     * from 400 to 300 give 0.8.
     */
    inner class ScaleGestureListener : ScaleGestureDetector.OnScaleGestureListener {
        private var mBaseScale = 1.0f

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val prevSpan = detector.previousSpan
            val currSpan = detector.currentSpan

            if (currSpan < prevSpan) {
                currentScale = mBaseScale - (prevSpan - currSpan) / 500.0f
                if (currentScale <= 0.8f) {
                    currentScale = 0.8f
                }
            } else {
                currentScale = mBaseScale + (currSpan - prevSpan) / 500.0f
                if (currentScale >= 1.0f) {
                    currentScale = 1.0f
                }
            }

            stickerLayout.scaleX = currentScale
            stickerLayout.scaleY = currentScale
            // Returning false keeps ScaleGestureDetector from updating its previous span, so the
            // previous span stays at the gesture's starting span. The difference above then covers
            // the whole gesture, which matches adding it to mBaseScale.
            return false
        }

        /**
         * Stores the final scale as the base for the next pinch.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            mBaseScale = currentScale
        }
    }

    /**
     * Two or more pointers go to the scale detector, and single-pointer touches drag. Down records
     * the start point, move scrolls this view once past the slop, and up or cancel saves the
     * sticker. Returning false lets each view's own click and text handling still run.
     */
    private inner class DragTouchListener : OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            if (event.pointerCount >= 2) {
                twoFingerDetecting = true
                return scaleGestureDetector.onTouchEvent(event)
            }

            dragTouchSlop = resources.getDimensionPixelSize(R.dimen.common_margin_bottom_x)

            tipView.visibility = View.GONE

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = false
                    editText.clearFocus()
                    hideKeyboard()
                    if (!dropedSticker) {
                        calculateDragBounds()
                    }
                    dragStartRawX = event.rawX
                    dragStartRawY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    if (twoFingerDetecting) return false

                    val clampedX = clampX(event.rawX)
                    val clampedY = clampY(event.rawY)

                    // scrollTo moves the content opposite to the scroll value, so scrolling by
                    // origin minus touch puts the sticker center on the clamped touch point.
                    // Example: origin 500 and finger at 650 give a scroll of -150, which moves the
                    // sticker 150 px right.
                    val scrollX = (dragOriginCenterX - clampedX).toInt()
                    val scrollY = (dragOriginCenterY - clampedY).toInt()

                    val deltaX = dragStartRawX - event.rawX
                    val deltaY = dragStartRawY - event.rawY

                    // The slop is measured from the raw down point, not the clamped point. Once
                    // exceeded, dragging stays on until the next down.
                    if (!dragging && (abs(deltaX) > dragTouchSlop || abs(deltaY) > dragTouchSlop)) {
                        dragging = true
                    }

                    if (dragging) {
                        scrollTo(scrollX, scrollY)
                    }
                    return false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Each touch end saves position and scale and lifts the pinch block.
                    dropedSticker = true
                    twoFingerDetecting = false
                    saveSticker(mDecoStickerStyle, currentType)
                }
            }

            return false
        }
    }
}
