/*
 * Toggles a refresh flag held by the purchase dialog, then recolors the tapped icon and a
 * companion label to match it; the flag lives on the fragment, so this listener keeps no state of
 * its own.
 */
package com.ixberel.media17.fragment.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixberel.media17.R

internal class FavoriteClickListener(fragment: PurchaseDialogFragment, textView: TextView) : View.OnClickListener {
    private val fragment: PurchaseDialogFragment
    private val textView: TextView

    // Flips the fragment's flag, then swaps the icon and the label color to match it.
    override fun onClick(v: View) {
        fragment.needRefresh = !fragment.needRefresh
        (v as ImageView).setImageDrawable(fragment.activity!!.resources.getDrawable(if (fragment.needRefresh) R.drawable.icon_fav_pink else R.drawable.icon_fav2))
        textView.setTextColor(ContextCompat.getColor(fragment.context!!, if (fragment.needRefresh) R.color.pink_red else R.color.hint_color))
    }

    init {
        this.fragment = fragment
        this.textView = textView
    }
}
