/*
 * Shows a frameless rules dialog that is recorded under the log page "Army_ArmyInfo". The back
 * button dismisses it, showRuleDialog refuses to show an instance that is already added, and any
 * configuration change closes a visible dialog.
 */
package com.ixberel.media17.modules.army.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.databinding.FragmentArmyRuleBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

@GenericLogEventPage(page = "Army_ArmyInfo")
class ArmyRuleDialogFragment : BaseBindingDialogFragment<FragmentArmyRuleBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentArmyRuleBinding =
        FragmentArmyRuleBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the default frame and applies a theme given as a raw resource id.
        setStyle(STYLE_NO_FRAME, 2131952123)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAction()
    }

    /**
     * 初始化 action
     */
    private fun initAction() {
        // Safe calls mean that a missing binding leaves the back button without a handler.
        binding?.ivBtnBack?.clicks {
            dismissAllowingStateLoss()
        }
    }

    fun showRuleDialog(manager: FragmentManager) {
        // Showing an already added fragment again would throw, so a repeat call on the same
        // instance does nothing.
        if (isAdded) {
            return
        }
        super.show(manager, "UIDialogFragment")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change such as a rotation, a shown dialog is closed rather than
        // laid out again. Unlike the other exits, this one uses dismiss rather than
        // dismissAllowingStateLoss.
        if(isAdded && isVisible){
            dismiss()
        }
    }
}
