/*
 * Displays one live broadcast setting label: an icon, a text or image caption, an optional
 * thumbnail and a red dot, over a background that changes with state. The layout is inflated at
 * construction, and XML attributes may set a starting icon, caption and expanded state. Callers
 * then use bindLabel, which restyles everything from a SettingLabelModel, and setExpanded, which
 * shows or hides the content. The background that setExpanded picks depends on hasValue, and only
 * bindLabel changes hasValue.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewSettingLabelBinding
import com.ixberel.media17.modules.livebroadcast.model.SettingLabelModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.toS3FileUrl

class LiveBroadcastSettingLabelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Whether the last bound model had a value. setExpanded reads it to choose the background, and
     * it stays false until bindLabel runs.
     */
    private var hasValue = false
    private var expanded = true
    private lateinit var labelContent: ConstraintLayout
    private lateinit var labelIcon: ImageView
    private lateinit var labelText: TextView
    private lateinit var labelBackground: View
    private lateinit var labelImage: ImageView
    private lateinit var redDot: ImageView
    private lateinit var thumbnailIcon: ImageView

    init {
        initViews(attrs)
    }


    private fun initViews(attrs: AttributeSet?) {
        // Attaching the inflated layout to this FrameLayout is what lets the findViewById calls
        // below find the child views.
        ViewSettingLabelBinding.inflate(LayoutInflater.from(context), this, true)

        labelBackground = findViewById(R.id.view_background)
        labelContent = findViewById(R.id.livebroadcast_setting_label_content)
        labelIcon = findViewById(R.id.livebroadcast_setting_label_icon)
        thumbnailIcon = findViewById(R.id.livebroadcast_setting_thumbnail_icon)
        labelText = findViewById(R.id.livebroadcast_setting_label_text)
        labelImage = findViewById(R.id.livebroadcast_setting_label_image)
        redDot = findViewById(R.id.red_dot)

        attrs?.let {
            context.theme.obtainStyledAttributes(
                attrs,
                com.ixberel.media17.R.styleable.LiveBroadcastSettingLabelView,
                0, 0
            ).apply {
                try {
                    // Styleable indices: 0 is the description, 1 the icon and 2 the expanded flag.
                    // A missing icon gives -1, which later means "keep the layout's icon". A
                    // missing flag starts the label collapsed.
                    val iconResId = getResourceId(1, -1)
                    val isExpanded = getBoolean(2, false)
                    val description = getString(0) ?: ""

                    val settingLabelModel = SettingLabelModel(iconResId, description, isExpand = isExpanded)

                    setLabelDefaultValue(settingLabelModel)

                } finally {
                    // The finally block recycles the TypedArray even if reading an attribute
                    // throws.
                    recycle()
                }
            }
        }
    }

    private fun setLabelDefaultValue(data: SettingLabelModel) {

        if (data.iconResIdInactivated != -1) {
            labelIcon.setImageResource(data.iconResIdInactivated)
        }

        if (data.description.isNotEmpty()) {
            labelText.text = data.description
        }

        // When an event image URL is present, the image view replaces the text, but nothing is
        // loaded here; only bindLabel loads URLs.
        if (data.eventImageUrl.isNotEmpty()) {
            labelText.visibility = GONE
            labelImage.visibility = VISIBLE
        }

        expanded = data.isExpand
        // hasValue is still false here, so an expanded label gets the selected background and a
        // collapsed one gets a transparent background.
        setExpanded(data.isExpand, false)
    }

    fun isExpanded(): Boolean = expanded


    fun isRedDotVisible(): Boolean = redDot.visibility == VISIBLE

    /**
     * Shows or hides the label content and picks the background for the expanded state and whether the label has a value.
     */
    fun setExpanded(isExpanded: Boolean, animate: Boolean) {
        // Without a value, expanded uses the selected drawable and collapsed is transparent. With
        // a value, both states use the plain setting drawable, so only the content visibility
        // differs.
        if (isExpanded) {
            expanded = true
            if (!hasValue) {
                labelBackground.setBackgroundResource(R.drawable.object_bottom_setting_selected)
            } else {
                labelBackground.setBackgroundResource(R.drawable.object_bottom_setting)
            }
            labelContent.visibility = VISIBLE
        } else {
            expanded = false
            if (!hasValue) {
                labelBackground.setBackgroundColor(Color.TRANSPARENT)
            } else {
                labelBackground.setBackgroundResource(R.drawable.object_bottom_setting)
            }
            labelContent.visibility = GONE
        }
    }

    fun showThumbnail() {
        // INVISIBLE rather than GONE keeps the icon's space in the layout while the thumbnail is
        // shown.
        labelIcon.visibility = View.INVISIBLE
        thumbnailIcon.setVisible(true)
    }

    fun bindLabel(labelModel: SettingLabelModel) {

        // This background is provisional. setExpanded at the end chooses it again, and a collapsed
        // label without a value ends up transparent.
        labelBackground.setBackgroundResource(
            if (labelModel.isHasValue) {
                R.drawable.object_bottom_setting
            } else {
                R.drawable.object_bottom_setting_selected
            }
        )

        labelText.setTextColor(
            ContextCompat.getColor(
                context,
                if (labelModel.isHasValue) {
                    R.color.primary2
                } else {
                    R.color.iron1
                }
            )
        )

        // With a -1 icon id, the previous icon and tint are left unchanged.
        if (labelModel.iconResIdInactivated != -1) {
            labelIcon.setImageResource(labelModel.iconResIdInactivated)

            if (labelModel.isHasValue) {
                labelIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary1))
            } else {
                labelIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.iron1))
            }

        }

        // The two captions are checked in turn, so the image wins when both a description and an
        // event image URL are set. When both are empty, the previous caption visibility stays.
        if (labelModel.description.isNotEmpty()) {
            labelText.visibility = VISIBLE
            labelImage.visibility = GONE
            labelText.text = labelModel.description
        }
        if (labelModel.eventImageUrl.isNotEmpty()) {
            labelText.visibility = GONE
            labelImage.visibility = VISIBLE
            labelModel.eventImageUrl.let {
                LoadImageExt.loadUrlWithPlaceholderOnly(labelImage, it, R.drawable.loading)
            }
        }

        if (labelModel.isThumbnailLabel) {
            // An empty URL calls loadUrl with null and the default upload drawable in both
            // drawable slots. Otherwise the path goes through toS3FileUrl before loading.
            if (labelModel.thumbnailUrl.isEmpty()) {
                with(LoadImageExt) {
                    thumbnailIcon.loadUrl(
                        null,
                        R.drawable.upload_photo_search_default_big,
                        R.drawable.upload_photo_search_default_big
                    )
                }
            } else {
                LoadImageExt.loadUrlWithPlaceholderOnly(thumbnailIcon, labelModel.thumbnailUrl.toS3FileUrl(), R.drawable.default_image)
            }
        }
        // This must come before setExpanded, which reads hasValue to choose the final background.
        hasValue = labelModel.isHasValue
        setExpanded(labelModel.isExpand, false)
    }

    fun setRedDotVisible(isVisible: Boolean) {
        redDot.setVisible(isVisible)
    }

}
