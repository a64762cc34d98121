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
        // Portrait starts hidden; the landscape view starts visible.
        hidden = true
        // Looked up under leftPanel here, while landscape uses footerLinearLayout.
        commentEditTextView = binding.leftPanel.findViewById<CommentEditTextView>(R.id.editTextComment)
        viewStub = binding.root.findViewById<View>(R.id.commentScrollLayout) as? ViewStub
        danmakuView = binding.root.findViewById<View>(R.id.danmakuView) as? DanmakuView
        // Called last so the views set above are already in place when the base binding runs.
        super.onBindView(binding)
    }
}
