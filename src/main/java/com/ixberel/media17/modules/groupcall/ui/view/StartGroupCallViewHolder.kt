/*
 * Drives one group-call status view through a view binding. bindView must be called before any
 * other member, because binding is lateinit. updateStatus maps call states 0 to 3 onto an icon,
 * its tint, the status text, its background and its text color, and shows the rising reminder only
 * in state 3. setClickListener and setVisibility act on the same groupCallStatusView that getView
 * returns. clearCallbacks empties the handler's queue of pending work.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import android.content.res.ColorStateList
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.databinding.PartialGroupCallStatusViewBinding
import com.ixberel.media17.modules.groupcall.model.GroupCallStatusViewState

class StartGroupCallViewHolder {
    private lateinit var binding: PartialGroupCallStatusViewBinding

    /**
     * Handler() with no arguments binds to the looper of the thread that constructs this holder.
     */
    private val handler = Handler()

    /**
     * A status outside 0 to 3 matches no branch, so it only hides risingReminder and leaves the
     * rest of the view unchanged.
     */
    fun updateStatus(@GroupCallStatusViewState status: Int) {
        binding.risingReminder.setVisible(status == 3)
        val context = binding.root.context
        when (status) {
            0 -> {
                binding.iconSecond.setImageResource(2131233106)
                binding.iconSecond.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, 2131101122)
                )
                binding.statusText.text = context.getString(2131889436)
                binding.statusText.setBackgroundResource(2131234870)
                binding.statusText.setTextColor(context.resources.getColor(2131101122))
            }
            // States 0 and 1 differ only in icon and text. They share the tint, the background and
            // the text color.
            1 -> {
                binding.iconSecond.setImageResource(2131233128)
                binding.iconSecond.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, 2131101122)
                )
                binding.statusText.text = context.getString(2131889437)
                binding.statusText.setBackgroundResource(2131234870)
                binding.statusText.setTextColor(context.resources.getColor(2131101122))
            }
            // States 2 and 3 share text, background and text color. They differ in icon and tint.
            2 -> {
                binding.iconSecond.setImageResource(2131233043)
                binding.iconSecond.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, 2131101122)
                )
                binding.statusText.text = context.getString(2131889434)
                binding.statusText.setBackgroundResource(2131234868)
                binding.statusText.setTextColor(context.resources.getColor(2131100161))
            }
            3 -> {
                binding.iconSecond.setImageResource(2131232656)
                // A null tint list lets the state 3 icon draw in its own colors.
                binding.iconSecond.imageTintList = null
                binding.statusText.text = context.getString(2131889434)
                binding.statusText.setBackgroundResource(2131234868)
                binding.statusText.setTextColor(context.resources.getColor(2131100161))
            }
        }
    }

    fun bindView(rootView: View) {
        binding = PartialGroupCallStatusViewBinding.bind(rootView)
    }

    /**
     * Returns the status view inside the binding, which is not necessarily the root passed to
     * bindView.
     */
    fun getView(): View = binding.groupCallStatusView

    fun clearCallbacks() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    fun setClickListener(action: (View) -> Unit) {
        // Marked so the click checker aspect skips generic event logging for this click.
        binding.groupCallStatusView.setOnClickListener @DeprecatedGenericLogEvent { action(it) }
    }

    /**
     * status here is a View visibility constant such as View.VISIBLE or View.GONE, not a call
     * state.
     */
    fun setVisibility(status: Int) {
        binding.groupCallStatusView.visibility = status
    }
}
