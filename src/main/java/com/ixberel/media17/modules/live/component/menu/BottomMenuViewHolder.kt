/*
 * Binds one bottom-bar button model to its item view. The binding picks the icon from the model's
 * status, its feature and the fixed style, then sets the background, tint and request-count badge.
 * A click logs a view tag for most features and dispatches a BottomMenuClickEvent through the
 * adapter.
 */
package com.ixberel.media17.modules.live.component.menu

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemBottomBarButtonViewBinding
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

open class BottomMenuViewHolder(private val binding: ItemBottomBarButtonViewBinding) :
    BaseAdapter.AdapterDataViewHolder<BottomBarBtnViewModel>(binding.root) {

    /**
     * Fixed at 1, so the style checks below resolve to bottom_bar_icon_style_b as the fallback
     * background, with no forced white tint, and they apply the simplified icon for features that
     * need the AB style.
     */
    private val style = 1

    /**
     * Adapter event that carries the clicked button's feature to the listener registered on the
     * adapter.
     */
    data class BottomMenuClickEvent(val feature: BottomBarFeature) : BaseAdapter.AdapterEvent()

    override fun onBindData(bottomBarBtnViewModel: BottomBarBtnViewModel) {
        binding.apply {
            // The frame size is set on every bind: 32dp in landscape and 36dp otherwise.
            val iconSize = if (root.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                32.intDpToPixels()
            } else {
                36.intDpToPixels()
            }
            iconFrame.layoutParams.width = iconSize
            iconFrame.layoutParams.height = iconSize
            LogDog.instance.info("instream onBindData")
            val feature = bottomBarBtnViewModel.feature
            // Only becomes true for MY_MISSION when the button isn't disabled (status other than
            // 1).
            var useAbc = false
            // Status 1 always takes the disabled icon. Otherwise PK_MODE with openStatus 3 takes
            // secondIconResId, and every other case takes enableIconResId.
            val iconId = when {
                bottomBarBtnViewModel.status == 1 -> {
                    feature.disableIconResId
                }
                else -> {
                    useAbc = bottomBarBtnViewModel.feature == BottomBarFeature.MY_MISSION
                    when (bottomBarBtnViewModel.feature) {
                        BottomBarFeature.PK_MODE -> {
                            if (bottomBarBtnViewModel.openStatus == 3) {
                                feature.secondIconResId
                            } else {
                                feature.enableIconResId
                            }
                        }
                        else -> feature.enableIconResId
                    }
                }
            }
            var iconResId = iconId
            // For features that need the AB style, the simplified icon replaces whatever the
            // status and PK checks chose above.
            if (feature.needsABStyle() && style == 1) {
                iconResId = feature.simplifyIconResId
            }

            // Lets each item size to its content inside the horizontal list.
            itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

            // In the MY_MISSION case the icon itself becomes the frame background and firstIcon is
            // hidden. backgroundDrawableRes and the colour filters are then not applied.
            if (useAbc) {
                firstIcon.visibility = View.GONE
                iconFrame.setBackgroundResource(iconResId)
            } else {
                if (bottomBarBtnViewModel.backgroundDrawableRes != null) {
                    iconFrame.setBackgroundResource(bottomBarBtnViewModel.backgroundDrawableRes!!)
                } else {
                    iconFrame.setBackgroundResource(if (style == 0) R.drawable.bottom_bar_icon_style_a else R.drawable.bottom_bar_icon_style_b)
                }

                firstIcon.visibility = View.VISIBLE
                firstIcon.setImageResource(iconResId)
                //如果有現實卻異色
                if (bottomBarBtnViewModel.iconDefaultColor != null) {
                    firstIcon.setColorFilter(bottomBarBtnViewModel.iconDefaultColor!!)
                } else {
                    if (style == 2) {
                        firstIcon.setColorFilter(Color.WHITE)
                    } else {
                        firstIcon.clearColorFilter()
                    }
                }
                // Runs after the tint choice above, so irrelevant buttons always show the grey
                // filter, even when a default colour is set.
                if (bottomBarBtnViewModel.irrelevant) {
                    firstIcon.setColorFilter(0xFFD2D2D7.toInt())
                }

            }
            // The listener is replaced on each bind, so a recycled holder reports the model it
            // currently shows.
            root.setOnClickListener {
                onItemClick(bottomBarBtnViewModel, feature, this@BottomMenuViewHolder)
            }

            // -1 shows an empty badge. Zero or other negatives hide it. Counts up to 20 show the
            // number (7 shows "7"), and anything above shows "20+" (25 shows "20+").
            if (bottomBarBtnViewModel.requestCount == -1) {
                labelText.visibility = View.VISIBLE
                labelText.text = ""
            } else if (bottomBarBtnViewModel.requestCount <= 0) {
                labelText.visibility = View.GONE
            } else {
                labelText.visibility = View.VISIBLE
                labelText.text =
                    if (bottomBarBtnViewModel.requestCount > 20) "20+" else "" + bottomBarBtnViewModel.requestCount
            }

            // These are reset on every bind so state from a previously bound item doesn't carry
            // over.
            secondIcon.visibility = View.GONE
            iconFrame.visibility = View.VISIBLE
        }
    }

    /**
     * Sends a view tag named after the feature unless the feature is one of the seven excluded
     * ones, then always dispatches the click event.
     */
    private fun onItemClick(
        bottomBarBtnViewModel: BottomBarBtnViewModel,
        feature: BottomBarFeature,
        bottomMenuViewHolder: BottomMenuViewHolder
    ) {
        if (bottomBarBtnViewModel.feature != BottomBarFeature.PK_MODE &&
            bottomBarBtnViewModel.feature != BottomBarFeature.RECAP &&
            bottomBarBtnViewModel.feature != BottomBarFeature.GAME_CENTER &&
            bottomBarBtnViewModel.feature != BottomBarFeature.MUTE &&
            bottomBarBtnViewModel.feature != BottomBarFeature.CAMERA_OFF &&
            bottomBarBtnViewModel.feature != BottomBarFeature.CAMERA_ON &&
            bottomBarBtnViewModel.feature != BottomBarFeature.BACKGROUND
        ) {
            with(GenericLogEventUtils) {
                sendViewTag(itemView,
                    GenericLogEventTag.TagBuilder(
                        feature.name
                    ).build()
                )
            }
        }

            dispatchEvent(BottomMenuClickEvent(feature))
    }
}
