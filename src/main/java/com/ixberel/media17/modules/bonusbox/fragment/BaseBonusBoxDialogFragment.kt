/*
 * Shows a bonus-box popup dialog whose title, two buttons, background and header images and
 * embedded content view are all driven by LiveData from a shared view model. onCreateView inflates
 * the binding and caps its height at 80% of the screen height. It then registers the observers,
 * wires the buttons and calls the subclass hook init(), in that order. onStart sizes the window to
 * 85% of the screen width. For each button, the style observer builds a normal and a pressed
 * GradientDrawable and stores them in fields; the touch listeners swap these in on press and
 * release.
 */
package com.ixberel.media17.modules.bonusbox.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResourceWithPlaceholder
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl
import com.ixberel.media17.databinding.DialogBonusBoxFragmentBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.bonusbox.viewmodel.BaseBonusBoxDialogViewModel
import com.ixberel.media17.modules.bonusbox.viewmodel.ButtonStyle
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

open class BaseBonusBoxDialogFragment : BaseDialogFragment() {

    companion object {
        const val BUNDLE_BONUS_BOX_RED_ENVELOP = "BUNDLE_BONUS_BOX_RED_ENVELOP"
        const val BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL = "BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL"
    }

    /**
     * Assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewBinding: DialogBonusBoxFragmentBinding

    /**
     * Set in onCreateView and read again in onStart for the window width, so onStart relies on the
     * view having been created.
     */
    protected lateinit var displayMetrics: DisplayMetrics
    /**
     * Fraction of screen height used as the root's maxHeight; a 2000px-tall screen gives a 1600px
     * cap.
     */
    private val maxHeightRatio = 0.8f

    /**
     * Read once on first access and cached; null when there are no arguments or the key is absent.
     */
    protected val redEnvelopeInfoModel by lazy {
        arguments?.getParcelable<RedEnvelopeInfoModel>(
            BUNDLE_BONUS_BOX_RED_ENVELOP
        )
    }

    protected val redEnvelopeResult by lazy {
        arguments?.getParcelable<RedEnvelopeResultModel>(
            BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL
        )
    }

    /**
     * Resolved through Koin and scoped to this fragment.
     */
    protected val viewModel: BaseBonusBoxDialogViewModel by viewModel()

    private fun initObserver() {
        viewModel.run {
            // Each observer makes its view visible only when a value arrives, so parts the view
            // model never posts keep the layout's own visibility.
            title.observe(viewLifecycleOwner) {
                viewBinding.dialogTitle.setVisible(true)
                viewBinding.dialogTitle.text = it
            }

            secondaryText.observe(viewLifecycleOwner) {
                viewBinding.rightButton.setVisible(true)
                viewBinding.rightButton.text = it
            }

            secondaryStyle.observe(viewLifecycleOwner) { style ->
                rightBackground = buildRightDrawable(style, true)
                // The pressed drawable is built from the same style, differing only in fill alpha.
                rightPressedBackground = buildRightDrawable(style, false)

                // Both drawables must exist. A missing backgroundColor or an unparsable color
                // makes the builder return null, and the button then falls back to the resource
                // background with cleared fields.
                if (rightBackground != null && rightPressedBackground != null) {
                    viewBinding.rightButton.let {
                        it.setTextColor(Color.parseColor(style.textColor))
                        it.background = rightBackground
                    }
                } else {
                    clearRightButtonBackground()
                }
            }

            // Disables rather than hides: false leaves the button on screen at 30% alpha and
            // ignores taps.
            secondaryVisible.observe(viewLifecycleOwner) { isVisible ->
                viewBinding.rightButton.isEnabled = isVisible
                viewBinding.rightButton.alpha = if (isVisible) 1f else 0.3f
            }

            content.observe(viewLifecycleOwner) {
                viewBinding.leftButton.setVisible(true)
                viewBinding.leftButton.text = it
            }

            primaryStyle.observe(viewLifecycleOwner) { style ->
                leftBackground = buildLeftDrawable(style, true)
                leftPressedBackground = buildLeftDrawable(style, false)

                if (leftBackground != null && leftPressedBackground != null) {
                    viewBinding.leftButton.let {
                        it.setTextColor(Color.parseColor(style.textColor))
                        it.background = leftBackground
                    }
                } else {
                    clearLeftButtonBackground()
                }
            }

            primaryVisible.observe(viewLifecycleOwner) { isVisible ->
                viewBinding.leftButton.isEnabled = isVisible
                viewBinding.leftButton.alpha = if (isVisible) 1f else 0.3f
            }

            // Each emission appends another child to dialogContent; earlier views are not removed.
            anchorView.observe(viewLifecycleOwner) {
                viewBinding.dialogContent.setVisible(true)
                viewBinding.dialogContent.addView(it)
            }

            // first is the image URL and second serves as both placeholder and error resource; if
            // loading throws, the fixed bb_day_bg resource is shown instead.
            iconPair.observe(viewLifecycleOwner) {
                try {
                    viewBinding.ivBackground.loadUrl(it.first, it.second, it.second)
                    viewBinding.ivBackground.setVisible(true)
                } catch (e: Exception) {
                    viewBinding.ivBackground.loadResourceWithPlaceholder(R.drawable.bb_day_bg, R.drawable.bb_day_bg)
                    viewBinding.ivBackground.setVisible(true)
                }
            }

            // A failure here hides the background instead of substituting another image.
            iconResId.observe(viewLifecycleOwner) {
                try {
                    viewBinding.ivBackground.loadResourceWithPlaceholder(it, it)
                    viewBinding.ivBackground.setVisible(true)
                } catch (e: Exception) {
                    viewBinding.ivBackground.setVisible(false)
                }
            }

            // The message value is loaded as an image URL into the header icon, with the countdown
            // background as placeholder and error image.
            message.observe(viewLifecycleOwner) {
                try {
                    viewBinding.ivHaedIcon.loadUrl(it, R.drawable.bb_day_count_down_bg, R.drawable.bb_day_count_down_bg)
                    viewBinding.ivHaedIcon.setVisible(true)
                } catch (e: Exception) {
                    viewBinding.ivHaedIcon.setVisible(false)
                }
            }

        }
    }

