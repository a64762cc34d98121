/*
 * Data binding adapters, each picked by the attribute name in its @BindingAdapter. Most of them
 * turn model enums into the integer codes that the custom army subs widgets take, and the rest set
 * an image, an icon or the visibility on plain views.
 */
package com.ixberel.media17.modules.armysubs.ui.binding

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.google.android.material.button.MaterialButton
import com.ixberel.media17.R
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import com.ixberel.media17.modules.armysubs.data.model.AvatarFrameStyle
import com.ixberel.media17.modules.armysubs.ui.widget.ArmySubsOriginTextView
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView
import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView
import com.ixberel.media17.modules.loadimage.LoadImageExt

@BindingAdapter("imageUri")
fun bindImageUri(view: ImageView, uri: Uri?) {
    // Loads the uri through LoadImageExt.loadUriWithCorners with two drawable resources. A null
    // uri is passed on unchanged.
    with(LoadImageExt) { view.loadUriWithCorners(uri, R.drawable.default_avatar, R.drawable.svg_option_killlive) }
}

@BindingAdapter("armyOrigin")
fun bindOrigin(view: ArmySubsOriginTextView, origin: ArmySubsOrigin?) {
    view.origin = (
        when (origin) {
            // A null origin gets its own code 0, so the four origins use 1 to 4.
            null -> 0
            ArmySubsOrigin.ANDROID -> 1
            ArmySubsOrigin.IOS -> 2
            ArmySubsOrigin.WEB -> 3
            ArmySubsOrigin.GIFT -> 4
        }
    )
}

@BindingAdapter("armySubsTier")
fun bindTier(view: ArmyTierTextView, tier: ArmySubsTier?) {
    // Tier codes start at 0 with CORPORAL, so 0 is a real tier here, unlike in bindOrigin. A null
    // tier falls through to else and sets null.
    view.tier = (
        when (tier) {
            ArmySubsTier.CORPORAL -> 0
            ArmySubsTier.SERGEANT -> 1
            ArmySubsTier.CAPTAIN -> 2
            ArmySubsTier.COLONEL -> 3
            ArmySubsTier.GENERAL -> 4
            else -> null
        }
    )
}

@BindingAdapter("armySubsAvatarFrame")
fun bindAvatarFrame(avatarImageView: AvatarImageView, avatarFrameStyle: AvatarFrameStyle) {
    // The style parameter is non-null, and NONE maps to 0.
    when (avatarFrameStyle) {
        AvatarFrameStyle.NONE -> avatarImageView.setAvatarFrame(0)
        AvatarFrameStyle.TOP_DONOR -> avatarImageView.setAvatarFrame(1)
        AvatarFrameStyle.GUARDIAN -> avatarImageView.setAvatarFrame(2)
        AvatarFrameStyle.ARMY -> avatarImageView.setAvatarFrame(3)
    }
}

@BindingAdapter("icon")
fun bindIcon(view: MaterialButton, icon: Drawable?) {
    view.icon = icon
}

@BindingAdapter("visibility")
fun bindVisibility(view: View, show: Boolean) {
    // false uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
    view.visibility = if (show) View.VISIBLE else View.GONE
}
