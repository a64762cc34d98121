/*
 * Landscape icon marquee that keeps the portrait icon view's behaviour unchanged.
 */
package com.ixberel.media17.modules.live.component.marquee

import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveMarqueeIconLandscapeView(
    fragment: LiveBaseModuleFragment<*>,
) : LiveMarqueeIconPortraitView(fragment)
