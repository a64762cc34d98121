/*
 * Inflates its own child views on construction, keeps three of them in fields and forwards clicks
 * to an optional listener. Callers drive it through bind(): a model with a non-empty sticker URL
 * shows the view, loads the image only when the URL has changed, and updates the formatted count.
 * A null model or an empty URL hides the view and clears the stored URL. A successful image load
 * and a sticker tap both play the same zoom animation, and detaching from the window stops it.
 */
package com.ixberel.media17.modules.celebratenewyear.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutCelebrateNewYearBinding
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionInfoModel
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners

/**
 * Layout showing the celebrate new year sticker and its collection count.
 */
class CelebrateNewYearLayout : FrameLayout {

    protected var clickListener: OnCelebrateClickListener? = null

    internal lateinit var stickerImage: ImageView
    private lateinit var closeImage: ImageView
    private lateinit var countText: TextView

    /**
     * Last URL passed to bind(), used to skip reloading the same image; it is cleared whenever the
     * view is hidden.
     */
    private var stickerIconUrl: String? = null

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun bindViews() {
        stickerImage = findViewById(R.id.iv_celebrate_new_year_sticker)
        closeImage = findViewById(R.id.iv_celebrate_new_year_close)
        countText = findViewById(R.id.tv_celebrate_new_year_count)
    }

    /**
     * Order matters: inflating attaches the children so findViewById can find them, and the fields
     * must be set before setClickListeners uses them.
     */
    private fun initView() {
        LayoutCelebrateNewYearBinding.inflate(LayoutInflater.from(context), this, true)
        bindViews()
        setClickListeners()
    }

    /**
     * Only a true result starts the animation; false or null does nothing. Clearing first restarts
     * an animation that is already running.
     */
    private fun onImageLoaded(it: Boolean?, e: Exception?) {
        when (it) {
            true -> {
                if (::stickerImage.isInitialized && context != null) {
                    stickerImage.clearAnimation()
                    val zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in_zoom_out)
                    stickerImage.startAnimation(zoomIn)
                }
            }
            else -> Unit
        }
    }

    private fun setClickListeners() {
        // The animation plays even when no listener is set.
        stickerImage.setOnClickListener {
            stickerImage.clearAnimation()
            val zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in_zoom_out)
            stickerImage.startAnimation(zoomIn)
            clickListener?.onStickerClick()
        }
        closeImage.setOnClickListener { clickListener?.onCloseClick() }
    }

    fun bind(model: CelebrateCollectionInfoModel?) {
        if (model != null && !TextUtils.isEmpty(model.stickerIconUrl)) {
            if (visibility == android.view.View.GONE) {
                visibility = android.view.View.VISIBLE
            }
            // Binding URL A twice loads it only once, but the count is still refreshed each time.
            if (model.stickerIconUrl != stickerIconUrl) {
                stickerImage.loadUrlWithCorners(
                    model.stickerIconUrl,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                ) { isSuccess, e -> onImageLoaded(isSuccess, e) }
            }
            // Stored as soon as the load starts, whether or not it later succeeds.
            stickerIconUrl = model.stickerIconUrl
            countText.text = UiUtils.formatCount(model.collectionCount)
        } else {
            stickerIconUrl = null
            visibility = android.view.View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (::stickerImage.isInitialized) {
            stickerImage.clearAnimation()
        }
    }

    fun setOnCelebrateClickListener(clickListener: OnCelebrateClickListener?) {
        this.clickListener = clickListener
    }

    interface OnCelebrateClickListener {
        fun onCloseClick()
        fun onStickerClick()
    }

}
