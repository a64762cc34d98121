package com.ixberel.media17.modules.userstyle.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemCommentDecorationBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.userstyle.model.CommentDecoration
import com.ixberel.media17.modules.userstyle.viewmodel.CommentStyleInfo

class CommentDecorationViewHolder(
        val binding: ItemCommentDecorationBinding,
        val onItemClick: (CommentStyleInfo) -> Unit,
        var loadGradientFrameIcon: (ImageView, String?) -> Unit = ::loadGradientFrameIcon,
        var loadIcon: (ImageView, String?) -> Unit = ::loadIcon
) : RecyclerView.ViewHolder(binding.root) {

    constructor(
            inflater: LayoutInflater,
            parent: ViewGroup,
            onItemClick: (CommentStyleInfo) -> Unit,
            loadGradientFrameIcon: (ImageView, String?) -> Unit = ::loadGradientFrameIcon,
            loadIcon: (ImageView, String?) -> Unit = ::loadIcon
    ) : this(
            ItemCommentDecorationBinding.inflate(inflater, parent, false),
            onItemClick,
            loadGradientFrameIcon,
            loadIcon
    )

    /**
     * Clicks before the first bind do nothing because selectedStyle is still null.
     */
    init {
        binding.root.clicks {
            selectedStyle?.let(onItemClick)
        }
    }

    private var selectedStyle: CommentStyleInfo.AvailableStyle? = null

    /**
     * Holders are recycled, so every visibility and text set here is assigned on each bind, never
     * left from a previous item.
     */
    fun bind(availableStyle: CommentStyleInfo.AvailableStyle) {
        selectedStyle = availableStyle
        val currentDecoration = availableStyle.decoration

        with(binding) {
            root.isChecked = currentDecoration.isEquipped

            setStrokeWidth(currentDecoration.isEquipped)

            val dynamicHead = styleIcon

            dynamicHead.setVisible(true)

            val nameTag = commentLevel

            nameTag.setVisible(false)

            val levelBadge = fanLevelBadge
            levelBadge.setVisible(false)

            val expireTimeText = styleExpireDate
            // The default decoration has no expiry, so its date line is removed from the layout,
            // not just hidden.
            expireTimeText.setVisibility(if (currentDecoration.isDefault) View.GONE else View.VISIBLE)

            setSelectState(currentDecoration.selectType, currentDecoration.isEquipped)

            setDecoration(currentDecoration)

            when {
                currentDecoration.isDefault -> {
                    // For the default, a fixed label and icon are set, and the new tag is always
                    // hidden.
                    labelText.setText(R.string.style_management_decoration_select_default)
                    dynamicHead.setImageResource(R.drawable.ic_comment_decoration_default)
                    val newTag = newStyleTag
                    newTag.setVisible(false)
                }

                else -> {
                    when {
                        // Permanent items show fixed text; others show endTimeMs as local
                        // "yyyy/MM/dd HH:mm" in 24-hour time.
                        currentDecoration.isPermanent -> styleExpireDate.text = root.context.getString(R.string.style_management_permanent_equip)
                        else -> styleExpireDate.text = root.context.getString(
                                R.string.style_management_decoration_expire,
                                DateFormat.format("yyyy/MM/dd HH:mm", currentDecoration.endTimeMs)
                        )
                    }
                    labelText.text = currentDecoration.displayName
                    val newTag = newStyleTag
                    newTag.setVisible(currentDecoration.isNew)

                    // Type-specific setup runs only for non-default decorations; LevelBadge also
                    // gets a description.
                    when (currentDecoration) {
                        is CommentDecoration.Color -> setColor(currentDecoration)

                        is CommentDecoration.Frame -> setFrame(currentDecoration)

                        is CommentDecoration.LevelBadge -> {
                            setDescription(currentDecoration)
                            setLevelBadge(currentDecoration)
                        }

                        is CommentDecoration.Badge -> setBadge(currentDecoration)

                        is CommentDecoration.EventTitle -> setEventTitle(currentDecoration)
                    }
                }
            }
        }
    }
}