    /**
     * Shown by the touch listener on release (normal) and on press (pressed); while null, touches
     * leave the current background alone.
     */
    private var leftBackground: GradientDrawable? = null
    private var leftPressedBackground: GradientDrawable? = null

    /**
     * Pressed fill alpha for the left button: 255 * 0.12 = 30.6, truncated to 30.
     */
    private val leftAlphaRatio = 0.12f

    /**
     * Clearing both fields also stops the touch listener from replacing the fallback background.
     */
    private fun clearLeftButtonBackground() {
        viewBinding.leftButton.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bonus_box_item_new_bg)
        leftBackground = null
        leftPressedBackground = null
    }

    /**
     * Normal state uses alpha 0, so the fill is fully transparent and only the optional 1px stroke
     * shows; pressed state uses alpha 30. The let returns null when backgroundColor is null, and
     * any parse exception also yields null.
     */
    private fun buildLeftDrawable(style: ButtonStyle, isNormal: Boolean): GradientDrawable? {
        return try {
            val d: GradientDrawable = GradientDrawable()
            val alpha =
                if (isNormal) 0 else (255 * leftAlphaRatio).toInt()
            style.backgroundColor?.let {
                d.setColor(ColorUtils.setAlphaComponent(Color.parseColor(it), alpha))
                d.shape = GradientDrawable.RECTANGLE
                d.cornerRadius = 12f
                style.strokeColor?.let {
                    d.setStroke(1, Color.parseColor(it))
                }
                d
            }
        } catch (e: Exception) {
            null
        }
    }


    private var rightBackground: GradientDrawable? = null
    private var rightPressedBackground: GradientDrawable? = null

    /**
     * Pressed fill alpha for the right button: 255 * 0.88 = 224.4, truncated to 224.
     */
    private val rightAlphaRatio = 0.88f

    private fun clearRightButtonBackground() {
        viewBinding.rightButton.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.waiting_btn_bg)
        rightBackground = null
        rightPressedBackground = null
    }

    /**
     * Mirror of buildLeftDrawable, but the normal state is fully opaque (255) and pressing
     * slightly lightens it to 224.
     */
    private fun buildRightDrawable(style: ButtonStyle, isNormal: Boolean): GradientDrawable? {
        return try {
            val d = GradientDrawable()
            val alpha =
                if (isNormal) 255 else (255 * rightAlphaRatio).toInt()
            style.backgroundColor?.let {
                d.setColor(ColorUtils.setAlphaComponent(Color.parseColor(it), alpha))
                d.shape = GradientDrawable.RECTANGLE
                d.cornerRadius = 12f
                style.strokeColor?.let {
                    d.setStroke(1, Color.parseColor(it))
                }
                d
            }
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Subclass hook, called last in onCreateView after observers and button actions are in place.
     */
    open fun init() {}

    @SuppressLint("ClickableViewAccessibility")
    private fun initAction() {
        // The left button reports dismiss to the view model, while the right one reports cancel.
        viewBinding.leftButton.clicks {
            viewModel.notifyDismiss()
        }
        // Only ACTION_DOWN and ACTION_UP swap backgrounds. Returning false lets the view's own
        // touch handling, including click detection, still run.
        viewBinding.leftButton.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    leftPressedBackground?.let { view.background = it }
                }

                MotionEvent.ACTION_UP -> {
                    leftBackground?.let { view.background = it }
                }
            }
            return@OnTouchListener false
        })

        viewBinding.rightButton.clicks {
            viewModel.notifyCancel()
        }
        viewBinding.rightButton.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    rightPressedBackground?.let { view.background = it }
                }

                MotionEvent.ACTION_UP -> {
                    rightBackground?.let { view.background = it }
                }
            }
            return@OnTouchListener false
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless dialog using the PopupDialog theme.
        setStyle(STYLE_NO_FRAME, R.style.PopupDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        viewBinding = DialogBonusBoxFragmentBinding.inflate(inflater, container, false)
        displayMetrics = resources.displayMetrics
        // Example: heightPixels 2400 * 0.8 = 1920px maximum root height.
        val height = (displayMetrics.heightPixels * maxHeightRatio).toInt()
        viewBinding.root.maxHeight = height
        // Observers and actions are set up before init(), so a subclass can post view-model values
        // or rely on the handlers from inside init().
        initObserver()
        initAction()
        init()
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // 85% of screen width, e.g. 1080px gives 918px; height wraps content up to the root's
        // maxHeight.
        val size = (displayMetrics.widthPixels * 0.85).toInt()
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(size, WindowManager.LayoutParams.WRAP_CONTENT)
    }

}
