/*
 * Landscape normal marquee that keeps the portrait normal view's behaviour unchanged.
 */
package com.ixberel.media17.modules.live.component.marquee

import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveMarqueeNormalLandscapeView(fragment: LiveBaseModuleFragment<*>) :
    LiveMarqueeNormalPortraitView(fragment)
