/*
 * Appends a provider row showing the auth's icon and title to this LinearLayout, routing its taps
 * to the given listener.
 */
package com.ixberel.media17.modules.login.extension

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixberel.media17.databinding.ItemSignupProviderBinding
import com.ixberel.media17.modules.login.util.AuthV2

fun LinearLayout.addProviderView(auth: AuthV2, clickListener: View.OnClickListener) {

    val binding = ItemSignupProviderBinding.inflate(LayoutInflater.from(context), this, false)

    binding.icon.setImageResource(auth.iconRes)
    binding.label.setText(auth.titleRes)

    // The tag lets one shared listener identify the tapped provider.
    binding.root.tag = auth
    binding.root.setOnClickListener(clickListener)

    this.addView(binding.root)

}
