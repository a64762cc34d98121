/*
 * Compound view whose label reads as joined or not joined, depending on the membership state set
 * from outside.
 */
package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewArmyButtonBinding

class ArmyButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * UNKNOWN is the starting state and shows the same join label as NOTMEMBER.
     */
    enum class ArmyState(private val status: Int) {
        NOTMEMBER(0),
        MEMBER(1),
        UNKNOWN(-1);
    }

    private var binding: ViewArmyButtonBinding? = null
    private var state = ArmyState.UNKNOWN

    init {
        // Attaching to this view makes the inflated layout its child.
        binding = ViewArmyButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun updateLabel() {
        when (state) {
            ArmyState.MEMBER -> binding?.label?.text = context?.getText(R.string.star_member_already_join)
            ArmyState.NOTMEMBER, ArmyState.UNKNOWN -> binding?.label?.text = context?.getText(R.string.star_member_join)
            else -> Unit
        }
    }

    /**
     * The label is refreshed on every call, even when the state is unchanged.
     */
    fun setArmyState(state: ArmyState) {
        this.state = state
        updateLabel()
    }
}
