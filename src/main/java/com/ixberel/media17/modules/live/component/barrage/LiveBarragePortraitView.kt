/*
 * Binds the portrait bottom bar's comment input, comment-scroll stub and danmaku view into the
 * shared barrage component, with hidden set to true. Unlike the landscape view, it shows no focus
 * mode hint after binding.
 */
package com.ixberel.media17.modules.live.component.barrage

import android.view.View
import android.view.ViewStub

import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLiverstreamPortraitBottomSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.view.CommentEditTextView

import kotlinx.coroutines.ExperimentalCoroutinesApi

import master.flame.danmaku.ui.widget.DanmakuView

@ExperimentalCoroutinesApi
class LiveBarragePortraitView(fragment: LiveBaseModuleFragment<*>) : LiveBarrageComponentView<ViewerLiverstreamPortraitBottomSimplifyV2Binding>(fragment) {

    override fun onBindView(binding: ViewerLiverstreamPortraitBottomSimplifyV2Binding) {
        // Portrait starts with hidden true, the opposite of landscape.
        hidden = true
        // The comment bar the Message component adds to the edit layout (bound just before this one).
        commentEditTextView = binding.editLayout.findViewById<CommentEditTextView>(R.id.commentEditTextView)
        // The as? casts yield null instead of throwing if a view is absent or of another type.
        viewStub = binding.root.findViewById<View>(R.id.commentScrollLayout) as? ViewStub
        danmakuView = binding.root.findViewById<View>(R.id.danmakuView) as? DanmakuView
        // All three fields and hidden are assigned before the base binding runs.
        super.onBindView(binding)
    }
}
