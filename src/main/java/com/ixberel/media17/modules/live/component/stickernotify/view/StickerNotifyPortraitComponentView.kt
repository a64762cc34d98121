/*
 * Binds the sticker notification to the portrait bottom layout binding.
 */
package com.ixberel.media17.modules.live.component.stickernotify.view

import com.ixberel.media17.databinding.ViewerLiverstreamPortraitBottomSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class StickerNotifyPortraitComponentView(
    fragment: LiveBaseModuleFragment<*>
) : StickerNotifyComponentView<ViewerLiverstreamPortraitBottomSimplifyV2Binding>(fragment)
