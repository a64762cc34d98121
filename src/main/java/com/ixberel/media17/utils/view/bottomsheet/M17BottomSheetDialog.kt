/*
 * Base bottom-sheet dialog fragment that shows a subclass-supplied content fragment in a sheet
 * driven by M17BottomSheetBehavior. onCreate notifies the listener and runs onSetup, and
 * onCreateView inflates the layout. onViewCreated then applies the background, attaches the child
 * fragment and configures the sheet. configureBottomSheet installs the custom behavior, sizes the
 * sheet from the subclass ratios and routes state changes to overridable hooks. Hiding the sheet
 * dismisses the dialog, and a configuration change recomputes the height.
 */
package com.ixberel.media17.utils.view.bottomsheet

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutCommonBottomSheetDialogBinding
import com.ixberel.media17.modules.common.dialog.BaseBottomSheetDialogFragment

abstract class M17BottomSheetDialog : BaseBottomSheetDialogFragment() {
  /**
   * Evaluated only when no fragment already occupies the content container, so a restored child is
   * reused rather than created again.
   */
  private val contentFragment by lazy { createContentFragment() }

  private var backgroundResId: Int? = null

  private var bottomSheetListener: OnBottomSheetListener? = null

  private lateinit var binding: LayoutCommonBottomSheetDialogBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The listener has to be set before onCreate runs, or it misses onCreated.
    bottomSheetListener?.onCreated()
    onSetup()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = LayoutCommonBottomSheetDialogBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    bottomSheetListener?.onDestroy()
  }

  override fun onDestroyView() {
    dialog?.setOnShowListener(null)
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    getBackgroundResId()?.let { resId ->
      binding.content.setBackgroundResource(resId)
    }

    attachContentFragment()
  }
  private fun attachContentFragment() {
    // Skips the add when a child fragment is already in the container, as after state restoration,
    // so duplicates are not stacked.
    if (childFragmentManager.findFragmentById(R.id.content) == null) {
      childFragmentManager.beginTransaction()
        .add(R.id.content, contentFragment)
        .commit()
    }
    (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    val dialog = dialog ?: return
    configureBottomSheet(dialog)
  }


  open fun onSetup() {}

  abstract fun createContentFragment(): Fragment


  abstract fun getExpandedRatio(): Float

  abstract fun getSheetHeight(): Float

  private fun updateSheetHeight() {
    val dialog = dialog ?: return
    val dialogBottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
      ?: return
    val behavior = M17BottomSheetBehavior.from(dialogBottomSheet)
    val maxHeight = (resources.displayMetrics.heightPixels * getExpandedRatio()).toInt()
    behavior.setMaxHeight(maxHeight)
    // Values from WRAP_CONTENT to MATCH_PARENT, the negative layout constants, are used as they
    // are. Any other value is a fraction of screen height. Example: 0.6 on a 2000px screen gives
    // 1200px, and an expanded ratio of 0.9 caps the sheet at 1800px.
    dialogBottomSheet!!.layoutParams.height =
      (if (ViewGroup.LayoutParams.WRAP_CONTENT <= getSheetHeight() && getSheetHeight() <= ViewGroup.LayoutParams.MATCH_PARENT) {
        getSheetHeight()
      } else {
        resources.displayMetrics.heightPixels * getSheetHeight()
      }).toInt()
  }


  private fun configureBottomSheet(dialog: Dialog) {
    val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
    val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
    // The custom behavior is installed before sizing, so from() and setMaxHeight act on it and not
    // on the default behavior.
    layoutParams.setBehavior(M17BottomSheetBehavior())
    val behavior = M17BottomSheetBehavior.from(bottomSheet)
    updateSheetHeight()
    behavior.addBottomSheetCallback(object : M17BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        onBottomSheetStateChanged(bottomSheet, newState)
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
    // Being hideable lets a swipe reach the hidden state, which onBottomSheetStateChanged turns
    // into a dismiss.
    behavior.isHideable = true
    behavior.state = 4
    onBottomSheetReady(bottomSheet)
  }

  open fun onBottomSheetReady(bottomSheet: View) {}

  open fun onBottomSheetStateChanged(bottomSheet: View, newState: Int) {
    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
      dismiss()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    updateSheetHeight()
  }

  protected open fun getBackgroundResId(): Int? {
    return backgroundResId
  }

  fun setBottomSheetListener(bottomSheetListener: OnBottomSheetListener?) {
    this.bottomSheetListener = bottomSheetListener
  }


}
