/*
 * Shows a frameless dialog anchored near the bottom of the screen that lets the user pick a
 * required rank. Once the view exists, initLayout builds button labels from format strings and
 * rank names, and initAction wires the buttons. Each rank tap logs an event carrying the rank,
 * passes the rank to the listener registered through setRankListener, and then closes the dialog.
 * Cancel closes the dialog without reporting anything.
 */
package com.ixberel.media17.modules.army.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.databinding.DialogArmyRequiredRankSelectorBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

class ArmyRequiredRankSelectorDialogFragment : BaseBindingDialogFragment<DialogArmyRequiredRankSelectorBinding>() {
    /**
     * Kept only in this instance. If no listener was set, a rank tap still logs and dismisses, but
     * nothing receives the rank.
     */
    private var rankListener: ((Int) -> Unit)? = null

    fun setRankListener(listener: (Int) -> Unit) {
        this.rankListener = listener
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // The tag comes from this instance's hash code, so separate instances get separate tags.
        super.show(fragmentManager, this.hashCode().toString())
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogArmyRequiredRankSelectorBinding
        get() = DialogArmyRequiredRankSelectorBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the default dialog frame and applies a theme given as a raw resource id.
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952887)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
    }

    /**
     * 初始化 UI
     */
    private fun initLayout() {
        // Returns quietly when there is no dialog or window, leaving the default position.
        applyDialogWindowPosition()
        // Each label fills its format string with the name of the rank that its button reports.
        // tvBtnLevel1 is not set here, so it keeps the text from the layout.
        binding?.tvBtnLevel2?.text = StringCompact.format2(
            getString(2131887737),
            ArmyExt.getRankName(1)
        )
        binding?.tvBtnLevel3?.text = StringCompact.format2(
            getString(2131887738),
            ArmyExt.getRankName(2)
        )
        binding?.tvBtnLevel4?.text = StringCompact.format2(
            getString(2131887739),
            ArmyExt.getRankName(3)
        )
        binding?.tvBtnLevel5?.text = StringCompact.format2(
            getString(2131887740),
            ArmyExt.getRankName(4)
        )
    }

    private fun applyDialogWindowPosition() {
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        // With BOTTOM gravity, y raises the window 100 pixels above the bottom edge.
        params.y = 100
        // Writing the attributes back applies the change to the window.
        window.attributes = params
    }

    /**
     * 初始化 action
     */
    private fun initAction() {
        // If the binding is missing, no button gets a handler.
        val binding = binding ?: return
        // tvBtnLevel1 reports rank 5, while tvBtnLevel2 to tvBtnLevel5 report ranks 1 to 4. This
        // matches the rank names used for their labels.
        binding.tvBtnLevel1.clicks {
            logRankClick(5)
            dispatchRankSelection(5)
        }
        binding.tvBtnLevel2.clicks {
            logRankClick(1)
            dispatchRankSelection(1)
        }
        binding.tvBtnLevel3.clicks {
            logRankClick(2)
            dispatchRankSelection(2)
        }
        binding.tvBtnLevel4.clicks {
            logRankClick(3)
            dispatchRankSelection(3)
        }
        binding.tvBtnLevel5.clicks {
            logRankClick(4)
            dispatchRankSelection(4)
        }
        binding.tvBtnCancel.clicks {
            dismissAllowingStateLoss()
        }
    }

    /**
     * The rank goes into the log as the ARMY_RANK component value as text. For example, tapping
     * tvBtnLevel3 logs "2".
     */
    private fun logRankClick(rank: Int) {
        GenericLogEventUtils.logEvent(
            context,
            GenericLogEventTag.TagBuilder("tvBtnLevel")
                .prefix("Livestream_ArmyOnly.Setting")
                .keyword("fae718e3-1536-4873-9a58-b3df620fe4d8")
                .component(ComponentType.ARMY_RANK.type, rank.toString())
                .build()
        )
    }

    private fun dispatchRankSelection(rank: Int) {
        // The listener runs before dismissal, so the caller gets the rank while the dialog is
        // still attached.
        rankListener?.invoke(rank)
        dismissAllowingStateLoss()
    }
}
