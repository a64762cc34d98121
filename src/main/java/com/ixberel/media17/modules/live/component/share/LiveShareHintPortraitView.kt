package com.ixberel.media17.modules.live.component.share

import com.ixberel.media17.databinding.FragmentCommentListBinding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

/**
 * 直向分享提示
 */
class LiveShareHintPortraitView(fragment: LiveBaseModuleFragment<*>) :
    LiveShareComponentView<FragmentCommentListBinding>(fragment) {
    /**
     * The four share views come from the comment list's includeShareHint and are all set before
     * super.onBindView runs.
     */
    override fun onBindView(binding: FragmentCommentListBinding) {
        setShareView(binding.includeShareHint.root)
        setShareContainer(binding.includeShareHint.layout)
        setShareTextView(binding.includeShareHint.textView)
        setShareImageView(binding.includeShareHint.imageView)
        super.onBindView(binding)
    }
}
