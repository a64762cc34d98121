/*
 * Binds the sticker notification to the landscape bottom layout binding.
 */
package com.ixberel.media17.modules.live.component.stickernotify.view

import com.ixberel.media17.databinding.ViewerLivestreamLandscapeBottomSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class StickerNotifyLandscapeComponentView(
    fragment: LiveBaseModuleFragment<*>
) : StickerNotifyComponentView<ViewerLivestreamLandscapeBottomSimplifyV2Binding>(fragment)
