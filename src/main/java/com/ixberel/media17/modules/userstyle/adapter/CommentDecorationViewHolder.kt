/*
 * Binds one selectable comment-decoration row of a style list, showing its icon, name, expiry,
 * equipped state and enabled look. bind first resets every view a recycled holder may have
 * changed, then calls the file-level extension helpers for selection state, enabled state and the
 * decoration subtype. Images load through the two loader functions held by the holder, which
 * default to a half-height cut-off loader and a 24 dp square loader. A click on the row reports
 * the style from the most recent bind to onItemClick.
 */
package com.ixberel.media17.modules.userstyle.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemCommentDecorationBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.userstyle.model.CommentDecoration
import com.ixberel.media17.modules.userstyle.model.SelectType
import com.ixberel.media17.modules.userstyle.viewmodel.CommentStyleInfo
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * The two loader properties are vars, so the image loading used by frames, badges and event titles
 * can be swapped after construction.
 */
class CommentDecorationViewHolder(
        val binding: ItemCommentDecorationBinding,
        val onItemClick: (CommentStyleInfo) -> Unit,
        var loadGradientFrameIcon: (ImageView, String?) -> Unit = ::loadCutOffImage,
        var loadIcon: (ImageView, String?) -> Unit = ::loadSizedImage
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates without attaching to parent, as RecyclerView adds the row itself.
     */
    constructor(
            inflater: LayoutInflater,
            parent: ViewGroup,
            onItemClick: (CommentStyleInfo) -> Unit,
            loadGradientFrameIcon: (ImageView, String?) -> Unit = ::loadCutOffImage,
            loadIcon: (ImageView, String?) -> Unit = ::loadSizedImage
    ) : this(
            ItemCommentDecorationBinding.inflate(inflater, parent, false),
            onItemClick,
            loadGradientFrameIcon,
            loadIcon
    )

    init {
        // The listener reads selectedStyle when the click happens, so a click before any bind does
        // nothing, and later binds change which style is reported.
        binding.root.clicks {
            selectedStyle?.let(onItemClick)
        }
    }

    private var selectedStyle: CommentStyleInfo.AvailableStyle? = null

    fun bind(availableStyle: CommentStyleInfo.AvailableStyle) {
        selectedStyle = availableStyle
        val currentDecoration = availableStyle.decoration

        with(binding) {
            // Equipped rows are checked and get a 2 dp stroke, other rows a 1 dp stroke.
            root.isChecked = currentDecoration.isEquipped

            applyStrokeWidth(currentDecoration.isEquipped)

            val dynamicHead = styleIcon

            // These resets undo the previous bind's subtype changes, such as a pill icon, a hidden
            // icon or a shown level tag.
            dynamicHead.setVisible(true)
            dynamicHead.shapeAppearanceModel = noCornerShapeAppearance
            subtitleText.text = ""

            val nameTag = commentLevel

            nameTag.setVisible(false)

            val levelBadge = fanLevelBadge
            levelBadge.setVisible(false)

            val expireTimeText = styleExpireDate
            // Default decorations hide the expiry line, so only the else branch below fills it in.
            expireTimeText.setVisibility(if (currentDecoration.isDefault) View.GONE else View.VISIBLE)

            applySelectState(currentDecoration.selectType, currentDecoration.isEquipped)

            applyDecorationState(currentDecoration)

            when {
                currentDecoration.isDefault -> {
                    labelText.setText(R.string.style_management_decoration_select_default)
                    dynamicHead.setImageResource(R.drawable.ic_comment_decoration_default)
                    val newTag = newStyleTag
                    newTag.setVisible(false)
                }

                else -> {
                    when {
                        // A timed decoration shows its end time formatted as, for example,
                        // "2024/05/01 18:30" inside the expire string.
                        currentDecoration.isPermanent -> styleExpireDate.text = root.context.getString(R.string.style_management_permanent_equip)
                        else -> styleExpireDate.text = root.context.getString(
                                R.string.style_management_decoration_expire,
                                DateFormat.format("yyyy/MM/dd HH:mm", currentDecoration.endTimeMs)
                        )
                    }
                    labelText.text = currentDecoration.displayName
                    val newTag = newStyleTag
                    newTag.setVisible(currentDecoration.isNew)

                    // Subtypes not listed here keep the reset icon and the display name set above;
                    // EventTitle replaces that name with its token text.
                    when (currentDecoration) {
                        is CommentDecoration.Color -> applyColor(currentDecoration)

                        is CommentDecoration.Frame -> applyFrame(currentDecoration)

                        is CommentDecoration.LevelBadge -> {
                            applyDescription(currentDecoration)
                            applyLevelBadge(currentDecoration)
                        }

                        is CommentDecoration.Badge -> applyBadge(currentDecoration)

                        is CommentDecoration.EventTitle -> applyEventTitle(currentDecoration)

                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Built once at file level and shared by every holder; the pill shape is used for color swatches,
 * the square one for resets and frames.
 */
private val pillShapeAppearance = ShapeAppearanceModel.builder()
    .setAllCornerSizes(ShapeAppearanceModel.PILL)
    .build()

private val noCornerShapeAppearance = ShapeAppearanceModel.builder()
    .setAllCornerSizes(0f)
    .build()

/**
 * Cuts the image to its full width and half its height, and is used for gradient frames.
 */
private fun loadCutOffImage(view: ImageView, url: String?) {
    with(LoadImageExt) {
        view.loadTransformed(
            url,
            CustomTransformationType.CutOff(widthRatio = 1f, heightRatio = 0.5f)
        )
    }
}

private fun loadSizedImage(view: ImageView, url: String?) {
    // 24 dp is converted to pixels and used for both width and height.
    val size = 24.intDpToPixels()
    with(LoadImageExt) {
        view.loadResized(url, size, size)
    }
}

private fun CommentDecorationViewHolder.applyLevelBadge(badge: CommentDecoration.LevelBadge) = with(binding) {
    // USER_LEVEL with a sample comment swaps the icon for a text tag showing the comment's level,
    // with a level background only when resource info exists; without a sample comment the row
    // keeps the icon reset by bind.
    when (badge.type) {
        CommentDecoration.LevelBadge.LevelBadgeType.USER_LEVEL -> {
            badge.sampleComment?.let { comment ->
                styleIcon.setVisible(false)
                commentLevel.setVisible(true)
                fanLevelBadge.setVisible(false)
                commentLevel.text = comment.level.toString()
                val levelInfo = AppLogic.getInstance().getLevelResourceInfo(comment.level)
                levelInfo?.txtCommentBgResId?.let { commentLevel.setBackgroundResource(it) }
            }
        }
        else -> {
            // Other badge types without a sample comment return early and leave the row as bind
            // reset it.
            badge.sampleComment ?: return@with null
            styleIcon.setVisible(false)
            commentLevel.setVisible(false)
            // The fan level badge is only shown when it can render level 0
            fanLevelBadge.setVisible(fanLevelBadge.bindLevel(0))
            commentLevel.text = 0.toString()
        }
    }
}

private fun CommentDecorationViewHolder.applySelectState(isSelectType: SelectType, isSelected: Boolean) {
    binding.apply {
        // Only MultiSelect shows the multi-select indicator; every other select type shows the
        // single one, and the hidden one keeps its old checked state.
        when (isSelectType) {
            is SelectType.MultiSelect -> {
                styleSingleEquipped.setVisible(false)
                styleMultiEquipped.setVisible(true)
                styleMultiEquipped.isChecked = isSelected
            }
            else -> {
                styleSingleEquipped.setVisible(true)
                styleSingleEquipped.isChecked = isSelected
                styleMultiEquipped.setVisible(false)
            }
        }
    }
}

/**
 * The swatch is a solid color filling the icon; for example "#FF0000" gives a red pill.
 */
private fun CommentDecorationViewHolder.applyColor(color: CommentDecoration.Color) {
    // Falls back to white when the hex code cannot be parsed
    val drawable = try {
        ColorDrawable(Color.parseColor(color.hexCode))
    } catch (e: Throwable) {
        ColorDrawable(Color.WHITE)
    }
    binding.styleIcon.apply {
        setImageDrawable(drawable)
        // The shape is reset to square corners on each bind before this is applied.
        shapeAppearanceModel = pillShapeAppearance
    }
}

private fun CommentDecorationViewHolder.applyBadge(badge: CommentDecoration.Badge) = with(binding) {
    loadIcon(styleIcon, badge.url)
}

private fun CommentDecorationViewHolder.applyDescription(badge: CommentDecoration.LevelBadge) = with(binding) {
    subtitleText.text = badge.description
}

private fun CommentDecorationViewHolder.applyEventTitle(title: CommentDecoration.EventTitle) = with(binding) {
    loadIcon(styleIcon, title.iconURL)
    labelText.text = I18nTokenUtils.toSpanned(
        I18TokenModel(title.nameToken, null, null)
    )
}

private fun CommentDecorationViewHolder.applyFrame(frame: CommentDecoration.Frame) = with(binding) {
    styleIcon.shapeAppearanceModel = noCornerShapeAppearance
    // NORMAL frames use a bundled drawable, GRADIENT frames the cut-off loader, and any other type
    // the 24 dp loader.
    when (frame.type) {
        LiveCommentPubnub.CommentImageType.NORMAL -> {
            styleIcon.setImageResource(R.drawable.level_default_frame)
        }
        LiveCommentPubnub.CommentImageType.GRADIENT -> {
            loadGradientFrameIcon(styleIcon, frame.imageUrl)
        }
        else -> {
            loadIcon(styleIcon, frame.imageUrl)
        }
    }
}

private fun CommentDecorationViewHolder.applyStrokeWidth(isSelected: Boolean) {
    // Both branches set the width, so a recycled row never keeps the previous row's stroke.
    if (isSelected) {
        binding.root.strokeWidth = 2.intDpToPixels()
    } else {
        binding.root.strokeWidth = 1.intDpToPixels()
    }
}

private fun CommentDecorationViewHolder.applyDecorationState(decoration: CommentDecoration) = with(binding) {
    val context = root.context
    // Both branches set all five views, so a recycled row does not keep a dimmed or disabled look;
    // non-selectable rows drop to 70% opacity with disabled text colors.
    if (decoration.isNotSelectable) {
        styleIcon.alpha = 0.7f
        styleSingleEquipped.alpha = 0.7f
        styleMultiEquipped.alpha = 0.7f
        labelText.setTextColor(context.getColor(R.color.disable_light))
        subtitleText.setTextColor(context.getColor(R.color.disable_light))
    } else {
        styleIcon.alpha = 1f
        styleSingleEquipped.alpha = 1f
        styleMultiEquipped.alpha = 1f
        labelText.setTextColor(context.getColor(R.color.white))
        subtitleText.setTextColor(context.getColor(R.color.light_gray))
    }
}
