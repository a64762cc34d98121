/*
 * Extension helpers that switch a BannerView between shown with automatic sliding and invisible
 * with sliding stopped.
 */
package com.ixberel.media17.fragment.main.page

import android.view.View
import com.ixberel.media17.view.BannerView

fun BannerView.showBanner() {
    setBannerLayoutVisible(View.VISIBLE)
    setAutoSlide(true)
    startAutoSlide()
}

fun BannerView.hideBanner() {
    setAutoSlide(false)
    stopAutoSlide()
    setBannerLayoutVisible(View.INVISIBLE)
}
