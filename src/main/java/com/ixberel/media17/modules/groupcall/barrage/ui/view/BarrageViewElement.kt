/*
 * Draws barrage-style live comments in a danmaku view on the group-call screen. create builds the
 * BarrageViewConfig that bind requires. bind finds the danmaku view in the root container, wraps
 * it, and observes the view model's comments using the view lifecycle owner. release removes the
 * observer, releases the wrapped view and then runs the base release.
 */
package com.ixberel.media17.modules.groupcall.barrage.ui.view

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.R
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView
import com.ixberel.media17.modules.barrage.customview.WrappedDanmakuView
import com.ixberel.media17.modules.groupcall.barrage.viewmodel.BarrageViewModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement

class BarrageViewElement : ViewElement() {
    companion object {
        @JvmStatic
        fun create(
            rootContainer: ViewGroup?,
            viewLifecycleOwner: LifecycleOwner,
            barrageViewModel: BarrageViewModel
        ) = BarrageViewConfig(
            rootContainer = rootContainer,
            viewLifecycleOwner = viewLifecycleOwner,
            centerLeftViewModel = barrageViewModel
        )
    }

    data class BarrageViewConfig(
        val rootContainer: ViewGroup?,
        val viewLifecycleOwner: LifecycleOwner,
        val centerLeftViewModel: BarrageViewModel
    ) : Config()

    /**
     * Stays null when the layout has no R.id.danmaku_view; comments are then dropped.
     */
    private var danmakuView: WrappedDanmakuView? = null
    private var viewModel: BarrageViewModel? = null

    private val observer = Observer<LiveCommentPubnub?> { onComment(it) }

    private fun onComment(it: LiveCommentPubnub?) {
        it ?: return
        if (it.isBarrageStyle) {
            danmakuView?.addComment(it)
        }
    }

    private fun bindDanmakuView(rootContainer: View) {
        val customizeView = rootContainer.findViewById<CustomizeDanmakuView?>(R.id.danmaku_view)
        if (customizeView != null) {
            danmakuView = WrappedDanmakuView(rootContainer.context).apply {
                attachView(true, customizeView)
            }
        }
    }

    private fun removeObserver(viewModel: BarrageViewModel?) {
        viewModel ?: return
        viewModel.comments.removeObserver(observer)
    }

    private fun addObserver(owner: LifecycleOwner, viewModel: BarrageViewModel?) {
        viewModel ?: return
        viewModel.comments.observe(owner, observer)
    }

    override fun bind(config: Config) {
        // Any other Config subtype throws IllegalStateException rather than being ignored.
        if (config !is BarrageViewConfig) {
            throw IllegalStateException("should be BarrageViewConfig!! config:$config")
        }
        // With no root container nothing is bound: viewModel stays unset and no observer is added.
        if (config.rootContainer == null) {
            return
        }

        // Stored so that release can remove the observer from this same view model.
        viewModel = config.centerLeftViewModel

        bindDanmakuView(config.rootContainer)

        addObserver(config.viewLifecycleOwner, config.centerLeftViewModel)
    }

    override fun release() {
        // The observer is removed first so that no comment reaches the danmaku view after it has
        // been released.
        removeObserver(viewModel)
        danmakuView?.release()
        danmakuView = null
        super.release()
    }
}
