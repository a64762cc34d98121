/*
 * Binds the landscape bottom bar's comment input, comment-scroll stub and danmaku view into the
 * shared barrage component, with hidden set to false, and then may show the focus mode hint
 * dialog. The hint appears only when landscape barrage is enabled, the device setting does not
 * report it as shown, and no earlier dialog from this view is visible.
 */
package com.ixberel.media17.modules.live.component.barrage

import android.view.View
import android.view.ViewStub

import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeBottomSimplifyV2Binding
import com.ixberel.media17.modules.hint.frgament.FocusModeHintDialogFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.CommentEditTextView

import kotlinx.coroutines.ExperimentalCoroutinesApi

import master.flame.danmaku.ui.widget.DanmakuView

@ExperimentalCoroutinesApi
class LiveBarrageLandscapeView(fragment: LiveBaseModuleFragment<*>) : LiveBarrageComponentView<ViewerLivestreamLandscapeBottomSimplifyV2Binding>(fragment) {

    /**
     * The last dialog this view created. It is null until the first hint is shown, and it is
     * checked so a repeat call skips while that dialog is visible.
     */
    private var focusModeHintDialog: FocusModeHintDialogFragment? = null

    private fun showFocusModeHint() {
        if (!isLandscapeBarrageEnabled()) {
            return
        }

        if (Setting.getDeviceSetting().isFocusModeHintShown()) {
            return
        }

        if (focusModeHintDialog?.isVisible == true) {
            return
        }

        // With no activity or fragment manager, nothing is shown and the field keeps its old
        // value.
        getActivity()?.supportFragmentManager?.let { fragmentManager ->
            focusModeHintDialog = FocusModeHintDialogFragment.newInstance()
            focusModeHintDialog?.isCancelable = true
            focusModeHintDialog?.let { dialog ->
                val ft = fragmentManager.beginTransaction()
                ft.add(dialog, "FocusModeHintDialogFragment")
                // commitAllowingStateLoss lets the add run even after the activity has saved its
                // state. The dialog may then be lost if that state is restored.
                ft.commitAllowingStateLoss()
            }
        }
    }

    override fun onBindView(binding: ViewerLivestreamLandscapeBottomSimplifyV2Binding) {
        // Landscape starts with hidden false; the portrait view sets it to true.
        hidden = false
        // The comment bar the Message component adds to the edit layout (bound just before this one).
        commentEditTextView = binding.editLayout.findViewById<CommentEditTextView>(R.id.commentEditTextView)
        // The as? casts give null rather than throwing when a view is missing or of another type.
        viewStub = binding.root.findViewById<View>(R.id.commentScrollLayout) as? ViewStub
        danmakuView = binding.root.findViewById<View>(R.id.danmakuView) as? DanmakuView
        super.onBindView(binding)
        // Runs after super.onBindView, so the hint appears only once the base binding has
        // finished.
        showFocusModeHint()
    }
}
