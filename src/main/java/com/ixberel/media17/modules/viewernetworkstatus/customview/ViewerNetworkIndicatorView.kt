/*
 * Shows an animated banner with a network hint, inflating its layout on first use. On each show
 * request it attaches the layout if needed and picks the text by whether NetworkUtils reports
 * Wi-Fi. A change in shown state plays an enter or exit animation. The view stays visible while
 * the animation runs, and the listener applies the final visibility when it ends.
 */
package com.ixberel.media17.modules.viewernetworkstatus.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout

import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutViewerNetworkIndicatorBinding
import com.ixberel.media17.utils.NetworkUtils

class ViewerNetworkIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without attaching (attachToRoot false), so nothing is added until the first show
     * request.
     */
    private val binding by lazy {
        LayoutViewerNetworkIndicatorBinding.inflate(LayoutInflater.from(context), this, false)
    }

    fun setVisibleWithAnimation(visible: Boolean) {
        if (visible) {
            // The parent check keeps the same root from being added twice, which addView rejects.
            if (binding.root.parent == null) addView(binding.root)
            // The text is refreshed on every show request, even when the banner is already
            // visible.
            val type = NetworkUtils.getNetworkType(context)
            val text =
                if (type == NetworkUtils.NETWORK_WIFI) {
                    context.getString(com.ixberel.media17.R.string.viewer_network_wifi_hint)
                } else {
                    context.getString(2131892461)
                }
            binding.statusText.text = text
        }

        // isShown also requires every ancestor to be visible, so a hidden parent makes a show
        // request animate again. A hide request while not shown does nothing.
        if (visible != isShown) {
            // Stay visible while the animation runs; the final state is applied when it ends
            setVisible(true)
            val id =
                if (visible) com.ixberel.media17.R.anim.push_up_in_quick
                else R.anim.anim_7f010037
            val animation = AnimationUtils.loadAnimation(context, id)
            animation.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(p0: Animation?) {}
                    override fun onAnimationStart(p0: Animation?) {}
                    override fun onAnimationEnd(p0: Animation?) {
                        setVisible(visible)
                    }
                }
            )
            startAnimation(animation)
        }
    }
}
