/*
 * Builds a configurable dialog fragment with two looks, Alert and Modal, from a title, content
 * text, an image, a custom view, a checkbox and up to three buttons. Public setters store values
 * in private fields and then call an apply or update method. Each update method copies those
 * fields onto the view binding and does nothing while the binding is null, so values set before
 * the view exists take effect when onViewCreated runs initLayout. String resource ids become text
 * in resolveStringResources, which needs a context and lets a resolved id replace the plain text
 * field. Button clicks run the stored callbacks, give the current checkbox state to the
 * check-aware ones, and dismiss unless a flag says otherwise.
 */
package com.ixberel.media17.fragment.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.SizeF
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.GravityInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.minScreenSide
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogSimpleBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import kotlin.jvm.JvmOverloads

/**
 * All configuration is held in this instance's own fields; nothing shown here writes it to the
 * arguments bundle or to saved state.
 */
class SimpleDialog : BaseBindingDialogFragment<DialogSimpleBinding>() {

    companion object

    /**
     * Chooses between two sets of colours, margins and backgrounds. Alert is the default, and only
     * setModalStyle switches to Modal, which also enables the header block and shaped buttons.
     */
    private enum class Style {
        Alert,
        Modal
    }

    /**
     * Given to the base class to create DialogSimpleBinding. The binding is read as nullable
     * throughout, which is why every update method starts with binding?.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogSimpleBinding = DialogSimpleBinding::inflate

    /**
     * Plain click callbacks receive only the clicked view. The Check variants further down also
     * receive the checkbox state at the moment of the click. If both kinds are set for a button,
     * both run, plain one first.
     */
    private var onCloseClick: ((View) -> Unit)? = null
    private var onLeftClick: ((View) -> Unit)? = null
    private var onRightClick: ((View) -> Unit)? = null
    private var onBottomClick: ((View) -> Unit)? = null
    private var onLeftCheckClick: ((View, isChecked: Boolean) -> Unit)? = null
    private var onRightCheckClick: ((View, isChecked: Boolean) -> Unit)? = null
    private var onBottomCheckClick: ((View, isChecked: Boolean) -> Unit)? = null
    /**
     * Optional caller-supplied view placed inside llContent. While it is set, tvContent is hidden.
     */
    private var contentView: View? = null
    private var scaleType: CustomScaleType? = null
    private var imageUrl: String? = null
    private var imageTint: Int? = null
    private var imageRes: Int? = null
    private var imageMarginStart: Int? = null
    private var imageMarginTop: Int? = null
    private var imageMarginEnd: Int? = null
    private var imageMarginBottom: Int? = null
    /**
     * -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so until an image setter runs, both
     * image dimensions wrap their content.
     */
    private var imageWidth: Int = -2
    private var imageHeight: Int = -2
    /**
     * Aspect ratio for the image. When it is non-null, updateImage sets the view height to 0 so
     * that ConstraintLayout sizes the image from the ratio instead of from imageHeight.
     */
    private var imageSize: SizeF? = null
    /**
     * Resource ids for the texts. While one is non-null, each run of resolveStringResources
     * overwrites the matching plain text field below with the resolved string.
     */
    private var headerTextRes: Int? = null
    private var titleTextRes: Int? = null
    private var contentTextRes: Int? = null
    private var leftTextRes: Int? = null
    private var rightTextRes: Int? = null
    private var bottomTextRes: Int? = null
    private var checkTextRes: Int? = null
    private var headerText: String? = null
    private var titleText: String? = null
    private var contentText: CharSequence? = null
    private var leftText: String? = null
    private var rightText: String? = null
    private var bottomText: String? = null
    private var checkText: CharSequence? = null
    /**
     * Current checkbox state. Taps on ivCheck toggle it, and the Check callbacks receive it.
     */
    private var checked: Boolean = false
    private var style: Style = Style.Alert
    var headerTextColor: Int? = null
    private var headerTextSize: Float? = null
    var titleTextColor: Int? = null
    private var titleTextSize: Float? = null
    private var titleGravity: Int = Gravity.CENTER_HORIZONTAL
    private var contentTextColor: Int? = null
    private var contentTextSize: Float? = null
    private var contentGravity: Int = Gravity.CENTER_HORIZONTAL
    private var leftTextColor: Int? = null
    private var leftTextSize: Float? = null
    private var rightTextColor: Int? = null
    private var rightTextSize: Float? = null
    private var bottomTextColor: Int? = null
    var bottomTextSize: Float? = null
    private var checkTextColor: Int? = null
    var checkTextSize: Float? = null
    private var autoLinkMask: Int? = null
    /**
     * When false, the button runs its callbacks but leaves the dialog open.
     */
    private var dismissOnLeftClick: Boolean = true
    private var dismissOnRightClick: Boolean = true
    private var dismissOnBottomClick: Boolean = true
    /**
     * Both are applied to the window only when non-null. Otherwise the theme's dim amount and
     * gravity remain.
     */
    private var dimAmount: Float? = null
    private var gravity: Int? = null
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    private var headerVisible: Boolean = true
    /**
     * Height in pixels and fill drawable used only by the bottom button in Modal style.
     * setModalStyle replaces both.
     */
    private var modalButtonHeight: Int = 40.intDpToPixels()
    private var buttonBackground: GradientDrawable = createButtonBackground(
        Color.parseColor("#525252"), 2f.floatDpToPixels(), false
    )
    /**
     * Card corner radius in pixels. Null falls back to 4dp in either style.
     */
    private var cornerRadius: Float? = null
    /**
     * When false, the whole button area and the Alert divider are hidden, whatever texts are set.
     */
    private var buttonsVisible: Boolean = true
    /**
     * Fraction of the shorter screen side used for the dialog width. The JvmName renames the
     * generated setter, which would otherwise clash on the JVM with the setDimRatio function below
     * that has the same signature; only that function checks the range.
     */
    @set:JvmName("setDimRatioValue")
    var dimRatio: Float = 0.75f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style with the full-screen dialog theme. It is set here because DialogFragment
        // reads the style when it creates the dialog, which happens after onCreate.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen)
    }

    override fun onDestroy() {
        // Drops the click lambdas, which may capture the caller, so the destroyed fragment no
        // longer references them.
        onCloseClick = null
        onLeftClick = null
        onRightClick = null
        onBottomClick = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout is applied before listeners are attached. Both steps need the binding, which
        // exists once the view has been created.
        initLayout()
        initAction()
    }

    private fun initAction() {
        binding?.apply {
            ivClose.clicks {
                onCloseClick?.invoke(ivClose)
                // The close icon always dismisses, with no flag to keep the dialog open.
                dismissAllowingStateLoss()
            }
            btnLeft.clicks {
                onLeftClick?.invoke(btnLeft)
                // The checkbox state is read when the click happens, so it reflects every toggle
                // made before the tap.
                onLeftCheckClick?.invoke(btnLeft, checked)
                // dismissAllowingStateLoss lets the dismissal go through even after the host has
                // saved its state.
                if (dismissOnLeftClick) dismissAllowingStateLoss()
            }
            btnRight.clicks {
                onRightClick?.invoke(btnRight)
                onRightCheckClick?.invoke(btnRight, checked)
                if (dismissOnRightClick) dismissAllowingStateLoss()
            }
            btnBottom.clicks {
                onBottomClick?.invoke(btnBottom)
                onBottomCheckClick?.invoke(btnBottom, checked)
                if (dismissOnBottomClick) dismissAllowingStateLoss()
            }
            // The toggle only flips the flag and swaps the icon. Callers learn the state solely
            // through the Check callbacks of the buttons.
            ivCheck.clicks(0L) {
                checked = !checked
                ivCheck.setImageResource(if (checked) R.drawable.enable_28 else R.drawable.disable_28)
            }
        }
    }

    private fun initLayout() {
        // Order matters here. The window comes first. String resources are resolved before any
        // text is written. The image is set before the title because updateTitle reads ivImage's
        // width. The left and right buttons come before their row. updateButtonContainer runs
        // after updateButtonRow so that buttonsVisible can override the row visibility set there.
        updateWindowLayout()
        updateCardRadius()
        resolveStringResources()
        updateHeader()
        updateImage()
        updateTitle()
        updateContent()
        updateLeftButton()
        updateRightButton()
        updateButtonRow()
        updateBottomButton()
        updateButtonContainer()
        refreshContentView()
        updateCheckbox()
    }

    /**
     * The header block exists only in Modal style. Its text comes only from a header resource id,
     * set through setHeaderText.
     */
    private fun updateHeader() {
        binding?.apply {
            when (style) {
                Style.Alert -> {
                    clHeader.visibility = View.GONE
                }

                Style.Modal -> {
                    clHeader.isVisible = headerVisible
                    // The divider appears only for non-blank header text, even when headerVisible
                    // keeps the header block itself visible.
                    headerDividerView.isVisible = !headerText.isNullOrBlank()
                    textView3.text = headerText
                    textView3.setTextColor(headerTextColor ?: Color.parseColor("#333333"))
                    textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSize ?: 16f)
                }
            }

        }
    }

    private fun updateCardRadius() {
        binding?.apply {
            when (style) {
                Style.Alert -> {
                    // Both branches use cornerRadius, a pixel value, and fall back to 4dp when it
                    // is null.
                    cardView.radius = cornerRadius ?: 4f.floatDpToPixels()
                }

                Style.Modal -> {
                    cardView.radius = cornerRadius ?: 4f.floatDpToPixels()
                }
            }
        }
    }

    private fun updateWindowLayout() {
        // Before the dialog exists, for example when setModalStyle is called early, nothing is
        // applied. onViewCreated runs this again later.
        val dialog = dialog ?: return
        val maxWidth = 320f.floatDpToPixels()
        // Width is the shorter screen side times dimRatio, capped at 320dp. Example: if
        // minScreenSide is 1080 pixels, the ratio is 0.75 and the density is 3, the width is
        // min(810, 960) = 810 pixels. Height always wraps the content.
        val windowWidth = (minScreenSide * dimRatio).coerceAtMost(maxWidth).toInt()

        dialog.window?.apply {
            setLayout(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity?.let { setGravity(it) }
            dimAmount?.let { setDimAmount(it) }

            // Offsets are written only when at least one is non-zero, so the window attributes
            // stay untouched otherwise. The copy is assigned back because the window applies
            // attribute changes through that setter.
            if (offsetX != 0 || offsetY != 0) {
                val params = attributes
                params.x = offsetX
                params.y = offsetY
                attributes = params
            }
        }
    }

    private fun updateImage() {
        binding?.apply {
            // && binds tighter than ||, so there is an image when the drawable id is non-null and
            // not 0, or when the URL is non-empty. An id of 0 counts as no image.
            val hasImage = imageRes != 0 && imageRes != null || !imageUrl.isNullOrEmpty()

            clImage.setVisible(hasImage)
            // Without an image the container is hidden, and ivImage keeps whatever params, tint
            // and scale type it had before.
            if (!hasImage) return

            // A null tint clears any colour filter left over from an earlier call.
            imageTint?.let {
                ivImage.setColorFilter(it)
            } ?: ivImage.clearColorFilter()

            (clImage.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(
                    imageMarginStart ?: 0,
                    imageMarginTop ?: 0,
                    imageMarginEnd ?: 0,
                    imageMarginBottom ?: 0
                )
                clImage.layoutParams = this
            }

            ivImage.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width = imageWidth
                // In ConstraintLayout, 0 means match-constraint, which hands the height over to
                // the dimensionRatio set just below.
                params.height = if (imageSize == null) imageHeight else 0
                layoutParams = params
            }

            imageSize?.let {
                with(ivImage) {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    // Example: SizeF(16f, 9f) becomes "16.0:9.0", which ConstraintLayout reads as
                    // a width-to-height ratio.
                    params.dimensionRatio = "${it.width}:${it.height}"
                    layoutParams = params
                }
            } ?: ivImage.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // An empty string clears a ratio left from an earlier call that had a size.
                params.dimensionRatio = ""
                layoutParams = params
            }

            // A null scale type, or any value other than these two, leaves ivImage's current scale
            // type in place.
            when (scaleType) {
                CustomScaleType.CenterCrop -> {
                    ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                CustomScaleType.CenterInside -> {
                    ivImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
                else -> {}
            }

            // Loading is posted so that it runs after the new layout params have taken effect. The
            // fields are read again when the post runs, and a URL takes precedence over a drawable
            // id when both are set.
            ivImage.post {
                if (!imageUrl.isNullOrEmpty()) {
                    ivImage.load(imageUrl, scaleType = scaleType)
                } else if (imageRes != 0 && imageRes != null) {
                    // imageRes is a mutable property, so it is read again here. If it has become
                    // null, return@post ends the block.
                    ivImage.setImageResource(imageRes ?: return@post)
                }
            }
        }
    }

    private fun updateTitle() {
        binding?.apply {
            tvTitle.text = titleText
            // The title is hidden for null or empty text. gravity, size and colour are still
            // applied so that later text appears styled.
            tvTitle.isVisible = titleText.isNullOrEmpty().not()
            tvTitle.gravity = titleGravity
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize ?: 16f)
            // Depends on updateImage having already written ivImage's width, which initLayout's
            // order guarantees.
            val isImageMaxWidth = ivImage.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT

            when (style) {
                Style.Alert -> {
                    tvTitle.setTextColor(titleTextColor ?: Color.parseColor("#28232D"))
                    (tvTitle.layoutParams as LinearLayout.LayoutParams).apply {
                        // The title sits flush under a drawable image that is not full width. A
                        // URL image leaves imageRes null, so it always gets the larger margin; for
                        // example, a full-width drawable in Alert style gives 20dp.
                        topMargin = if (imageRes != null && isImageMaxWidth.not()) {
                            0.intDpToPixels()
                        } else {
                            20.intDpToPixels()
                        }
                        bottomMargin = 24.intDpToPixels()
                        tvTitle.layoutParams = this
                    }
                }

                Style.Modal -> {
                    tvTitle.setTextColor(titleTextColor ?: Color.parseColor("#333333"))
                    (tvTitle.layoutParams as LinearLayout.LayoutParams).apply {
                        topMargin = if (imageRes != null && isImageMaxWidth.not()) {
                            0.intDpToPixels()
                        } else {
                            8.intDpToPixels()
                        }
                        bottomMargin = 4.intDpToPixels()
                        tvTitle.layoutParams = this
                    }
                }
            }
        }
    }

    private fun updateContent() {
        binding?.apply {
            // The mask is set before the text because TextView applies auto-linking when text is
            // assigned. A null mask becomes 0, which turns auto-linking off.
            tvContent.setAutoLinkMask(autoLinkMask ?: 0)
            tvContent.text = contentText
            tvContent.isVisible = contentText.isNullOrEmpty().not()
            tvContent.gravity = contentGravity
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize ?: 14f)

            when (style) {
                Style.Alert -> {
                    tvContent.setTextColor(contentTextColor ?: Color.parseColor("#28232D"))
                    tvContent.setPadding(36.intDpToPixels(), 0, 36.intDpToPixels(), 0)

                    (tvContent.layoutParams as LinearLayout.LayoutParams).apply {
                        // With no title, the content takes the top spacing itself: 24dp in Alert
                        // style, 16dp in Modal. Otherwise the title's bottom margin provides the
                        // gap.
                        topMargin = if (titleText.isNullOrEmpty()) 24.intDpToPixels() else 0
                        bottomMargin = 24.intDpToPixels()
                        tvContent.layoutParams = this
                    }
                }

                Style.Modal -> {
                    tvContent.setTextColor(contentTextColor ?: Color.parseColor("#707070"))
                    tvContent.setPadding(16.intDpToPixels(), 0, 16.intDpToPixels(), 0)

                    (tvContent.layoutParams as LinearLayout.LayoutParams).apply {
                        topMargin = if (titleText.isNullOrEmpty()) 16.intDpToPixels() else 0
                        bottomMargin = 16.intDpToPixels()
                        tvContent.layoutParams = this
                    }
                }
            }
        }
    }

    /**
     * Keeps llContent holding only tvContent and the current contentView. Any other child, such as
     * a view from an earlier setContentView call, is removed. Views are matched by hashCode.
     */
    private fun refreshContentView() {
        val binding = binding ?: return
        val viewsToRemove = binding.llContent.children
            .filter { view ->
                view.hashCode() != binding.tvContent.hashCode() &&
                        view.hashCode() != contentView?.hashCode()
            }
        // The sequence is copied to a list first, so removing views does not disturb the iteration
        viewsToRemove.toList().forEach {
            binding.llContent.removeView(it)
        }

        // contentView is added only when it has no parent, so a view kept in llContent from an
        // earlier pass is not added twice. The params are MATCH_PARENT wide and WRAP_CONTENT tall.
        if (contentView != null && contentView?.parent == null) {
            binding.llContent.addView(contentView, LinearLayout.LayoutParams(-1, -2))
        }
        // A custom content view always hides tvContent, even when contentText is set.
        binding.tvContent.setVisible(contentView == null && contentText.isNullOrEmpty().not())
    }

    private fun updateLeftButton() {
        binding?.apply {
            // When none of the left, right or bottom buttons has text, the pair falls back to the
            // cancel and ok strings. Once any button has text, the left one shows its own text, or
            // nothing.
            btnLeft.text =
                if (hasButtonText()) leftText else requireContext().getString(R.string.cancel)
            // INVISIBLE keeps the empty button's space in the row. Example: after
            // setOnRightClicks("Send") alone, the left slot stays blank and "Send" keeps its place
            // on the right.
            btnLeft.visibility =
                if (hasButtonText() && leftText.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTextSize ?: 16f)

            when (style) {
                Style.Alert -> {
                    btnLeft.setTextColor(leftTextColor ?: Color.parseColor("#ABABAB"))
                    // Alert buttons have no background, a 48dp height and no margins. They rely on
                    // the divider for separation.
                    btnLeft.background = null
                    (btnLeft.layoutParams as LinearLayout.LayoutParams).apply {
                        height = 48.intDpToPixels()
                        setMargins(0, 0, 0, 0)
                        btnLeft.layoutParams = this
                    }
                }

                Style.Modal -> {
                    btnLeft.setTextColor(leftTextColor ?: Color.parseColor("#333333"))
                    // The Modal left button is a 1dp outline and the right button is filled, both
                    // in the same fixed colour. The buttonColor given to setModalStyle reaches
                    // only the bottom button.
                    btnLeft.background =
                        createButtonBackground(Color.parseColor("#525252"), 2f.floatDpToPixels(), true)

                    (btnLeft.layoutParams as LinearLayout.LayoutParams).apply {
                        height = 40.intDpToPixels()
                        setMargins(16.intDpToPixels(), 0, 4.intDpToPixels(), 0)
                        btnLeft.layoutParams = this
                    }
                }
            }
        }
    }

    private fun updateRightButton() {
        binding?.apply {
            btnRight.text =
                if (hasButtonText()) rightText else requireContext().getString(R.string.ok)
            btnRight.visibility =
                if (hasButtonText() && rightText.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize ?: 16f)

            when (style) {
                Style.Alert -> {
                    btnRight.setTextColor(rightTextColor ?: Color.BLACK)
                    btnRight.background = null
                    (btnRight.layoutParams as LinearLayout.LayoutParams).apply {
                        height = 48.intDpToPixels()
                        setMargins(0, 0, 0, 0)
                        btnRight.layoutParams = this
                    }
                }

                Style.Modal -> {
                    btnRight.setTextColor(rightTextColor ?: Color.WHITE)
                    btnRight.background =
                        createButtonBackground(Color.parseColor("#525252"), 2f.floatDpToPixels(), false)

                    (btnRight.layoutParams as LinearLayout.LayoutParams).apply {
                        height = 40.intDpToPixels()
                        setMargins(4.intDpToPixels(), 0, 16.intDpToPixels(), 0)
                        btnRight.layoutParams = this
                    }
                }
            }
        }
    }

    private fun updateButtonRow() {
        binding?.apply {
            val hasLeftOrRight = !leftText.isNullOrEmpty() || !rightText.isNullOrEmpty()
            // The row shows when left or right has text, or when no button has text and the
            // defaults apply. Example: with only bottom text set, hasLeftOrRight is false and
            // hasButtonText is true, so the row is hidden and only the bottom button shows.
            llRightAndLeftButtonContainer.setVisible(hasLeftOrRight || (hasButtonText().not()))

            when (style) {
                Style.Alert -> {
                    llRightAndLeftButtonContainer.setPadding(0, 0, 0, 0)
                }

                Style.Modal -> {
                    llRightAndLeftButtonContainer.setPadding(0, 0, 0, 16.intDpToPixels())
                }
            }
        }
    }

    private fun updateBottomButton() {
        binding?.apply {
            btnBottom.text = bottomText
            // The bottom button has no default text and shows only for non-empty text.
            btnBottom.setVisible(!bottomText.isNullOrEmpty())
            btnBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, bottomTextSize ?: 16f)

            when (style) {
                Style.Alert -> {
                    btnBottom.setTextColor(bottomTextColor ?: Color.BLACK)
                    btnBottom.background = null
                    (btnBottom.layoutParams as LinearLayout.LayoutParams).apply {
                        height = 48.intDpToPixels()
                        setMargins(0, 0, 0, 0)
                        btnBottom.layoutParams = this
                    }
                }

                Style.Modal -> {
                    btnBottom.setTextColor(bottomTextColor ?: Color.WHITE)
                    // Uses the drawable and height chosen in setModalStyle, unlike the left and
                    // right buttons, which use fixed values.
                    btnBottom.background = buttonBackground

                    (btnBottom.layoutParams as LinearLayout.LayoutParams).apply {
                        height = modalButtonHeight
                        setMargins(16.intDpToPixels(), 0, 16.intDpToPixels(), 16.intDpToPixels())
                        btnBottom.layoutParams = this
                    }
                }
            }
        }
    }

    private fun updateButtonContainer() {
        binding?.apply {
            val hasLeftOrRight = !leftText.isNullOrEmpty() || !rightText.isNullOrEmpty()
            // This runs after updateButtonRow in every caller shown, so its visibility decision
            // for the row is the one that stays.
            llBottomButtonContainer.setVisible(buttonsVisible)

            when (style) {
                Style.Alert -> dividerView.setVisible(buttonsVisible)
                // Modal style never shows the divider, since its buttons have their own
                // backgrounds.
                Style.Modal -> dividerView.setVisible(false)
            }

            if (!buttonsVisible) {
                llRightAndLeftButtonContainer.setVisible(false)
            } else {
                // Same rule as updateButtonRow, repeated so that buttonsVisible set to false can
                // win.
                llRightAndLeftButtonContainer.setVisible(hasLeftOrRight || !hasButtonText())
            }
        }
    }

    private fun updateCheckbox() {
        binding?.apply {
            // The row shows only for non-null checkText. setCheckbox supplies only a resource id,
            // so the row appears once resolveStringResources has a context to turn it into text.
            llCheck.setVisible(checkText != null)
            textView1.text = checkText
            ivCheck.setImageResource(if (checked) R.drawable.enable_28 else R.drawable.disable_28)
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkTextSize ?: 14f)
            textView1.setTextColor(checkTextColor ?: Color.parseColor("#A3A3A3"))
        }
    }

    /**
     * Each apply method stores its values, resolves resource ids, and refreshes only the views
     * those values affect. Before the view exists, the refresh does nothing and initLayout applies
     * everything later.
     */
    private fun applyCheckbox(
        text: CharSequence?,
        textRes: Int?,
        isChecked: Boolean,
        @ColorInt textColor: Int?,
        textSize: Float?
    ) {
        checkText = text
        // The public overloads pass either text or a resource id and null for the other, so the
        // most recent call decides the source.
        checkTextRes = textRes
        checkTextColor = textColor
        checkTextSize = textSize
        checked = isChecked

        resolveStringResources()
        updateCheckbox()
    }

    private fun applyContent(
        text: CharSequence?,
        textRes: Int?,
        @ColorInt textColor: Int?,
        textSize: Float?,
        @GravityInt gravity: Int,
        autoLinkMask: Int?
    ) {
        contentText = text
        contentTextRes = textRes
        contentTextColor = textColor
        contentTextSize = textSize
        contentGravity = gravity
        this.autoLinkMask = autoLinkMask

        // refreshContentView also runs because tvContent's visibility there depends on
        // contentText.
        resolveStringResources()
        updateContent()
        refreshContentView()
    }

    private fun applyTitle(
        text: String?,
        textRes: Int?,
        @ColorInt textColor: Int?,
        textSize: Float?,
        @GravityInt gravity: Int
    ) {
        titleText = text
        titleTextRes = textRes
        titleTextColor = textColor
        titleTextSize = textSize
        titleGravity = gravity

        resolveStringResources()
        updateTitle()
    }

    private fun applyImage(
        @DrawableRes resId: Int?,
        url: String?,
        @ColorInt tint: Int?,
        scale: CustomScaleType?,
        width: Int,
        height: Int,
        size: SizeF?,
        marginStart: Int?,
        marginTop: Int?,
        marginEnd: Int?,
        marginBottom: Int?
    ) {
        imageRes = resId
        imageUrl = url
        imageTint = tint
        scaleType = scale
        imageWidth = width
        imageHeight = height
        imageSize = size
        imageMarginStart = marginStart
        imageMarginTop = marginTop
        imageMarginEnd = marginEnd
        imageMarginBottom = marginBottom

        // No resource resolution is needed here, since images take a drawable id or a URL
        // directly.
        updateImage()
    }

    private fun applyBottomButton(
        text: String?,
        textRes: Int?,
        @ColorInt textColor: Int?,
        textSize: Float?,
        dismiss: Boolean,
        onClick: ((View) -> Unit)?,
        onCheckClick: ((View, Boolean) -> Unit)?
    ) {
        bottomText = text
        bottomTextRes = textRes
        bottomTextColor = textColor
        bottomTextSize = textSize
        onBottomClick = onClick
        onBottomCheckClick = onCheckClick
        dismissOnBottomClick = dismiss

        // Bottom text feeds hasButtonText, which decides the left and right defaults and the row
        // visibility, so those views are refreshed as well.
        resolveStringResources()
        updateLeftButton()
        updateRightButton()
        updateButtonRow()
        updateBottomButton()
        updateButtonContainer()
    }

    private fun applyLeftButton(
        text: String?,
        textRes: Int?,
        @ColorInt textColor: Int?,
        textSize: Float?,
        dismiss: Boolean,
        onClick: ((View) -> Unit)?,
        onCheckClick: ((View, Boolean) -> Unit)?
    ) {
        leftText = text
        leftTextRes = textRes
        leftTextColor = textColor
        leftTextSize = textSize
        onLeftClick = onClick
        onLeftCheckClick = onCheckClick
        dismissOnLeftClick = dismiss

        // Left text changes hasButtonText and the row rule, which also affect the right button, so
        // both buttons are refreshed.
        resolveStringResources()
        updateLeftButton()
        updateRightButton()
        updateButtonRow()
        updateButtonContainer()
    }

    private fun applyRightButton(
        text: String?,
        textRes: Int?,
        @ColorInt textColor: Int?,
        textSize: Float?,
        dismiss: Boolean,
        onClick: ((View) -> Unit)?,
        onCheckClick: ((View, Boolean) -> Unit)?
    ) {
        rightText = text
        rightTextRes = textRes
        rightTextColor = textColor
        rightTextSize = textSize
        onRightClick = onClick
        onRightCheckClick = onCheckClick
        dismissOnRightClick = dismiss

        resolveStringResources()
        updateLeftButton()
        updateRightButton()
        updateButtonRow()
        updateButtonContainer()
    }

    /**
     * Builds a rectangle drawable: with isStroke, a 1dp outline in the colour; otherwise, a solid
     * fill. radius is in pixels.
     */
    private fun createButtonBackground(
        @ColorInt color: Int,
        radius: Float,
        isStroke: Boolean
    ): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            if (isStroke) {
                setStroke(1.intDpToPixels(), color)
            } else {
                setColor(color)
            }
            cornerRadius = radius
        }
    }

    /**
     * True once any of the three buttons has non-empty text. It switches off the ok and cancel
     * defaults.
     */
    private fun hasButtonText(): Boolean {
        return !leftText.isNullOrEmpty() || !rightText.isNullOrEmpty() || !bottomText.isNullOrEmpty()
    }

    /**
     * Without a context, as before the fragment is attached, nothing resolves and the plain text
     * fields stay as they are; initLayout calls this again once the view exists. runCatching
     * swallows a failed lookup, leaving that field unchanged.
     */
    private fun resolveStringResources() {
        val context = context ?: return

        headerTextRes?.let { res ->
            runCatching { context.getString(res) }.getOrNull()?.let { headerText = it }
        }
        titleTextRes?.let { res ->
            runCatching { context.getString(res) }.getOrNull()?.let { titleText = it }
        }
        contentTextRes?.let { res ->
            runCatching { context.getString(res) }.getOrNull()?.let { contentText = it }
        }
        leftTextRes?.let { res ->
            runCatching { context.getString(res) }.getOrNull()?.let { leftText = it }
        }
        rightTextRes?.let { res ->
            runCatching { context.getString(res) }.getOrNull()?.let { rightText = it }
        }
        bottomTextRes?.let { res ->
            runCatching { context.getString(res) }.getOrNull()?.let { bottomText = it }
        }
        checkTextRes?.let { res ->
            runCatching { context.getString(res) }.getOrNull()?.let { checkText = it }
        }
    }

    /**
     * Switches to Modal style and reapplies the whole layout. headerVisible toggles the header
     * block. buttonHeight is in pixels and used as is. buttonColor fills the bottom button with
     * 2dp corners.
     */
    fun setModalStyle(
        visibility: Boolean,
        buttonHeight: Int,
        buttonColor: Int
    ) {
        this.style = Style.Modal
        headerVisible = visibility
        modalButtonHeight = buttonHeight
        buttonBackground = createButtonBackground(buttonColor, 2f.floatDpToPixels(), false)
        initLayout()
    }

    /**
     * The header accepts only a resource id. The text appears once a context is available to
     * resolve it.
     */
    fun setHeaderText(@StringRes textRes: Int) {
        headerTextRes = textRes
        resolveStringResources()
        updateHeader()
    }

    /**
     * Each overload clears the other source. For example, setTitle("Hi") after
     * setTitle(R.string.x) sets the resource id to null, so the literal text stays.
     */
    @JvmOverloads
    fun setTitle(
        text: String,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        @GravityInt gravity: Int = Gravity.CENTER_HORIZONTAL
    ) {
        applyTitle(text, null, textColor, textSize, gravity)
    }

    @JvmOverloads
    fun setTitle(
        @StringRes textRes: Int,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        @GravityInt gravity: Int = Gravity.CENTER_HORIZONTAL
    ) {
        applyTitle(null, textRes, textColor, textSize, gravity)
    }

    @JvmOverloads
    fun setContent(
        text: CharSequence,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        @GravityInt gravity: Int = Gravity.CENTER_HORIZONTAL,
        autoLinkMask: Int? = null
    ) {
        applyContent(text, null, textColor, textSize, gravity, autoLinkMask)
    }

    @JvmOverloads
    fun setContent(
        @StringRes textRes: Int,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        @GravityInt gravity: Int = Gravity.CENTER_HORIZONTAL,
        autoLinkMask: Int? = null
    ) {
        applyContent(null, textRes, textColor, textSize, gravity, autoLinkMask)
    }

    @JvmOverloads
    fun setImagePicture(
        imageUrl: String,
        scaleType: CustomScaleType = CustomScaleType.CenterCrop,
        width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        size: SizeF? = null,
        marginStart: Int? = null,
        marginTop: Int? = null,
        marginEnd: Int? = null,
        marginBottom: Int? = null
    ) {
        // An image loaded from a URL needs either a fixed height or a ratio. With a WRAP_CONTENT
        // height and no size, the call throws before any state changes. The drawable overload
        // below has no such check.
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT && size == null) {
            throw RuntimeException("must assign the height or dimensionRatio, glide can not load image into a image view without height")
        }
        applyImage(
            null,
            imageUrl,
            null,
            scaleType,
            width,
            height,
            size,
            marginStart,
            marginTop,
            marginEnd,
            marginBottom
        )
    }

    @JvmOverloads
    fun setImagePicture(
        @DrawableRes resId: Int,
        scaleType: CustomScaleType = CustomScaleType.CenterCrop,
        width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        size: SizeF? = null,
        marginStart: Int? = null,
        marginTop: Int? = null,
        marginEnd: Int? = null,
        marginBottom: Int? = null
    ) {
        applyImage(resId, null, null, scaleType, width, height, size, marginStart, marginTop, marginEnd, marginBottom)
    }

    @JvmOverloads
    fun setOnBottomClicks(
        text: String,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        dismiss: Boolean = true,
        onClick: ((View) -> Unit)? = null
    ) {
        applyBottomButton(text, null, textColor, textSize, dismiss, onClick, null)
    }

    @JvmOverloads
    fun setOnBottomClicks(
        @StringRes textRes: Int,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        dismiss: Boolean = true,
        onClick: ((View) -> Unit)? = null
    ) {
        applyBottomButton(null, textRes, textColor, textSize, dismiss, onClick, null)
    }

    @JvmOverloads
    fun setOnLeftClicks(
        text: String? = null,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        dismiss: Boolean = true,
        onClick: ((View) -> Unit)? = null
    ) {
        applyLeftButton(text, null, textColor, textSize, dismiss, onClick, null)
    }

    fun setOnLeftClicks(
        @StringRes textRes: Int? = null,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        dismiss: Boolean = true,
        onClick: ((View) -> Unit)? = null
    ) {
        applyLeftButton(null, textRes, textColor, textSize, dismiss, onClick, null)
    }

    /**
     * applyLeftButton assigns both callback kinds, so this clears any plain left callback in
     * favour of the check-aware one.
     */
    fun setOnLeftClicksWithCheckboxState(
        @StringRes textRes: Int? = null,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        dismiss: Boolean = true,
        onCheckClick: ((View, Boolean) -> Unit)? = null
    ) {
        applyLeftButton(null, textRes, textColor, textSize, dismiss, null, onCheckClick)
    }

    @JvmOverloads
    fun setOnRightClicks(
        text: String? = null,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        dismiss: Boolean = true,
        onClick: ((View) -> Unit)? = null
    ) {
        applyRightButton(text, null, textColor, textSize, dismiss, onClick, null)
    }

    fun setOnRightClicks(
        @StringRes textRes: Int? = null,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        dismiss: Boolean = true,
        onClick: ((View) -> Unit)? = null
    ) {
        applyRightButton(null, textRes, textColor, textSize, dismiss, onClick, null)
    }

    /**
     * Like the left variant, this replaces any plain right callback with the check-aware one.
     */
    fun setOnRightClicksWithCheckboxState(
        @StringRes textRes: Int? = null,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        dismiss: Boolean = true,
        onCheckClick: ((View, Boolean) -> Unit)? = null
    ) {
        applyRightButton(null, textRes, textColor, textSize, dismiss, null, onCheckClick)
    }

    /**
     * A new view replaces the previous one, which refreshContentView removes from llContent.
     */
    fun setContentView(contentView: View) {
        this.contentView = contentView
        refreshContentView()
    }

    @JvmOverloads
    fun setCheckbox(
        @StringRes textRes: Int,
        checked: Boolean = false,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null
    ) {
        // The checkbox state given here overwrites any state toggled earlier.
        applyCheckbox(null, textRes, checked, textColor, textSize)
    }

    /**
     * Only the button area and divider are refreshed; the button texts and callbacks are kept.
     */
    fun setButtonsVisible(visible: Boolean) {
        this.buttonsVisible = visible
        updateButtonContainer()
    }

    fun setDimRatio(ratio: Float) {
        // Accepts values in (0, 1]: 0, negative values, values above 1 and NaN all fail the check
        // and throw. The new ratio takes effect the next time updateWindowLayout runs inside
        // initLayout.
        if (!(ratio > 0f && ratio <= 1f)) {
            throw RuntimeException("The ratio should be between 0 and 1.")
        }
        dimRatio = ratio
    }


    fun showDialog(fragmentManager: FragmentManager) {
        // Shows the dialog under the fixed tag string "javaClass", so every SimpleDialog shown
        // this way uses the same tag.
        this.show(fragmentManager, "javaClass")
    }

    /**
     * Delegates to setPage. The JvmName makes Java callers see this method as setPageNameValue.
     */
    @JvmName("setPageNameValue") fun setPageName(pageName: String) {
        this.setPage(pageName)
    }

}
